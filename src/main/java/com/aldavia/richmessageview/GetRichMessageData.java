/*
 * Fetches one rich message for a caller and reports it through GetRichMessageDataInterface, either
 * as a flattened JSON summary or as the raw HTML page object. The constructor starts the work at
 * once. A stored "rich_message" asset for the id is used if present; otherwise a network request
 * is made, retrying while offline. Results arrive through the APICallInterface callbacks, which
 * reshape them and hand them to the delegate. Delivering the HTML form also logs a viewed event
 * and may first mark an inbox item viewed on the server, in which case the saved response is
 * delivered later from InboxUpdateFinished.
 */
package com.aldavia.richmessageview;

import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.GetInboxData.GetInboxData;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.database.AssetType;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.MBLibrary;
import com.aldavia.managers.SQSManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRichMessageData implements APICall.APICallInterface, GetInboxData.GetInboxDataInterface {
    /**
     * Every outcome reaches the caller through one of these two methods, and successful results
     * always come as an array; the request string names which fetch produced it.
     */
    public interface GetRichMessageDataInterface {
        void RichMessageDataReceived(String request, JSONArray data);
        void RichMessageDataReceivedWithError(String request, String reason);
    }

    /**
     * Selects the request in LoadRichMessageData: 0 fetches the JSON article from /a/<id>.json,
     * and 1 fetches the page from /c/<id>/index.html.
     */
    public static final int GET_RICH_MESSAGE_DATA = 0;
    public static final int GET_RICH_MESSAGE_HTML = 1;

    private GetRichMessageDataInterface delegate;
    /**
     * Last object passed to GetObjectDataFinished; InboxUpdateFinished delivers it once the server
     * inbox update completes.
     */
    private JSONObject response;
    final private int articleType;
    private String articleId = null;
    private String notificationTag = null;

    private APICall pGetRichMessageData = null;
    private String inboxId;
    private GetInboxData pUpdateInboxData;
    /**
     * Counts offline retries in LoadRichMessageData; it is never reset, so one instance waits at
     * most four times.
     */
    private int waitForNetworkCounter = 0;

    public GetRichMessageData(JSONObject requestData, int richMessageType, GetRichMessageDataInterface _delegate) {
        delegate = _delegate;
        articleType = richMessageType;

        try {
            // A missing or non-string "id" makes getString throw, which clears articleId so the
            // error branch below runs; "inbox_id" is optional and is read only after the id
            // succeeds.
            articleId = requestData.getString("id");
            if (requestData.has("inbox_id"))
                inboxId = requestData.getString("inbox_id");
        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
            articleId = null;
        }

        // The delegate can be called before the constructor returns, either here or through the
        // cached-asset path, so it must be ready to receive results during construction.
        if (articleId != null) {
            GetRichMessageData();
        } else {
            delegate.RichMessageDataReceivedWithError("get_rich_message", "Error, no article id found");
        }
    }

    private void GetRichMessageData() {
        // get data from database
        AssetType rm = DatabaseHelper.getInstance().GetAsset("rich_message", articleId);
        // A locally stored asset takes precedence over the network, and its data string is handed
        // on as a "get_rich_message" result; if parsing fails the exception is only printed and no
        // callback is made.
        if (rm != null) {
            JSONObject responseObject = null;
            try {
                responseObject = new JSONObject(rm.data);
                GetObjectDataFinished("get_rich_message", responseObject);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            return;
        }

        LoadRichMessageData();
    }

    private void LoadRichMessageData() {
        if (MBLibrary.isConnected(MBLibrary.getAppContext())) {

            if (MBLibrary.isConnected(MBLibrary.getAppContext())) {
                switch (articleType) {
                    case GET_RICH_MESSAGE_DATA:
                        // For id 42 the URL is <kiosk URL>/a/42.json; the first argument is the
                        // action name that the result handlers below match on.
                        String urlString = mb_RegionInfo.getInstance().GetKioskURL() + "/a/" + articleId +".json";
                        new APICall("get_rich_message", "OBJECT", urlString, HttpConnection.AccessTokenType._dont_include, APICall.APICallType._get, null, this);
                        break;
                    case GET_RICH_MESSAGE_HTML:
                        String urlString2 = mb_RegionInfo.getInstance().GetKioskURL() + "/c/" + articleId + "/index.html";
                        new APICall("get_rich_message_html", "STRING", urlString2, HttpConnection.AccessTokenType._dont_include, APICall.APICallType._get, null, this);
                        break;
                }
                return;
            }

            if (waitForNetworkCounter++ < 4) {
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetRichMessageData.this.LoadRichMessageData();
                    }
                };
                handler.postDelayed(runnable, 1000);
                return;
            }
        }
        else if (waitForNetworkCounter++ < 4) {
            // While offline, the load is retried after one second as long as the counter is below
            // 4 (values 0 to 3 pass). On the fifth offline check the counter has reached 4 and the
            // error below is reported.
            StartDelay(1000);
            return;
        }

        // Reached once the offline retries are used up.
        delegate.RichMessageDataReceivedWithError("get_rich_message", "Error requesting Rich Message");
    }

    private void StartDelay(int milliseconds) {
        // A Handler created without a Looper argument posts to the looper of the current thread,
        // so the retry runs on the thread that scheduled it.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                GetRichMessageData.this.LoadRichMessageData();
            }
        };
        handler.postDelayed(runnable, milliseconds);
    }

    /**
     * Flattens a server article into the keys the caller reads: a nested id object {id, type},
     * plus content fields copied up one level with created_at renamed date_added. A missing key
     * stops the copy at that point, and the partly filled object is still returned.
     */
    private JSONObject formatRichMessage(JSONObject richMessage) {
        JSONObject parsedRichMessage = new JSONObject();
        try {
            JSONObject id = new JSONObject();
            id.put("id", richMessage.getString("id"));
            id.put("type", richMessage.getString("type"));
            parsedRichMessage.put("id", id);

            JSONObject content = richMessage.getJSONObject("content");
            parsedRichMessage.put("title", content.getString("title"));
            parsedRichMessage.put("description", content.getString("description"));
            parsedRichMessage.put("tags", content.getJSONArray("tags"));
            parsedRichMessage.put("date_added", content.getString("created_at"));
            parsedRichMessage.put("updated_at", content.getString("updated_at"));

            //Add image
            if (!content.isNull("icon")) {
                // The icon path is split so the file name and its folder go separately:
                // "media/icons/pic.png" gives image_name "pic.png" and image_url <static
                // URL>/<instance key>/media/icons/ with a trailing slash.
                String iconName = content.getString("icon");
                String imageUrl = mb_RegionInfo.getInstance().GetStaticUrl() + "/" + MBLibrary.pClientCredentials.getInstanceKey();
                String[] urlParts = iconName.split("/");
                String imageName = urlParts[urlParts.length-1];
                for (int i = 0; i < urlParts.length-1; i++)
                    imageUrl += "/" + urlParts[i];
                imageUrl += "/";
                parsedRichMessage.put("image_name", imageName);
                parsedRichMessage.put("image_url", imageUrl);
            } else {
                // isNull is also true when "icon" is absent; the URL is then the bare static base
                // without a trailing slash.
                parsedRichMessage.put("image_name", "");
                String imageUrl = mb_RegionInfo.getInstance().GetStaticUrl() + "/" + MBLibrary.pClientCredentials.getInstanceKey();
                parsedRichMessage.put("image_url", imageUrl);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return parsedRichMessage;
    }

    //********
    //
    //  APICallInterface methods
    //
    //********
    @Override
    public void APICallFinishedWithError(int responseCode, String request, String error, String message) {
        // Every failure is reported under "get_rich_message", whichever request failed; the
        // request name survives only inside the message text.
        String errorLog = request + " " + error + " " + message;
        Log.d(MBLibrary.Tag, "GetRichMessageData : " + errorLog);
        pGetRichMessageData = null;
        delegate.RichMessageDataReceivedWithError("get_rich_message", errorLog);
    }

    @Override
    public void GetArrayDataFinished(String action, JSONArray richMessages) {
        pGetRichMessageData = null;
        // Each element is formatted in order. A non-object element stops the loop, but the
        // messages formatted before it are still delivered, and a null or empty input yields an
        // empty array rather than an error.
        JSONArray parsedRichMessages = new JSONArray();
        if (richMessages != null && richMessages.length()>0) {
            try {
                for (int i = 0; i < richMessages.length(); i++) {
                    JSONObject richMessageJson = richMessages.getJSONObject(i);
                    JSONObject parsedRichMessage = formatRichMessage(richMessageJson);
                    parsedRichMessages.put(parsedRichMessage);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        delegate.RichMessageDataReceived("get_all_rich_messages", parsedRichMessages);
    }

    @Override
    public void GetObjectDataFinished(String action, JSONObject richMessage) {
        // Only the two known action names produce a callback; any other action is stored below
        // without notifying the delegate.
        if (action.equals("get_rich_message")) {
            JSONObject parsedRichMessage = formatRichMessage(richMessage);
            JSONArray parsedRichMessages = new JSONArray();
            parsedRichMessages.put(parsedRichMessage);
            delegate.RichMessageDataReceived(action, parsedRichMessages);

        } else if (action.equals("get_rich_message_html")) {
            // A false return means a server inbox update is in flight; delivery then waits for
            // InboxUpdateFinished.
            if (SendSQSView()) {
                JSONArray parsedRichMessages = new JSONArray();
                parsedRichMessages.put(richMessage);
                delegate.RichMessageDataReceived(action, parsedRichMessages);
            }
        }

        pGetRichMessageData = null;
        // Kept for InboxUpdateFinished, which sends this object when the deferred delivery
        // completes.
        response = richMessage;
    }

    //********
    //
    //  GetInboxDataInterface methods
    //
    //********
    @Override
    public void InboxUpdateFinished(GetInboxData.GetInboxDataType option, JSONObject action) {
        pUpdateInboxData = null;
        // Delivers the stored HTML response as a one-element array under "get_rich_message",
        // whatever outcome is passed in.
        delegate.RichMessageDataReceived("get_rich_message", new JSONArray().put(response));
    }

    /**
     * Records the view and decides whether the caller may deliver now. It posts a VIEWED "ARTICLE"
     * event only when an SQSManager instance exists, and it always updates the local log.
     */
    public boolean SendSQSView() {
        boolean passOn = true;
        // log 'viewed' event to cloud server
        SQSManager pSQSManager = SQSManager.getInstance(MBLibrary.getAppContext());
        if (pSQSManager != null) {
            try {
                JSONObject jContent = new JSONObject();
                jContent.put("notification_tag", notificationTag);
                jContent.put("id", articleId);
                jContent.put("action", "VIEWED");

                pSQSManager.PostLogEvent(MBLibrary.getAppContext(), "ARTICLE", jContent.toString(), null, false);

            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // log 'viewed event to local database
        DatabaseHelper.getInstance().UpdateLogItem(String.valueOf(articleId), String.valueOf(articleId), DatabaseHelper.LogAssetType._article, DatabaseHelper.LogEventType._viewed);

        // an unviewed inbox item is marked viewed on the server first; the message is passed on when that finishes
        if (inboxId != null) {  // there is an inbox id
            // An item already viewed, or no connection, leaves passOn true so the message is shown
            // without waiting.
            if (!DatabaseHelper.getInstance().GetInboxItemViewStatus(inboxId, null)) {
                if (MBLibrary.isConnected(MBLibrary.getAppContext())) {
                    pUpdateInboxData = new GetInboxData(MBLibrary.getAppContext(), GetInboxData.GetInboxDataType.server_inbox_item_viewed, inboxId, this);
                    passOn = false;
                }
            }
        }

        return passOn;
    }
}
