/*
 * Runs one loyalty-points request chosen at construction: reading the balance, reading the point
 * history, or posting a points change. The constructor stores its arguments and dispatches on the
 * action at once, so the request starts before the constructor returns. Each request method checks
 * connectivity, builds a command URL through APICall and keeps the call in pGetPoints. When
 * offline, it retries itself about once a second through a Handler. The callbacks here clear
 * pGetPoints and pass the result to the delegate, tagged with the stored action.
 */
package com.aldavia.points;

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

/**
 * Class for building a get points data object.
 */
public class GetPointsData implements APICall.APICallInterface {

    /**
     * Interface for a set/get points callback
     */
    public interface GetPointsDataInterface {
        /**
         * Receives the balance or the set-points response, and receives null for every failure,
         * including failures of a history request.
         */
        void PointsDataReceived(PointActionType action, JSONObject points);
        /**
         * Receives the cleaned history array, which is never null and is empty when the server
         * returned nothing.
         */
        void PointsHistoryReceived(PointActionType action, JSONArray pointsHistory);
    }

    /**
     * Point action type
     */
    public enum PointActionType {
        get_points, get_points_history, set_points;
    }

    private GetPointsDataInterface delegate;
    private Context context;
    private PointActionType action;
    private int limit;
    private int points;
    private String description;
    /**
     * Counts offline retries for this instance. All three request methods share it and it is never
     * reset, so a later call on the same instance gets fewer retries.
     */
    private int waitForNetworkCounter = 0;

    private APICall pGetPoints;

    /**
     * Only history requests read limit, and only set_points reads points and description.
     */
    public GetPointsData(Context context, PointActionType action, GetPointsDataInterface delegate, int points, String description, int limit) {
        this.delegate = delegate;
        this.context = context;
        this.action = action;
        this.points = points;
        this.description = description;
        this.limit = limit;

        switch (this.action) {
            case get_points:
                GetPointsData();
                break;
            case get_points_history:
                GetPointsHistory();
                break;
            case set_points:
                SetPoints();
                break;
        }
    }

    @Override
    public void APICallFinishedWithError(int statusCode, String action, String Message, String ErrorMessage) {
        Log.d(MBLibrary.Tag, "GetPointsData : " + action + " " + Message + " " + ErrorMessage);
        pGetPoints = null;
        // Errors are always reported through PointsDataReceived with null, whichever action was
        // requested.
        delegate.PointsDataReceived(this.action, null);
    }

    @Override
    public void GetArrayDataFinished(String action, JSONArray arrayData) {
        pGetPoints = null;
        JSONArray tempData = new JSONArray();
        // A null or empty response still reaches the delegate, as an empty array.
        if (arrayData != null && arrayData.length() > 0) {
            try {
                for (int i = 0; i < arrayData.length(); i++) {
                    JSONObject dataItem = arrayData.getJSONObject(i);
                    // org.json returns the string "null" for a JSON null, so {"event": null}
                    // becomes an empty event.
                    if (dataItem.getString("event").equals("null"))
                        dataItem.put("event", "");
                    // This runs after the event fix, so a null description copies the event. For
                    // example, {"event":"bonus","description":null} gives "bonus", and with both
                    // null it gives "" rather than "null".
                    if (dataItem.getString("description").equals("null"))
                        dataItem.put("description", dataItem.getString("event"));
                    tempData.put(dataItem);
                }
            } catch (JSONException ex) {
                // A bad item stops the loop, but the items already copied are still delivered
                // below.
                ThrowableExtension.printStackTrace(ex);
            }
        }
        delegate.PointsHistoryReceived(this.action, tempData);
    }

    @Override
    public void GetObjectDataFinished(String action, JSONObject objectData) {
        pGetPoints = null;
        delegate.PointsDataReceived(this.action, objectData);
    }

    /**
     * Retrieve the points
     */
    public void GetPointsData() {
        if (MBLibrary.isConnected(context)) {
            JSONObject postData = new JSONObject();
            try {
                postData.put("command", "customer/loyalty/points");
                String url = APICall.GenerateURL(context, postData);

                pGetPoints = new APICall("get_points", "OBJECT", url, HttpConnection.AccessTokenType._include, APICall.APICallType._get, null, this);
            } catch (JSONException ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        } else {
            // The post-increment lets counter values 0 to 3 through. That allows the first attempt
            // plus four retries about a second apart, then null after roughly four seconds
            // offline.
            if (waitForNetworkCounter++ < 4) {
                // new Handler() binds to the calling thread's Looper, so these methods must run on
                // a thread that has one.
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        GetPointsData();
                    }
                };
                handler.postDelayed(r, 1000);
            } else {
                delegate.PointsDataReceived(action, null);
            }
        }
    }

    public void GetPointsHistory() {
        if (MBLibrary.isConnected(context)) {
            JSONObject postData = new JSONObject();
            try {
                // A limit of -1 sends no limit parameter; any other value, including 0, is sent.
                if (limit != -1)
                    postData.put("limit", limit);

                postData.put("command", "customer/loyalty/mutations");
                String url = APICall.GenerateURL(context, postData);

                pGetPoints = new APICall("get_points_history", "ARRAY", url, HttpConnection.AccessTokenType._include, APICall.APICallType._get, null, this);
            } catch (JSONException ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        } else {
            if (waitForNetworkCounter++ < 4) {
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        GetPointsHistory();
                    }
                };
                handler.postDelayed(r, 1000);
            } else {
                delegate.PointsDataReceived(action, null);
            }
        }
    }

    public void SetPoints() {
        if (MBLibrary.isConnected(context)) {
            JSONObject postData = new JSONObject();
            try {
                postData.put("command", "customer/loyalty");
                String url = APICall.GenerateURL(context, postData);

                JSONObject data = new JSONObject();
                data.put("description", description);
                // The change is sent as a decimal string, so points of -50 become "mutation":
                // "-50".
                data.put("mutation", Integer.toString(points));

                pGetPoints = new APICall("set_points", "OBJECT", url, HttpConnection.AccessTokenType._include, APICall.APICallType._post, data, this);
            } catch (JSONException ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        } else {
            if (waitForNetworkCounter++ < 4) {
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        SetPoints();
                    }
                };
                handler.postDelayed(r, 1000);
            } else {
                delegate.PointsDataReceived(action, null);
            }
        }
    }
}
