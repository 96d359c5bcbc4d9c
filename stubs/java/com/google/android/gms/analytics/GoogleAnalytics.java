// Stand-in for Google Analytics v4's GoogleAnalytics (play-services-analytics is not served): hands out trackers that send nowhere.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker for the given tracker configuration (an XML resource id). */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
