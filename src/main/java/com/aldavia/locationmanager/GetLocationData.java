/*
 * Fetches location records from the API and hands them to a delegate as a JSON array. The
 * constructor stores the context, id and delegate, then starts loading at once. With id -1 it asks
 * for the whole location list, including trashed entries, in delta form; with a positive id it
 * asks for that single location. While no connection is available it retries every second and
 * gives up after four retries by passing null. The APICall callbacks clear the pending call and
 * pass on the list, a single object wrapped in a one-element array, or null on error.
 */
package com.aldavia.locationmanager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.library.MBLibrary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLocationData implements APICall.APICallInterface
{

    //delegate (GetLocationDataInterface)
    public interface GetLocationDataInterface
    {
        public void LocationDataReceived(JSONArray pLocationArray);
    }

    private GetLocationDataInterface delegate;
    /**
     * -1 selects the full-list request; a positive value selects a single-location request.
     */
    private int locationId = -1;
    /**
     * Holds the request in flight; each callback sets it back to null.
     */
    private APICall pGetLocation = null;
    /**
     * Counts offline checks across retries and is never reset, so the retry limit covers the whole
     * life of this object.
     */
    private int waitForNetworkCounter = 0;
    private Context context;

    //constructors
    public GetLocationData(Context context, int update_location_id, GetLocationDataInterface delegate)
    {
        this.delegate = delegate;
        this.locationId = update_location_id;
        this.context = context;
        LoadLocationData();
    }

    //private methods
    private void LoadLocationData()
    {
        //check if connection is available
        if(MBLibrary.isConnected(this.context))
        {
            JSONObject jsonObject = new JSONObject();
            try
            {
                // Embeds schedule, pin, icon and tags in each record; LocationManagerService reads
                // these when it builds local rows.
                jsonObject.put("expand", "schedule,pin,icon,tags");

                // For an id of 0 or another negative value neither branch sends a request, and the
                // delegate is never called.
                if (locationId == -1)
                {
                    jsonObject.put("command", "locations");
                    jsonObject.put("trashed", "include");
                    jsonObject.put("delta","true");

                    //generate URL
                    String url = APICall.GenerateURL(this.context, jsonObject);

                    pGetLocation = new APICall("get_location", "ARRAY", url, HttpConnection.AccessTokenType._include, APICall.APICallType._get, null, this);

                }
                else
                {
                    if(locationId> 0)
                    {

                        // For example, id 42 gives the command "locations/42".
                        jsonObject.put("command", String.format("locations/%d", locationId));

                        //generate URL
                        String url = APICall.GenerateURL(this.context, jsonObject);

                        pGetLocation = new APICall("get_location", "OBJECT", url, HttpConnection.AccessTokenType._include, APICall.APICallType._get, null, this);
                    }
                }
            }
            catch (JSONException err)
            {
                ThrowableExtension.printStackTrace(err);
            }
        }
        else
        {
            // First offline check: counter 1, retry in 1000 ms. Checks 2 to 4 also retry. The
            // fifth check finds 5 > 4 and reports null.
            waitForNetworkCounter=waitForNetworkCounter+1;
            if (waitForNetworkCounter<=4)
            {
                StartDelay(1000);
            }
            else
                delegate.LocationDataReceived(null);
        }
    }

    private void StartDelay(int delay_time)
    {
        // new Handler() binds to the calling thread's Looper, so the retry runs on that thread,
        // and that thread must have a Looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                LoadLocationData();
            }
        }, delay_time);
    }



    //delegate void (interface to APICall class)
    @Override
    public void APICallFinishedWithError(int iErrorCode, String sError, String sAuthentication, String sErrorInformation)
    {
        Log.d(MBLibrary.Tag, "GetLocationData : " + sError);
        pGetLocation = null;
        // Any API error reaches the delegate as null, the same value sent when the offline retries
        // run out.
        delegate.LocationDataReceived(null);
    }

    @Override
    public void GetArrayDataFinished(String sCallName, JSONArray jsonArray)
    {
        pGetLocation = null;

        delegate.LocationDataReceived(jsonArray);
    }

    @Override
    public void GetObjectDataFinished(String sCallName, JSONObject jsonObject)
    {
        pGetLocation = null;
        JSONArray pLocation = new JSONArray();
        // Wraps the single object so the delegate always receives an array.
        pLocation.put(jsonObject);
        delegate.LocationDataReceived(pLocation);
    }
}
