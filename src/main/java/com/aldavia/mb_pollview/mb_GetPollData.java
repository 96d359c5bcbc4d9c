/*
 * Runs one poll request per instance against the server and reports the outcome to a Handler
 * supplied by the caller. The constructor picks the request from the PollRequestType and starts it
 * at once: it fetches the poll list or a single poll, fetches a template after first trying a
 * locally stored HTML copy, or posts the user's answers. Network results come back through the
 * APICall callbacks. Each callback clears the pending request and calls SendMessage, so the caller
 * sees a Message whose arg1 is a GetPollDataStatus ordinal and whose obj is a JSONArray or null.
 * While offline, each request method re-posts itself once a second, using one shared counter.
 */
package com.aldavia.mb_pollview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.LayoutManager.LayoutManager;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.library.MBLibrary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// working with polls
public class mb_GetPollData implements APICall.APICallInterface
{
    /**
     * Sent as its ordinal in Message.arg1, and receivers compare against _SUCCESS.ordinal(), so
     * the order of these constants is part of the message format.
     */
    public enum GetPollDataStatus
    {
        _SUCCESS,
        _ERROR
    }

    public enum PollRequestType
    {
        get_poll_data,
        get_poll_template,
        set_poll_data,
    }

    /**
     * Request currently in flight; every completion callback resets it to null.
     */
    private APICall
            pGetPoll = null;
    private Context
            context;
    private JSONObject
            pUserAnswers;
    private String
            versionId;

