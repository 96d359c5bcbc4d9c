package com.aldavia.util;

import android.webkit.WebView;

public class WebviewUtils {

    /**
     * Reads the major version after "Chrome/", so "Chrome/74.0" gives 74 and "Chrome/120.0" gives
     * 120. With no such tag the result is -1.
     */
    public static int checkBrowserVersion(WebView webView) {
        String userAgent = webView.getSettings().getUserAgentString();
        String tag = "Chrome/";
        int i = userAgent.indexOf(tag);
        if (i < 0) {
            return -1;
        }
        String version = userAgent.substring(i + tag.length(), userAgent.indexOf('.', i));
        if (version != null) {
            return Integer.parseInt(version);
        }
        return -1;
    }




}
