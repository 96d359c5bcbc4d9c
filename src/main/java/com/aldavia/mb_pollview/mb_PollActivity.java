package com.aldavia.mb_pollview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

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
 * Shows one poll in a WebView and reports outcomes as "com.aldavia.pollview" broadcasts, each
 * with an action and a JSON string extra.
 */
public class mb_PollActivity extends FragmentActivity implements GetInboxData.GetInboxDataInterface
{
    private ProgressBar
            progressBar;
    private mb_PollActivity
            delegate;
    private WebView
            pWebView;
    private mb_GetPollData
            pGetPollData;
    private GetInboxData
            pUpdateInboxData;
    /**
     * versionId is the poll id from the launch extra and feeds every request and log entry.
     * replyText keeps the page's reply so the asynchronous answer callback can broadcast it.
     */
    private String
            versionId,
            inboxId,
            replyText;
    // -----
    private class HelloWebViewClient extends WebViewClient
    {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        /**
         * While a page loads, the WebView is dimmed to 30% opacity under the progress bar;
         * onPageFinished restores full opacity.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            pWebView.setAlpha(0.3f);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Broadcasts the loaded document's title as {"title": ...} under PollViewTitle.
            String title =view.getTitle();
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("title",title);
            }
            catch (JSONException error)
            {
                ThrowableExtension.printStackTrace(error);
            }
            // -----
            SendMessage("PollViewTitle",jsonObject);
            progressBar.setVisibility(View.GONE);
            pWebView.setAlpha(1.0f);
            super.onPageFinished(view, url);
        }
        // -----
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            String uriStr = url;
            if (uriStr.startsWith("mblib://"))
            {
                try
                {
                    uriStr = uriStr.substring("mblib://".length()+"action/".length(), uriStr.length());
                    String decodedString = URLDecoder.decode(uriStr, "UTF-8");

                    JSONObject jsonObj = new JSONObject(decodedString);
                    String action = jsonObj.getString("action");
                    if (action.equals("poll_answered"))
                    {
                        JSONArray array = jsonObj.getJSONArray("args");
                        // args[0] is a string, so it is parsed a second time to reach the reply
                        // and answers.
                        String pollAnswerString = array.getString(0);

                        JSONObject jsonAnswerObject = new JSONObject(pollAnswerString);
                        replyText = jsonAnswerObject.getString("reply");
                        JSONObject answers = jsonAnswerObject.getJSONObject("answers");
                        // Posts only the answers object. The handler receives the server reply
                        // wrapped as a one-element array and needs its "status" to equal "OK"
                        // before closing.
                        pGetPollData = new mb_GetPollData(MBLibrary.getAppContext(), mb_GetPollData.PollRequestType.set_poll_data, versionId, answers, new Handler()
                        {
                            @Override
                            public void handleMessage(Message msg)
                            {
                                pGetPollData = null;
                                if (mb_GetPollData.GetPollDataStatus._SUCCESS.ordinal() == msg.arg1)
                                {
                                    JSONArray pollArray = (JSONArray) msg.obj;
                                    try
                                    {
                                        JSONObject status = pollArray.getJSONObject(0);
                                        if (status.getString("status").equals("OK"))
                                        {
                                            JSONObject messageObject = new JSONObject();
                                            try
                                            {
                                                messageObject.put("message",replyText);
                                            }
                                            catch (JSONException error)
                                            {
                                                ThrowableExtension.printStackTrace(error);
                                            }
                                            // The broadcast and finish come before the logging
                                            // call. finish() only schedules closing, so
                                            // SendSQSEventAnswered still runs.
                                            SendMessage("PollAnswered", messageObject);
                                            finish();
                                            overridePendingTransition(0,0);
                                            SendSQSEventAnswered(answers.toString());
                                        }
                                    }
                                    catch (JSONException error)
                                    {
                                        ThrowableExtension.printStackTrace(error);
                                    }
                                }
                                super.handleMessage(msg);
                            }
                        });
                    }
                }
                catch (UnsupportedEncodingException | JSONException error)
                {
                    // A malformed payload ends here with only a stack trace, and the URL is still
                    // consumed.
                    ThrowableExtension.printStackTrace(error);
                }
                // -----
                return true;
            }
            // -----
            return true;
        }
    }
    // -----
    private void InitView()
    {
        pWebView = (WebView)findViewById(R.id.poll_webview);
        if ( null != pWebView )
        {
            // WebView versions below 38 are refused: the host gets PollWebViewNotSupported, and
            // the activity finishes before any request starts.
            int version = WebviewUtils.checkBrowserVersion(pWebView);
            if ( version < 38 )
            {
                JSONObject jsonObject = new JSONObject();
                try
                {
                    jsonObject.put("message","The webview version doesn\u2019t support the poll features. Please update your OS version");
                }
                catch (JSONException error)
                {
                    ThrowableExtension.printStackTrace(error);
                }
                SendMessage("PollWebViewNotSupported",jsonObject);
                finish();
                return;
            }
            // -----
            pWebView.setBackgroundColor(0x00000000);
            pWebView.getSettings().setJavaScriptEnabled(true);
            pWebView.setWebViewClient(new HelloWebViewClient());

            pWebView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // Move events are consumed here, so the WebView never receives drags and the
                    // page cannot be scrolled by touch; taps still pass through.
                    if (event.getAction() == MotionEvent.ACTION_MOVE)
                        return true;
                    else
                        return false;
                }
            });
            // -----
            GetPollData();
        }
    }
    // -----
    private void SendMessage(String action, JSONObject extra)
    {
        // A null extra is sent as "{}", so the "extra" string is always valid JSON.
        if ( null == extra )
            extra = new JSONObject();
        // -----
        Intent intentLibrary = new Intent("com.aldavia.pollview");
        intentLibrary.putExtra("action",action);
        intentLibrary.putExtra("extra",extra.toString());

        MBLibrary.getAppContext().sendBroadcast(intentLibrary);
    }
    // -----
    private void SendSQSEventAnswered(String answersString)
    {
        // Answer logging happens in three steps: an SQS asset event, a local log entry under the
        // root account id and, for inbox polls, a request to delete the item on the server.
        SQSManager.getInstance(this).SendSQSAssetEvent(versionId,"ANSWERED","POLL",answersString);
        // -----
        String accountId = UtilManager.getInstance().GetRootId(versionId);
        DatabaseHelper.getInstance().UpdateLogItem(accountId,versionId, DatabaseHelper.LogAssetType._poll, DatabaseHelper.LogEventType._answerd,answersString);
        // -----
        if ( null != inboxId )
            pUpdateInboxData = new GetInboxData(MBLibrary.getAppContext(), GetInboxData.GetInboxDataType.server_delete_item_data,inboxId,this);
    }
    // -----
    private void SendSQSViewEvent()
    {
        try
        {
            SQSManager
                    sqs = SQSManager.getInstance(MBLibrary.getAppContext());
            JSONObject
                    jobj = new JSONObject();

            jobj.put("id",versionId);
            jobj.put("action","VIEWED");

            sqs.PostLogEvent(MBLibrary.getAppContext(),"POLL",jobj.toString(),null,false);
        }
        catch (JSONException error)
        {
            ThrowableExtension.printStackTrace(error);
        }
        // -----
        String originId = UtilManager.getInstance().GetRootId(versionId);
        // Same pattern as the answer log, keyed by the root id of this version.
        DatabaseHelper.getInstance().UpdateLogItem(originId,versionId, DatabaseHelper.LogAssetType._poll, DatabaseHelper.LogEventType._viewed);
        // -----
        if ( null != inboxId )
        {
            // The server is told about the view only when the local inbox record is not yet marked
            // as viewed.
            if (!DatabaseHelper.getInstance().GetInboxItemViewStatus(inboxId, null))
                pUpdateInboxData = new GetInboxData(MBLibrary.getAppContext(), GetInboxData.GetInboxDataType.server_inbox_item_viewed, inboxId, this);
        }
    }
    // -----
    private void ShowMessage(String message)
    {
        // Dialog that finishes the activity when OK is tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(MBLibrary.appName);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
            }
        });
        builder.show();
    }
    // -----
    private void GetPollData()
    {
        // Template request. Its reply either loads the page or broadcasts PollView_Close.
        pGetPollData = new mb_GetPollData(MBLibrary.getAppContext(), mb_GetPollData.PollRequestType.get_poll_template, versionId, null, new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                pGetPollData = null;
                if (mb_GetPollData.GetPollDataStatus._SUCCESS.ordinal() == msg.arg1)
                {
                    // The view is logged as soon as the template request succeeds, before the page
                    // itself has loaded.
                    SendSQSViewEvent();
                    JSONArray pollArray = (JSONArray)msg.obj;
                    if ( null != pollArray && pollArray.length() > 0 )
                    {
                        try
                        {
                            JSONObject pollObject = pollArray.getJSONObject(0);
                            String data = pollObject.getString("data");
                            // This is the folder the template is fetched from, so relative links
                            // in the HTML resolve against it; for example, style.css becomes
                            // <kiosk>/c/<versionId>/style.css.
                            String baseURL = mb_RegionInfo.getInstance().GetKioskURL()+"/c/"+versionId+"/";
                            pWebView.loadDataWithBaseURL(baseURL,data,"text/html; charset=utf-8","UTF-8",null);
                        }
                        catch (JSONException error)
                        {
                            ThrowableExtension.printStackTrace(error);
                        }
                    }
                }
                else
                {
                    JSONObject jsonObject = new JSONObject();
                    try
                    {
                        // Sent as "PollView_Close", whose reader takes "message" and reports the
                        // poll missing. The string resource is looked up by name at runtime.
                        jsonObject.put("message",getString(MBLibrary.GetIdentifier("error_poll_not_found_","string")));
                    }
                    catch (JSONException error)
                    {
                        ThrowableExtension.printStackTrace(error);
                    }
                    SendMessage("PollView_Close",jsonObject);
                }
                super.handleMessage(msg);
            }
        });
    }
    // -----
    @Override
    public void InboxUpdateFinished(GetInboxData.GetInboxDataType requestType, JSONObject result)
    {
        // Only releases the reference; the result of the inbox update is not inspected.
        pUpdateInboxData = null;
    }
    // -----
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    // -----
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_poll_layout);

        progressBar = (ProgressBar)findViewById(R.id.pb_poll);

        // The "data" extra must be a JSON object with "id", and "inbox_id" is optional. On a parse
        // error, versionId stays null.
        String dataString = getIntent().getStringExtra("data");
        JSONObject data = null;
        try
        {
            data = new JSONObject(dataString);
            if ( null != data )
            {
                versionId = data.getString("id");
                if ( data.has("inbox_id") )
                    inboxId = data.getString("inbox_id");
            }
        }
        catch (JSONException error)
        {
            ThrowableExtension.printStackTrace(error);
        }
        // Tapping the surrounding layout dismisses the poll with a ToutchOutSide broadcast and no
        // exit animation.
        findViewById(R.id.poll_view_layout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View index)
            {
                SendMessage("ToutchOutSide",null);
                finish();
                overridePendingTransition(0,0);
            }
        });

        // Runs after the ids are parsed, because the template request needs versionId. If InitView
        // finishes early, the inbox step below still runs.
        InitView();
        // -----
        if ( null != inboxId )
        {
            InboxError
                    err = new InboxError(0);
            // The item is cached locally only when it is not marked as viewed and the lookup has
            // set err to 1.
            if (!DatabaseHelper.getInstance().GetInboxItemViewStatus(inboxId, err) && err.err == 1 )
                DatabaseHelper.getInstance().InsertInboxCacheItem(inboxId,versionId,"POLL",0,data);
        }
    }
}
