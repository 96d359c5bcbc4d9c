/*
 * Shows a game page in a WebView: onCreate sets the layout, starts a GET for the page at the
 * region's game URL without an access token, then sets up the WebView. The response callback loads
 * the returned data string as HTML into the WebView, which InitWebView assigns right after the
 * request starts. When the page finishes loading, the client calls the page's LoadGame function
 * with the region's game files prefix. Link loads are intercepted, and mblib action links are
 * decoded as JSON commands.
 */
package com.aldavia.GameView;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.aldavia.AsyncConnection.APICall;
import com.aldavia.AsyncConnection.HttpConnection;
import com.aldavia.library.R;
import com.aldavia.RegionInfo.mb_RegionInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mb_GameActivity extends FragmentActivity implements APICall.APICallInterface {
    private WebView pWebView;
    private APICall pGetGame;
    /**
     * Handles navigation and load events for the game WebView.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every URL keeps the WebView from navigating anywhere; only mblib
            // links are parsed.
            if (url.startsWith("mblib://") == true) {
                try {
                    String urlString = URLDecoder.decode(url.substring("mblib://action/".length(), url.length()), "UTF-8");
                    JSONObject urlObject = new JSONObject(urlString);
                    String action = urlObject.getString("action");
                    if (action.equals("poll_answered") == true) {
                        JSONArray arguments = urlObject.getJSONArray("args");
                        // For poll_answered the first argument is itself a JSON string and is
                        // parsed again.
                        String answerString = arguments.getString(0);
                        JSONObject answerObject = new JSONObject(answerString);
                    }

                } catch (UnsupportedEncodingException ex) {
                    ThrowableExtension.printStackTrace(ex);
                } catch (JSONException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
                return true;
            } else
                return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("filePrefix", mb_RegionInfo.getInstance().GetGameFilesUrl());

                // %s inserts the JSON literal as the call's argument, giving
                // LoadGame({"filePrefix": ...}).
                String callJsCommand = String.format("javascript:LoadGame(%s)", jsonParam.toString());
                pWebView.loadUrl(callJsCommand);
            } catch (JSONException ex) {
                ThrowableExtension.printStackTrace(ex);
            }
            super.onPageFinished(view, url);
        }

    }
    private void GetGameData() {
        String MyURL = mb_RegionInfo.getInstance().GetGameUrl();
        // GetObjectDataFinished reads the page from the data field of the response.
        pGetGame = new APICall("xxx", "STRING", MyURL, HttpConnection.AccessTokenType._dont_include, APICall.APICallType._get,null, this);

    }
    private void InitWebView() {
        pWebView = (WebView) findViewById(R.id.webview);
        if (pWebView != null) {
            // Color 0 is fully transparent, so the layout behind the WebView shows through.
            pWebView.setBackgroundColor(0);

            pWebView.getSettings().setJavaScriptEnabled(true);
            pWebView.setWebViewClient(new HelloWebViewClient());
            pWebView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming only move events keeps the page from scrolling while taps still
                    // reach it.
                    return (event.getAction() == MotionEvent.ACTION_MOVE);
                }
            });
        }
    }

    @Override
    public void GetObjectDataFinished(String requestName, JSONObject dataDic) {
        try {
            String result1 = dataDic.getString("data");

            // Loaded with a null base URL; the game files are found through the filePrefix given
            // to LoadGame once the page finishes.
            pWebView.loadDataWithBaseURL(null, result1,"text/html; charset=utf-8", "UTF-8", null);
        } catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    @Override
    public void GetArrayDataFinished(String requestName, JSONArray dataArray) {

    }

    @Override
    public void APICallFinishedWithError(int errorCode, String API, String errorID, String errorMessage) {

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_game_layout);

        // The request starts before the WebView is set up; its callback relies on InitWebView
        // having assigned pWebView by the time the response arrives.
        GetGameData();
        InitWebView();
    }
}
