package com.aldavia.mb_surveyview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.GetInboxData.GetInboxData;
import com.aldavia.InboxError.InboxError;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.MBLibrary;
import com.aldavia.library.R;
import com.aldavia.managers.SQSManager;
import com.aldavia.managers.UtilManager;
import com.aldavia.util.WebviewUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GetInboxDataInterface only to receive the end of inbox requests, which just releases
 * the held request.
 */
public class MB_SurveyView extends Fragment implements GetInboxData.GetInboxDataInterface {
    private WebView pWebView;

    private String          versionId;
    private String          inboxId;
    /**
     * Set when an answer is sent and read later by that request's handler. A second answer sent
     * before the first finishes overwrites it.
     */
    private String          replyText;
    private mb_GetSurveyData    pGetSurveyData;
    private GetInboxData    pUpdateInboxData;

    /**
     * Set only through newInstance. A fragment that the system rebuilds with the no-argument
     * constructor has it null.
     */
    private MB_SurveyViewDelegate delegate;

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL returns true, so the WebView never loads a page by itself. mblib URLs are
            // handled here and all others are dropped.
            boolean bReturn = false;
            String scheme = "mblib://";

            // check if this is the mblib protocol
            if (url.startsWith(scheme)) {
                bReturn = true;
                try {
                    String encodedText = url.substring("mblib://action/".length(), url.length());
                    String decodedText = URLDecoder.decode(encodedText, "UTF-8");
                    JSONObject jsonObject = new JSONObject(decodedText);
                    if (jsonObject.getString("action").equals("survey_answered")) {

                        // get arguments from webview
                        JSONArray array = jsonObject.getJSONArray("args");
                        JSONObject jsonObject1 = new JSONObject(array.getString(0));
                        replyText = jsonObject1.getString("reply");

                        // post to server in order to check
                        final JSONObject data = jsonObject1.getJSONObject("answers");
                        // new Handler() binds to the looper of the calling thread. WebView client
                        // callbacks run on the UI thread, so handleMessage runs there too.
                        pGetSurveyData = new mb_GetSurveyData(getActivity(),
                                mb_GetSurveyData.SurveyRequestType.set_survey_data,
                                versionId,
                                data,
                                new Handler() {

                                    public void handleMessage(Message msg) {
                                        // request finished, release it
                                        pGetSurveyData = null;

                                        // Success is signalled by arg1 equal to the ordinal of
                                        // _SUCCESS. msg.obj is then read as a JSONArray whose
                                        // first element holds the server status.
                                        if (msg.arg1 == mb_GetSurveyData.GetSurveyDataStatus._SUCCESS.ordinal()) {
                                            JSONArray objects = (JSONArray) msg.obj;
                                            try {
                                                JSONObject object = objects.getJSONObject(0);
                                                String status = object.getString("status");
                                                if (status.equals("OK")) {
                                                    if (delegate != null) {
                                                        // The ANSWERED event, the log entry and the inbox
                                                        // delete all sit inside the delegate check, so they
                                                        // are skipped when there is no delegate.
                                                        delegate.MB_SurveyViewSubmittedMessage(replyText);
                                                        SendSQSEventAnswered(data.toString());
                                                    }
                                                }

                                            } catch (JSONException e) {
                                                ThrowableExtension.printStackTrace(e);
                                            }
                                        }else if (delegate != null && isAdded()) {
                                            // Any status other than _SUCCESS closes the survey
                                            // with the string resource looked up by name, unless
                                            // the page was left or rebuilt (without a delegate).
                                            delegate.MB_SurveyView_Close(getActivity().getString(MBLibrary.GetIdentifier("error_survey_not_found_", "string")));
                                        }

                                        super.handleMessage(msg);
                                    }
                                });

                    }
                } catch (UnsupportedEncodingException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                bReturn = true;
            }

            return bReturn;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Reports the page title after every finished load, including the initial
            // loadDataWithBaseURL.
            String sTitle = view.getTitle();

            if (delegate != null)
                delegate.MB_SurveyView_SurveyTitle(sTitle);
        }

