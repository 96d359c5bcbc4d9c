package com.aldavia.util;

import android.webkit.WebView;

public class WebviewUtils {

    /**
     * Reads exactly two characters after "Chrome/", so "Chrome/74.0" gives 74. With no such tag
     * the result is -1.
     */
    public static int checkBrowserVersion(WebView webView) {
        String userAgent = webView.getSettings().getUserAgentString();
        String tag = "Chrome/";
        int i = userAgent.indexOf(tag);
        if (i < 0) {
            return -1;
        }
        String version = userAgent.substring(i + tag.length(), i + tag.length() + 2);
        if (version != null) {
            return Integer.parseInt(version);
        }
        return -1;
    }




}
