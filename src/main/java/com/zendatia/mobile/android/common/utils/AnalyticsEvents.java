/*
 * Reports app events to Google Analytics through the Tracker held by the application singleton,
 * with one static method per event. Each method looks up the singleton, reads the category and
 * action texts from string resources, builds an event hit and sends it at once. The events fall
 * into three groups: normal app flow with a resource label, errors whose label is the caller's
 * text, and token update outcomes. No state is kept between calls, so the methods may be called in
 * any order.
 */
package com.zendatia.mobile.android.common.utils;

import android.content.res.Resources;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;

public class AnalyticsEvents {

    /**
     * Category and action are shared with the rent start and rent stop events, so only the label
     * resource tells the three apart.
     */
    public static void sendAppStartEvent() {

        AppApplication app = AppApplication.getInstance();
        Resources res = app.getResources();
        Tracker mTracker = app.getTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(res.getString(R.string.analytics_normal))
                .setAction(res.getString(R.string.analytics_normal_action))
                .setLabel(res.getString(R.string.analytics_normal_action_app_start))
                .build());
    }


    /**
     * The caller's error text becomes the label unchanged, so each distinct message shows up as
     * its own label in reports.
     */
    public static void sendVideoPlayerError(String errorString) {

        AppApplication app = AppApplication.getInstance();
        Resources res = app.getResources();
        Tracker mTracker = app.getTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(res.getString(R.string.analytics_error))
                .setAction(res.getString(R.string.analytics_error_video_player))
                .setLabel(errorString)
                .build());
    }



    public static void sendRentStartEvent() {
        AppApplication app = AppApplication.getInstance();
        Resources res = app.getResources();
        Tracker mTracker = app.getTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(res.getString(R.string.analytics_normal))
                .setAction(res.getString(R.string.analytics_normal_action))
                .setLabel(res.getString(R.string.analytics_normal_action_rent_start))
                .build());
    }
    /**
     * This uses the same error category as the video player event and is told apart by the backend
     * response action; the label is the caller's text.
     */
    public static void sendBackendError(String errorString) {
        AppApplication app = AppApplication.getInstance();
        Resources res = app.getResources();
        Tracker mTracker = app.getTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(res.getString(R.string.analytics_error))
                .setAction(res.getString(R.string.analytics_error_backend_response))
                .setLabel(errorString)
                .build());
    }

    public static void sendRentStopEvent() {
        AppApplication app = AppApplication.getInstance();
        Resources res = app.getResources();
        Tracker mTracker = app.getTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(res.getString(R.string.analytics_normal))
                .setAction(res.getString(R.string.analytics_normal_action))
                .setLabel(res.getString(R.string.analytics_normal_action_rent_stop))
                .build());
    }

    /**
     * The label is the caller's message; sendTokenUpdateSuccess uses the same category with a
     * fixed label instead.
     */
    public static void sendTokenUpdateFailure(String message) {
        AppApplication app = AppApplication.getInstance();
        Resources res = app.getResources();
        Tracker mTracker = app.getTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(res.getString(R.string.analytics_auth_zero))
                .setAction(res.getString(R.string.analytics_auth_zero_token_update_failure))
                .setLabel(message)
                .build());
    }

    /**
     * The literal label "success" is not read from resources, unlike every other fixed text in
     * this class.
     */
    public static void sendTokenUpdateSuccess() {
        AppApplication app = AppApplication.getInstance();
        Resources res = app.getResources();
        Tracker mTracker = app.getTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(res.getString(R.string.analytics_auth_zero))
                .setAction(res.getString(R.string.analytics_auth_zero_token_update_success))
                .setLabel("success")
                .build());
    }

}