        /**
         * Load errors are ignored, so the delegate is never told about a failed load.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

    }

    public static MB_SurveyView newInstance(JSONObject jsonObject, MB_SurveyViewDelegate delegate){
        MB_SurveyView frag = new MB_SurveyView();
        frag.SetData(jsonObject, delegate);
        return frag;
    }

    /**
     * Any exception, such as a missing id, aborts the method before the delegate is stored, so the
     * delegate stays null.
     */
    private void SetData(JSONObject jsonObject, MB_SurveyViewDelegate delegate){
        try {
            versionId = jsonObject.getString("id");

            if (jsonObject.has("inbox_id")) {
                inboxId = jsonObject.getString("inbox_id");

                // save under cache
                InboxError error = new InboxError(0);
                // The lookup fills error. The cache insert happens only for an item that is not
                // yet viewed and whose lookup left err at 1.
                boolean viewed = DatabaseHelper.getInstance().GetInboxItemViewStatus(inboxId, error);
                if (viewed == false && error.err == 1) {
                    // save to inbox cache
                    DatabaseHelper.getInstance().InsertInboxCacheItem(inboxId, versionId,
                            jsonObject.getString("type"), 0, jsonObject);
                }
            }

            this.delegate = delegate;
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void GetSurveyData(){
        // A template request, so no answer data is sent.
        pGetSurveyData = new mb_GetSurveyData(getActivity(), mb_GetSurveyData.SurveyRequestType.get_survey_template,
                versionId, null,
                new Handler() {

                    public void handleMessage(Message msg) {
                        // request finished, release it
                        pGetSurveyData = null;

                        if (msg.arg1 == mb_GetSurveyData.GetSurveyDataStatus._SUCCESS.ordinal()) {
                            JSONArray objects = (JSONArray) msg.obj;
                            if (objects != null && objects.length() > 0) {
                                JSONObject object = null;
                                try {
                                    object = objects.getJSONObject(0);

                                    String data = object.getString("data");

                                    // The base URL is the kiosk URL followed by /c/, the version
                                    // id and /; relative links in the survey HTML resolve against
                                    // it.
                                    String string = mb_RegionInfo.getInstance().GetKioskURL() + "/c/" + versionId + "/";
                                    pWebView.loadDataWithBaseURL(string,
                                            data, "text/html", "utf-8", null);

                                } catch (JSONException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }

                            // Sent on any _SUCCESS status, even when the array is empty or the
                            // data can't be read and nothing was loaded.
                            SendSQSViewEvent();

                        }else if (delegate != null && isAdded()) {
                            // Closed only while the page is shown; a rebuilt page has no delegate.
                            delegate.MB_SurveyView_Close(getString(MBLibrary.GetIdentifier("error_survey_not_found_", "string")));
                        }

                        super.handleMessage(msg);
                    }
                });
    }

    private void SendSQSViewEvent(){
        SQSManager.getInstance(getActivity()).SendSQSAssetEvent(versionId, "VIEWED", "SURVEY");

        // also save to the local log database
        String rootVersionId = UtilManager.getInstance().GetRootId(versionId);
        DatabaseHelper.getInstance().UpdateLogItem(rootVersionId, versionId,
                DatabaseHelper.LogAssetType._survey, DatabaseHelper.LogEventType._viewed);


        if (inboxId != null){
            // check if this item has been viewed before
            boolean viewed = DatabaseHelper.getInstance().GetInboxItemViewStatus(inboxId, null);
            if (viewed == false) {
                pUpdateInboxData = new GetInboxData(getContext(), GetInboxData.GetInboxDataType.server_inbox_item_viewed, inboxId, this);
            }
        }
    }

    private void SendSQSEventAnswered(String answers){
        SQSManager.getInstance(getActivity()).SendSQSAssetEvent(versionId, "ANSWERED", "SURVEY", answers);

        // also save to the local log database
        String rootVersionId = UtilManager.getInstance().GetRootId(versionId);
        DatabaseHelper.getInstance().UpdateLogItem(rootVersionId, versionId,
                DatabaseHelper.LogAssetType._survey, DatabaseHelper.LogEventType._answerd, answers);


        // delete this item from inbox
        if (inboxId != null) {
            // Asks the server to delete the inbox item once the survey is answered. The reference
            // is held until InboxUpdateFinished clears it.
            pUpdateInboxData = new GetInboxData(MBLibrary.getAppContext(),
                    GetInboxData.GetInboxDataType.server_delete_item_data,
                    inboxId,
                    MB_SurveyView.this);
        }

    }

    @Override
    public void InboxUpdateFinished(GetInboxData.GetInboxDataType requestType, final JSONObject jsonObject){
        pUpdateInboxData = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // find the asset resource
        int id = MBLibrary.GetIdentifier("lib_asset_layout","layout");
        View rootView = inflater.inflate(id,container,false);

        pWebView = (WebView) rootView.findViewById(R.id.asset_webview);

        if( null != pWebView) {
            // A WebView version below 38 closes the survey with a message and returns before any
            // settings are applied or data is requested.
            if (WebviewUtils.checkBrowserVersion(pWebView) < 38) {
                delegate.MB_SurveyView_Close(
                        "The Webview version doesn\u2019t support the survey features. Please update your OS version");
                return rootView;
            }


            // 0 is a fully transparent color, so the layout shows behind the page.
            pWebView.setBackgroundColor(0);

            pWebView.getSettings().setDefaultTextEncodingName("utf-8");
            pWebView.getSettings().setJavaScriptEnabled(true);
            // The client must be in place before GetSurveyData loads content, so that mblib
            // navigation from the page is caught from the start.
            pWebView.setWebViewClient(new HelloWebViewClient());

            // kickoff GetSurveyData
            GetSurveyData();
        }

        return rootView;
    }

    /**
     * Callbacks to the host: the reply text after a confirmed answer, the page title after each
     * load, and a close request carrying a message to show.
     */
    public interface MB_SurveyViewDelegate {
        public void MB_SurveyViewSubmittedMessage(final String message);
        public void MB_SurveyView_SurveyTitle(final String title);
        public void MB_SurveyView_Close(final String message);
    }

}
