/*
 * Queues analytics events as JSON in a local database cache and ships them to an Amazon SQS queue.
 * Callers post through PostLogEvent or the SendSQS* helpers, which build a message, insert it into
 * the cache and, when online, call SendCachedMessage. That method drains the whole cache, merging
 * several entries into one "BUNDLE" message, and hands the text to an AsyncTask that calls the SQS
 * client off the main thread. A static flag gates draining: the constructor sets it, so nothing
 * leaves the cache until ReleaseBufferedSQSMessage or a location event clears it.
 */
package com.aldavia.managers;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.sqs.AmazonSQSClient;
import com.amazonaws.services.sqs.model.SendMessageRequest;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.database.LocationEventType;
import com.aldavia.datastore.StoreDataType;
import com.aldavia.datastore.lib_StoreData;
import com.aldavia.library.MBLibrary;
import com.aldavia.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SQSManager {

    /**
     * Static gate for SendCachedMessage: while true, a drain request returns at once and messages
     * stay cached. It starts true from the constructor and is cleared by
     * ReleaseBufferedSQSMessage, SendSQSLocationEvent and the end of each drain.
     */
    private static boolean sending_messages_flag= false;
    private static SQSManager _instance= null;
    /**
     * Stays null when the region info has no key or secret; sends then hit the
     * NullPointerException caught in SendMessageAsync and are dropped.
     */
    private AmazonSQSClient sqsClient= null;
    private  boolean sendBundle = true;
    /**
     * Read by AWSTask for the logging preference and by SendSQSLocationEvent; PostLogEvent
     * overwrites it with its caller's context.
     */
    private Context context = null;
    /**
     * Raising the flag here means events posted right after the first getInstance call only
     * accumulate in the cache.
     */
    private SQSManager(Context cntxt) {
        context =cntxt;
        sending_messages_flag= true;
        String aws_key= mb_RegionInfo.getInstance().GetAWSKey();
        String aws_secret= mb_RegionInfo.getInstance().GetAWSSecret();
        if(aws_key!=null && aws_secret!=null){
            BasicAWSCredentials credentials= new BasicAWSCredentials (aws_key, aws_secret);
            sqsClient= new AmazonSQSClient(credentials);
            Log.d(MBLibrary.Tag, "sqs manager init ok");

        }
    }
    /**
     * Runs the send on AsyncTask's shared thread pool, so several queued sends can run at once
     * rather than one after another on the serial executor.
     */
    private void SendMessage(String message) throws JSONException {

        AWSTask task= new AWSTask();
        if(task!=null){
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{message});
        }

    }
    /**
     * Blocking network call, reached only from AWSTask.doInBackground off the UI thread; the queue
     * URL is read from region info at each send.
     */
    private void SendMessageAsync(String message) {
        try {
            SendMessageRequest message_req= new SendMessageRequest(
                    mb_RegionInfo.getInstance().GetAWSURL(), message);
            sqsClient.sendMessage(message_req);
        } catch (AmazonClientException | NullPointerException e) {
            e.printStackTrace();
        }
    }
    /**
     * Lazy singleton: the context is used only on the first call; later calls return the existing
     * instance and ignore the argument.
     */
    public static SQSManager getInstance(Context context){
        if(_instance==null)
            _instance= new SQSManager(context);
        return _instance;
    }

    /**
     * Stamps the stored user id as "phone_id" and the device id as "device_id" on a message at
     * send time rather than when it is cached, using an empty string when either value is missing.
     */
    JSONObject AddPayloadData(JSONObject info_obj) {
        String userId = lib_StoreData.GetStringValue(MBLibrary.getAppContext(), StoreDataType._user_id);
        String deviceId = lib_StoreData.GetStringValue(MBLibrary.getAppContext(), StoreDataType._device_id);
        if (userId == null) {
            Log.d(MBLibrary.Tag, "=======CHECK HERE!!!!!. ERROR userID IS NIL");
            userId = "";
        }
        if (deviceId==null){
            Log.d(MBLibrary.Tag, "=======CHECK HERE!!!!!. ERROR DEVICEID IS NIL");
            deviceId="";
        }
        try {
            info_obj.put("phone_id", userId);
            info_obj.put("device_id", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info_obj;
    }

    public  void PostLogEvent(Context context, String subject, String log_obj_json, String payload_obj_json, boolean isEnd){
        PostLogEvent(context,subject,log_obj_json,payload_obj_json,isEnd,null);
    }
    /**
     * A null timestamp means "now" via DateUtils.GetDateTime; the activation event passes its
     * check-in date instead. With isEnd true the message is only cached and waits for a later
     * drain.
     */
    public  void PostLogEvent(Context context, String subject, String log_obj_json, String payload_obj_json, boolean isEnd, String timestamp){
        this.context =context;
        String client_key=  lib_StoreData.GetStringValue(context, StoreDataType._client_key);


        JSONObject msg= new JSONObject();
        try{
            msg.put("lib_version", "3.11.15");
            msg.put("os", "android");
            msg.put("subject", subject);
            msg.put("ts", timestamp==null?DateUtils.GetDateTime():timestamp);
            msg.put("client_key",client_key==null?"":client_key);

            // The point is written as [longitude, latitude]; it is skipped when no location is
            // known or when either coordinate is exactly 0.
            Location l = MBLibrary.GetUserLocation();
          if(l!=null && l.getLatitude()!=0 && l.getLongitude()!=0)
          {
              JSONArray geo_arr = new JSONArray();
              geo_arr.put(l.getLongitude());
              geo_arr.put(l.getLatitude());
              msg.put("geo", geo_arr);
          }
            // Both strings must hold JSON objects; a malformed one throws JSONException, caught
            // below, so nothing is cached for that event.
            if (log_obj_json!=null)
                msg.put("log", new JSONObject(log_obj_json));
            if (payload_obj_json!=null)
                msg.put("payload", new JSONObject(payload_obj_json));

            // Everything is stored in the DB first and then sent from the DB.

            if( DatabaseHelper.getInstance()==null ){
                // Creates and opens the database when no instance exists, so the insert below has
                // a target even on the first event.
                DatabaseHelper db = DatabaseHelper.createInstance(context, MBLibrary.dbName, null, 1);
                db.OpenDB();
            }

            if( DatabaseHelper.getInstance()!=null ){
                // The cache entry's time is in whole epoch seconds.
                long time = System.currentTimeMillis() / 1000;
                DatabaseHelper.getInstance().InsertSQSCacheItem(time,msg.toString());
                if(!isEnd){
                    if(MBLibrary.isConnected(context))
                    {
                        SendCachedMessage();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs a thread with a Looper, since the no-argument Handler binds to the calling thread's.
     * After 2.5 seconds it clears the gate and drains everything cached so far, so messages
     * buffered since startup go out together.
     */
    public void ReleaseBufferedSQSMessage()
    {

        Handler queuePollThreadHandler = new Handler();
        queuePollThreadHandler.postDelayed(new Runnable() {
            public void run() {

                sending_messages_flag = false;
                try {
                    SendCachedMessage();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, 2500);

    }
    /**
     * Reads every cached row, deletes each from the cache as it is read, and sends either the
     * single message as it is or all of them wrapped in {"subject":"BUNDLE","payload":[...]}. For
     * rows A, SETTOKEN, B the payload order is SETTOKEN, A, B.
     */
    public void SendCachedMessage() throws JSONException {

        if (sending_messages_flag)
        {
            return;
        }
        sending_messages_flag= true;
        String formated_message="";
        JSONObject json_message;
        DatabaseHelper db = DatabaseHelper.getInstance();
        JSONArray sqs_messages= db.GetAllSQSCache();
        // An empty or missing cache just reopens the gate.
        if(sqs_messages==null || sqs_messages.length()<=0){
            sending_messages_flag= false;
            return;
        }

        if(sqs_messages.length()>1)
        {
            List<JSONObject> messagesList = new ArrayList<>();
            for (int i=0; i<sqs_messages.length(); i++){
                JSONObject item= sqs_messages.getJSONObject(i);
                // Rows are removed before sending; the send itself is asynchronous and its failure
                // is only printed, so the cache keeps no copy.
                db.DeleteSQSCacheItem(item.getInt("index"));
                json_message = new JSONObject(item.getString("data"));
                json_message= AddPayloadData(json_message);
                // Each SETTOKEN entry is inserted at index 0, so with several of them the last one
                // read comes first.
                if(json_message.getString("subject").equals("SETTOKEN"))
                    messagesList.add(0, json_message);   //put SETTOKEN first
                else
                    messagesList.add(json_message);
            }
            JSONObject json_obj= new JSONObject();
            json_obj.put("subject", "BUNDLE");
            JSONArray messages_array= new JSONArray(messagesList);
            json_obj.put("payload", messages_array);
            formated_message= json_obj.toString();
            SendMessage(formated_message);

        }
        else if(sqs_messages.length()==1)
        {
            JSONObject item= sqs_messages.getJSONObject(0);
            db.DeleteSQSCacheItem(item.getInt("index"));
            json_message = new JSONObject(item.getString("data"));
            json_message= AddPayloadData(json_message);
            formated_message= json_message.toString();
            SendMessage(formated_message);

        }

        sending_messages_flag= false;
    }
    /**
     * Posts a PROMOTION event {"id":promoId,"action":"ACTIVATED"} under "log", with checkinDate as
     * the message timestamp.
     */
    public void SendSQSActivationEvent(String promoId, String checkinDate) {
        try {
            JSONObject jsonInner = new JSONObject();
            jsonInner.put("id", promoId);
            jsonInner.put("action", "ACTIVATED");
            PostLogEvent(MBLibrary.getAppContext(), "PROMOTION", jsonInner.toString(), null, false, checkinDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void SendSQSAssetEvent(String asset_id, String event_type, String asset_type) {
        SendSQSAssetEvent(asset_id,event_type,asset_type,null);
    }


    // Sends an asset event with:
    // the asset ID (photoId, promoId, etc.),
    // the event type (the action to report),
    // the type of asset: SURVEY, POLL, PROMOTION,
    // and optional answers, stored under "answer" for polls and "answers" otherwise.
    public void SendSQSAssetEvent(String asset_id, String event_type, String asset_type, String answers) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", asset_id);
            json.put("action", event_type);

            if(answers!=null){
                // A string that is not a JSON object throws JSONException, caught below, so the
                // whole event is dropped.
                JSONObject answers_obj= new JSONObject(answers);
                String answer_key= "answers";
                if(asset_type.equals("POLL")){
                    answer_key="answer";
                }

                json.put(answer_key, answers_obj);
            }

            // The asset type doubles as the message subject.
            PostLogEvent(MBLibrary.getAppContext(),asset_type,json.toString(),null,false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * ENTER posts LOCATION_ENTER with the location's code and id; EXIT adds a "dwell" value. Any
     * other mask posts nothing, but the cache is drained anyway.
     */
    public void SendSQSLocationEvent(LocationEventType location, String mask){
        try {
            JSONObject payload= new JSONObject();
            payload.put("code", location.getCode());
            payload.put("location_id", location.getLocationId());

            // send region event
            if (mask.equals("ENTER")){
                PostLogEvent(context,"LOCATION_ENTER",null,payload.toString(),false);
            }else if (mask.equals("EXIT")){

                // Dwell is the current epoch seconds minus location.getStartTime(); now 1600 and
                // start 1000 give 600.
                long time_stamp= System.currentTimeMillis()/1000;
                long start_time = location.getStartTime();
                long open_time = time_stamp - start_time;
                payload.put("dwell", open_time);

                PostLogEvent(context,"LOCATION_EXIT",null,payload.toString(),false);
            }

            // Clears the gate even if the startup buffer was never released, forcing the cache,
            // including earlier buffered events, out now.
            sending_messages_flag = false;
            SendCachedMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps a single send so the blocking SQS call runs on a pool thread; it returns no result and
     * onPostExecute does nothing.
     */
    private class AWSTask  extends AsyncTask<String, Void, String> {
        private String key;

        @Override
        protected String doInBackground(String... data) {

            try {
                String message= data[0];

                // Logging the full message body is controlled by a stored boolean preference.
                if(lib_StoreData.GetBooleanValue(context, StoreDataType._print_sqs_messages)){
                    Log.d(MBLibrary.Tag, "SendMessage : "+message);
                }
                SendMessageAsync(message);

            }catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
}
