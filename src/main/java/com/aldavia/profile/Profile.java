package com.aldavia.profile;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.library.MBLibrary;
import com.aldavia.managers.SQSManager;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for storing/retrieving profile data.
 */
public class Profile {

    private Context context = null;
    private JSONObject pProfileObj;
    private ProfileDelegate delegate;

    /**
     * Interface for the communication with a "third" party who want to use the Profile class
     */
    public interface ProfileDelegate{
        /**
         * Receives PROFILE_SUBMITTED_OK from SendSetProfile.
         */
        void SetProfileFinished(String status);
        /**
         * Receives the questions array as a JSON string, or null when offline or when the request fails.
         */
        void GetProfileFinished(String status);
    }

    /**
     * Constructor for Instantiation
     *
     * @param context  the application context
     * @param delegate a reference to the calling instance
     */
    public Profile(Context context, ProfileDelegate delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    /**
     * Checks whether the user's answers contain the given answer option id
     *
     * @param arr    JSON array of the user's answer ids
     * @param option answer option id
     * @return true if the user selected the answer option
     * @throws JSONException exception
     */
    private boolean ContainsObject(JSONArray arr, int option) throws JSONException {
        // Null or empty answer arrays never match.
        boolean result = false;
        if (arr != null && arr.length() > 0) {
            for (int i = 0; i < arr.length(); i++) {
                if (arr.getInt(i) == option) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * private function for retrieving the profile data
     */
    private void GetProfileData() {
        if (MBLibrary.isConnected(context)) {
            // Runs on the Looper of the thread that called GetProfileData. A what of 0 is ignored
            // and a what of 1 reports network error 114 and passes null to the delegate.
            @SuppressLint("HandlerLeak") Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            break;

                        case 1:
                            MBLibrary.NetworkError(114);
                            delegate.GetProfileFinished(null);
                            break;

                        case 2:
                            String netResult = msg.obj.toString();
                            try {
                                JSONObject obj = new JSONObject(netResult);
                                obj = obj.getJSONObject("results");
                                // Any other status ends without a delegate callback.
                                if (obj.getString("status").equals("PROFILE_DATA_OK")) {

                                    JSONObject answers = null;
                                    // The server may send answers as JSON null, which getString
                                    // returns as the text "null".
                                    if (!obj.getString("answers").equals("null"))
                                        answers = obj.getJSONObject("answers");
                                    JSONArray qArr = obj.getJSONArray("questions");

                                    for (int i = 0; i < qArr.length(); i++) {
                                        JSONObject question = qArr.getJSONObject(i);

                                        JSONArray user_answers = null;
                                        if (answers != null && answers.length() > 0) {
                                            // User answers are keyed by the question id as a
                                            // string.
                                            if (answers.has(question.getString("id"))) {
                                                user_answers = answers.getJSONArray(question.getString("id"));
                                            }
                                        }

                                        JSONArray ua_result = new JSONArray();

                                        JSONArray answ = question.getJSONArray("answers");

                                        // Choice and toggle questions get one 0/1 flag per option,
                                        // in option order. For example, options [5,7,9] with user
                                        // answers [7] give [0,1,0].
                                        switch (question.getInt("type")) {
                                            case 0: // single choose
                                            case 1: // multi choose
                                            case 3: // toggle
                                                for (int n = 0; n < answ.length(); n++) {
                                                    int id = question.getJSONArray("answers").getJSONObject(n).getInt("id");
                                                    ua_result.put(ContainsObject(user_answers, id)? 1 : 0);
                                                }
                                                break;
                                        }
                                        switch (question.getInt("type")) {
                                            // A slider keeps only the first answer value, or 0 if
                                            // unanswered. Any other type leaves user_answer empty.
                                            case 2: // slider
                                                if (user_answers != null && user_answers.length() > 0) {
                                                    long uval = user_answers.getLong(0);
                                                    ua_result.put(uval);
                                                } else
                                                    ua_result.put((long) 0);

                                                break;
                                        }
                                        // The result is written into the question object itself,
                                        // which is returned as part of qArr.
                                        question.put("user_answer", ua_result);
                                    }

                                    if (qArr != null) {
                                        delegate.GetProfileFinished(qArr.toString());
                                    }
                                }
                            } catch (JSONException ex) {
                                // A parse error aborts the whole response and passes null to the delegate.
                                ThrowableExtension.printStackTrace(ex);
                                delegate.GetProfileFinished(null);
                            }
                            break;
                    }
                }
            };

            ContentValues params = new ContentValues();
            params.put("lib_version", "3.11.15");
            params.put("client_key", MBLibrary.pClientCredentials.getInstanceKey());
            params.put("phone_id", MBLibrary.mbLib.MB_GetUserId());

            new HttpConnection(1, handler, String.format("%s/iPhone/GetProfileData.php", mb_RegionInfo.getInstance().GetMainUrl()), params, HttpConnection.Method.Async);
        } else {
            // Offline is reported at once with null; unlike the points requests, there is no
            // retry.
            delegate.GetProfileFinished(null);
        }
    }

    /**
     * Sends the profile data to the backend.
     */
    private void SendProfileData() {
        SQSManager sqs = SQSManager.getInstance(context);
        // When no SQS manager is available nothing is sent, but success is still reported.
        if (sqs != null)
            sqs.PostLogEvent(context, "SETPROFILEANSWERS", null, pProfileObj.toString(), true);
        delegate.SetProfileFinished("PROFILE_SUBMITTED_OK");
    }

    /**
     * Public function for Retrieving the Profile data.
     * When the operation finishes, the ProfileDelegate will return the profile answers
     */
    public void SendGetProfile() {
        GetProfileData();
    }

    /**
     * Public function for Sending the actual profile.
     * This Function will return immediately and use the ProfileDelegate to return the status back.
     *
     * @return status of the initial process
     */
    public boolean SendSetProfile() {
        // Always returns true; with no values set, an empty object is posted.
        if (pProfileObj == null) {
            pProfileObj = new JSONObject();
        }
        SendProfileData();

        return true;
    }

    /**
     * Function for setting a Profile value
     *
     * @param key      Key of the value
     * @param optionID Value of the entry
     * @return true if the value was set
     */
    public boolean SetProfileValue(int optionID, String key) {
        // Values accumulate per key and are never cleared, even after SendSetProfile, so later
        // sends include earlier values.
        boolean result = false;

        if (pProfileObj == null) {
            pProfileObj = new JSONObject();
        }
        try {
            // This key scan is equivalent to a has(key) check.
            Iterator<String> iter = pProfileObj.keys();
            boolean ObjFound = false;

            while (iter.hasNext() && !ObjFound) {
                if (iter.next().equals(key))
                    ObjFound = true;
            }
            JSONArray value;

            if (ObjFound) {
                value = pProfileObj.getJSONArray(key);
                // Duplicates are kept: setting option 3 twice for a key gives [3,3].
                value.put(optionID);
                pProfileObj.put(key, value);
            } else {
                value = new JSONArray();
                value.put(optionID);
                pProfileObj.put(key, value);
            }
            result = true;
        } catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return result;
    }
}
