/*
 * Fetches a survey list, one survey or a survey template, or posts survey answers, and reports the
 * outcome to the Handler the caller supplies. The constructor starts the request at once, based on
 * the request type. A template that is already stored locally is answered without a network call.
 * While offline, the chosen request method re-posts itself once a second. The APICall callbacks
 * turn each response into one Message that carries a status, the data and the request identity.
 */
package com.aldavia.mb_surveyview;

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

public class mb_GetSurveyData implements APICall.APICallInterface {
    private Context context;
    private String url;
    /**
     * In-flight call: it is set when a request starts and set back to null in each completion
     * callback.
     */
    private APICall pGetSurvey = null;
    /**
     * Offline retry count for this instance, shared by whichever of the three request methods the
     * constructor started.
     */
    private int waitForNetworkCounter = 0;
    private Handler handler = null;
    /**
     * Survey version to fetch or post to. For get_survey_data, a null value requests the whole
     * survey list instead of one survey.
     */
    private String versionId = null;
    private JSONObject pUserAnswers = null;
    private SurveyRequestType requestType;
    /**
     * The ordinal of this value goes into each result message's Bundle, so receivers depend on the
     * order of the constants.
     */
    public enum SurveyRequestType
    {
        get_survey_data, get_survey_template, set_survey_data
    }

    /**
     * arg1 of each result message holds this ordinal, so reordering the constants changes what
     * receivers read.
     */
    public enum GetSurveyDataStatus
    {
        _SUCCESS, _ERROR
    }


    public mb_GetSurveyData(Context pcontext, SurveyRequestType pRequestType, String pVersionId, JSONObject pUserAns, Handler h)
    {
        handler = h;
        context = pcontext;
        versionId = pVersionId;
        pUserAnswers = pUserAns;
        requestType = pRequestType;
        // The request starts inside the constructor, so the handler and every field must be
        // assigned before this dispatch.
        if (requestType == SurveyRequestType.get_survey_data)
            GetSurveyData();
        else if (requestType == SurveyRequestType.get_survey_template)
        {
            //first try to fetch value from databse
            String str = LayoutManager.getInstance().getFileManagerTableWithFilename(versionId + ".html");
            if (str == null) // not found in database, so go for client api call
                GetSurveyTemplate();
            else
            {
                // A stored template is wrapped as [{"data": html}] and sent through the same
                // success path as a network result, so receivers see one shape either way.
                JSONArray jsonArray = new JSONArray();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("data", str);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                GetArrayDataFinished("get_survey_template", jsonArray);
            }

        }
        else if (requestType == SurveyRequestType.set_survey_data)
            PostSurveyData();
    }

    /**
     * The status ordinal goes in arg1, the payload (a JSONArray, or null on error) in obj, and
     * versionId plus the request type ordinal in the Bundle. This lets one handler tell several
     * requests apart.
     */
    private void SendMessage(GetSurveyDataStatus status, Object data)
    {
        Message msg = new Message();
        Bundle bndl = new Bundle();

        bndl.putString("versionId", versionId);
        bndl.putInt("requestType", requestType.ordinal());
        msg.arg1 = status.ordinal();
        msg.obj = data;
        msg.setData(bndl);
        handler.sendMessage(msg);
    }

    @Override
    public void APICallFinishedWithError(int statusCode, String response, String url, String apiCommand) {
        pGetSurvey = null;
        // url holds the address of the last request this instance built, which is the one that
        // failed.
        Log.d(MBLibrary.Tag, "GetSurveyData : " + response + " " + this.url);
        SendMessage(GetSurveyDataStatus._ERROR, null);
    }

    @Override
    public void GetArrayDataFinished(String apiCommand, JSONArray jsonArray) {
        pGetSurvey = null;
        SendMessage(GetSurveyDataStatus._SUCCESS, jsonArray);
    }

    @Override
    public void GetObjectDataFinished(String apiCommand, JSONObject jsonObject) {
        pGetSurvey = null;
        if (jsonObject != null) {
            if (apiCommand.equals("get_survey"))
            {
            }
            else if (apiCommand.equals("get_survey_template"))
            {
            }
            else if (apiCommand.equals("set_survey_answers"))
            {
            }

            // A single object is wrapped in a one-element array so every success message carries a
            // JSONArray.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
            SendMessage(GetSurveyDataStatus._SUCCESS, jsonArray);
        }
        else
            SendMessage(GetSurveyDataStatus._ERROR, null);
    }

    public void GetSurveyData()
    {
        if (MBLibrary.isConnected(context) == true) {
            JSONObject postObject = new JSONObject();
            try {
                // With no version, it lists every survey as a delta that includes trashed ones,
                // parsed as an array. With a version, it fetches that one survey as an object.
                if (versionId == null) {
                    postObject.put("command", "surveys");
                    postObject.put("delta", "true");
                    postObject.put("trashed", "include");
                    url = APICall.GenerateURL(context, postObject);
                    pGetSurvey = new APICall("get_survey", "ARRAY", url, HttpConnection.AccessTokenType._include, APICall.APICallType._get, null,  this);
                } else if(versionId != null) {
                    postObject.put("command", "surveys/" + versionId);
                    url = APICall.GenerateURL(context, postObject);
                    pGetSurvey = new APICall("get_survey", "OBJECT", url, HttpConnection.AccessTokenType._include, APICall.APICallType._get, null,  this);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        else {
            // Post-increment lets counts 0 to 3 pass, so four retries are made one second apart,
            // and the fifth offline check reports _ERROR.
            if (waitForNetworkCounter++ < 4) {
                // This local Handler shadows the result handler field and schedules the retry on
                // the current thread's looper.
                Handler handler = new Handler();
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                GetSurveyData();
                            }
                        },
                        1000L); // Millisecond
            }
            else
                SendMessage(GetSurveyDataStatus._ERROR, null);
        }
    }

    public void GetSurveyTemplate()
    {
        if (MBLibrary.isConnected(context) == true) {
            // Templates come from the kiosk host at <kiosk>/c/<versionId>/index.html and are
            // requested without the access token.
            url = mb_RegionInfo.getInstance().GetKioskURL() + "/c/" + versionId + "/index.html";
            pGetSurvey = new APICall("get_survey_template", "STRING", url, HttpConnection.AccessTokenType._dont_include, APICall.APICallType._get, null,  this);
        }
        else {
            if (waitForNetworkCounter++ < 4) {
                Handler handler = new Handler();
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                GetSurveyTemplate();
                            }
                        },
                        1000L); // Millisecond
            }
            else
                SendMessage(GetSurveyDataStatus._ERROR, null);
        }
    }

    public void PostSurveyData()
    {
        if (MBLibrary.isConnected(context) == true) {
            JSONObject postObject = new JSONObject();
            try {
                postObject.put("command", "customer/surveys/" + versionId);
                url = APICall.GenerateURL(context, postObject);
                // Posts the caller's answers as the body to customer/surveys/<versionId>, with the
                // access token included.
                pGetSurvey = new APICall("set_survey_answers", "OBJECT", url, HttpConnection.AccessTokenType._include, APICall.APICallType._post, pUserAnswers, this);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        else {
            if (waitForNetworkCounter++ < 4) {
                Handler handler = new Handler();
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                PostSurveyData();
                            }
                        },
                        1000L); // Millisecond
            }
            else
                SendMessage(GetSurveyDataStatus._ERROR, null);
        }
    }
}