    private Handler
            handler;
    private PollRequestType
            requestType;
    /**
     * Offline retries taken so far. The three request methods share it, but an instance only ever
     * starts one kind of request.
     */
    private int
            waitForNetworkCounter = 0;
    // -----
    public mb_GetPollData(Context _context, PollRequestType _requestType, String _versionId, JSONObject _userAnswers, Handler _handler)
    {
        handler = _handler;
        context = _context;
        versionId = _versionId;
        pUserAnswers = _userAnswers;
        requestType = _requestType;
        // -----
        if ( PollRequestType.get_poll_data == requestType )
        {
            GetPollData();
        }
        else if ( PollRequestType.get_poll_template == requestType )
        {
            // A stored copy of the template, found by the version id plus ".html", skips the
            // network entirely.
            String data = LayoutManager.getInstance().getFileManagerTableWithFilename(versionId+".html");
            if ( null == data )
            {
                GetPollLayout();
            }
            else
            {
                // Wrapped as [{"data": html}], the shape the activity reads (element 0, key
                // "data"). GetArrayDataFinished queues the message before the constructor returns,
                // and the Handler handles it later from its queue.
                JSONArray arrayData = new JSONArray();
                try
                {
                    JSONObject objData = new JSONObject();
                    objData.put("data",data);
                    arrayData.put(objData);
                }
                catch (JSONException error)
                {
                    ThrowableExtension.printStackTrace(error);
                }
                // -----
                GetArrayDataFinished("get_survey_template",arrayData);
            }
        }
        else if ( PollRequestType.set_poll_data == requestType )
        {
             PostPollData();
        }
    }
    // -----
    private void SendMessage(GetPollDataStatus status, Object data)
    {
        Message msg = new Message();
        Bundle args = new Bundle();
        args.putString("versionId",versionId);
        // The request type also travels as an ordinal, so a receiver has to map it back through
        // PollRequestType.values().
        args.putInt("requestType",requestType.ordinal());
        // -----
        msg.arg1 = status.ordinal();
        msg.obj = data;
        msg.setData(args);
        handler.sendMessage(msg);

    }
    // -----
    @Override
    public void APICallFinishedWithError(int errorCode, String errorMessage, String stringData, String functionName)
    {
        pGetPoll = null;
        // -----
        Log.d(MBLibrary.Tag,"GetPollData : " + errorMessage);
        // Failures carry no payload; obj is null.
        SendMessage(GetPollDataStatus._ERROR,null);
    }
    // -----
    @Override
    public void GetArrayDataFinished(String functionName, JSONArray data)
    {
        pGetPoll = null;
        // -----
        SendMessage(GetPollDataStatus._SUCCESS,data);
    }
    // -----
    @Override
    public void GetObjectDataFinished(String functionName, JSONObject data)
    {
        pGetPoll = null;
        // -----
        if ( null  != data )
        {
            // A single object is wrapped in a one-element array, so every success message carries
            // a JSONArray. A null object is reported as _ERROR.
            JSONArray pollData = new JSONArray();
            pollData.put(data);
            SendMessage(GetPollDataStatus._SUCCESS,pollData);
        }
        else
        {
            SendMessage(GetPollDataStatus._ERROR,null);
        }
    }
    // -----
    public void GetPollData()
    {
        if ( MBLibrary.isConnected(context) )
        {
            JSONObject dictionary = new JSONObject();
            try
            {
                String urlString;
                // Without a version id, the whole poll list is requested as a delta that includes
                // trashed entries, with an array response. With a version id, only that poll is
                // fetched as an object.
                if ( null == versionId )
                {
                    dictionary.put("command", "polls");
                    dictionary.put("delta", "true");
                    dictionary.put("trashed", "include");
                    urlString = APICall.GenerateURL(context,dictionary);
                    pGetPoll = new APICall("get_poll","ARRAY",urlString, HttpConnection.AccessTokenType._include, APICall.APICallType._get,null,this);
                }
                else if ( null != versionId )
                {
                    dictionary.put("command", "polls/"+versionId);
                    urlString = APICall.GenerateURL(context,dictionary);
                    pGetPoll = new APICall("get_poll","OBJECT",urlString, HttpConnection.AccessTokenType._include, APICall.APICallType._get,null,this);
                }
            }
            catch (JSONException error)
            {
                ThrowableExtension.printStackTrace(error);
            }
        }
        else
        {
            // Post-increment: counter values 0 to 3 schedule a retry, giving four retries one
            // second apart. The fifth offline check sees 4 and reports _ERROR instead.
            if ( waitForNetworkCounter++ < 4 )
            {
                // new Handler() binds to the calling thread's Looper, so these methods must run on
                // a thread that has one, such as the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        GetPollData();
                    }
                }, 1000);
            }
            else
            {
                SendMessage(GetPollDataStatus._ERROR,null);
            }
        }
    }
    // -----
    public void GetPollLayout()
    {
        if ( MBLibrary.isConnected(context) )
        {
            String stringURL;
            // The template comes from the kiosk host under /c/<versionId>/index.html and is
            // fetched without the access token, unlike the API calls.
            stringURL = mb_RegionInfo.getInstance().GetKioskURL()+"/c/"+versionId+"/index.html";
            pGetPoll = new APICall("get_poll_template","STRING",stringURL, HttpConnection.AccessTokenType._dont_include, APICall.APICallType._get,null,this);
        }
        else
        {
            // Same five-check offline schedule as GetPollData, drawing on the same counter.
            if ( waitForNetworkCounter++ < 4 )
            {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        GetPollLayout();
                    }
                }, 1000);
            }
            else
            {
                SendMessage(GetPollDataStatus._ERROR,null);
            }
        }
    }
    // -----
    public void PostPollData()
    {
        if ( MBLibrary.isConnected(context) )
        {
            JSONObject params = new JSONObject();
            try
            {
                // The answers go as the POST body to customer/polls/<versionId>, and the response
                // is expected as an object.
                params.put("command", "customer/polls/" + versionId);
                String url = APICall.GenerateURL(context,params);
                pGetPoll = new APICall("set_poll_answers", "OBJECT", url, HttpConnection.AccessTokenType._include, APICall.APICallType._post, pUserAnswers, this);
            }
            catch (JSONException error)
            {
                ThrowableExtension.printStackTrace(error);
            }
        }
        else
        {
            if ( waitForNetworkCounter++ < 4 )
            {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        PostPollData();
                    }
                }, 1000);
            }
            else
            {
                SendMessage(GetPollDataStatus._ERROR,null);
            }
        }
    }
}
