/*
 * Shows a rich message page in a WebView inside a support Fragment. newInstance stores the request
 * JSON and the delegate, and onCreateView sets up the WebView and starts an HTML fetch with the
 * fragment as GetRichMessageData's delegate. The first result's "data" string is loaded as the
 * page. An empty result or an error becomes a localized not-found message for the delegate, and an
 * empty result also requests server deletion of the matching inbox item.
 */
package com.aldavia.richmessageview;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.GetInboxData.GetInboxData;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.library.MBLibrary;
import com.aldavia.library.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MB_RichMessageView extends Fragment implements GetRichMessageData.GetRichMessageDataInterface {

    public interface MB_RichMessageViewInterface {
        void MB_RichMessageViewTitle(String title);
        void MB_RichMessageDoesNotExistMessage(String error);
    }

    // data members
    private WebView pWebView = null;
    @IdRes
    private static int kRichMessageLayoutTag = 1115;
    private MB_RichMessageViewInterface delegate;
    private JSONObject data = null;
    private String versionId;
    private GetRichMessageData pGetRichMessageData = null;
    private String inboxId = null;
    private GetInboxData pUpdateInboxData;

    /**
     * Reads the same "id" and optional "inbox_id" keys that GetRichMessageData reads; versionId
     * later builds the page's base URL.
     */
    private void SetData(JSONObject data, MB_RichMessageViewInterface delegate) {
        this.delegate = delegate;
        this.data = data;
        try {
            if (data.has("inbox_id"))
                inboxId = data.getString("inbox_id");
            versionId = data.getString("id");
        } catch (JSONException exception) {
            ThrowableExtension.printStackTrace(exception);
        }
    }

    /**
     * Stores the request JSON and delegate on the new instance before onCreateView reads them.
     */
    public static MB_RichMessageView newInstance(final JSONObject data, final MB_RichMessageViewInterface delegate) {
        MB_RichMessageView myFragment = new MB_RichMessageView();
        myFragment.SetData(data, delegate);
        return myFragment;
    }

    @Override
    public void RichMessageDataReceived(String action, JSONArray data) {
        pGetRichMessageData = null;
        if (data != null && data.length() > 0) {
            try {
                JSONObject responseObject = data.getJSONObject(0);
                if (responseObject == null || pWebView == null)
                    return;
                // Clearing the cache before loading keeps resources cached from an earlier page
                // from being reused for this one.
                pWebView.clearCache(true);
                // The base URL is the article's folder, e.g. <kiosk URL>/c/42/ for id 42, so
                // relative links in index.html resolve next to it.
                String path = mb_RegionInfo.getInstance().GetKioskURL() + "/c/" + versionId + "/";
                String html = responseObject.getString("data");
                pWebView.loadDataWithBaseURL(path, html, "text/html", "UTF-8", null);

            } catch (JSONException exception) {
                ThrowableExtension.printStackTrace(exception);
            }
        } else {
            // An empty array is treated as a missing article; the inbox entry is removed on the
            // server with no callback.
            if (inboxId != null) {
                pUpdateInboxData = new GetInboxData(getContext(), GetInboxData.GetInboxDataType.server_delete_item_data, inboxId, null);
            }
            // getActivity is null once the fragment is detached, and the message is then skipped
            // because there is no context to load the string from.
            if (this.getActivity() != null)
                delegate.MB_RichMessageDoesNotExistMessage(this.getActivity().getString(MBLibrary.GetIdentifier("error_article_not_found_", "string")));
        }
    }

    @Override
    public void RichMessageDataReceivedWithError(String action, String requestName) {
        // Errors are shown as the same not-found message, and the error text is not passed on.
        if (this.getActivity() == null)
            return;
        delegate.MB_RichMessageDoesNotExistMessage(this.getActivity().getString(MBLibrary.GetIdentifier("error_article_not_found_", "string")));
    }

    public MB_RichMessageView() {
        // required empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MB_RichMessageView.this.getActivity();
        View layout = inflater.inflate(MBLibrary.GetIdentifier("lib_asset_layout", "layout"), container, false);

        pWebView = (WebView) layout.findViewById(R.id.asset_webview);
        if (pWebView != null) {
            pWebView.setBackgroundColor(Color.TRANSPARENT);
            pWebView.getSettings().setDefaultTextEncodingName("utf-8");
            pWebView.getSettings().setJavaScriptEnabled(true);
            // The client keeps every followed link inside this WebView.
            pWebView.setWebViewClient(new HelloWebViewClient());
        }

        // The fetch starts each time the view is created, and its results come back to
        // RichMessageDataReceived above.
        if (data != null)
            pGetRichMessageData = new GetRichMessageData(data, GetRichMessageData.GET_RICH_MESSAGE_HTML, this);
        return layout;
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here tells the WebView the navigation is
            // handled, so links open in place rather than in another app.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pauses the WebView's processing together with the fragment.
        pWebView.onPause();
    }
}
