package com.aldavia.util;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.aldavia.library.AldaViaLibrary;
import com.aldavia.library.MBLibrary;

/**
 * When the app's UI is hidden, closes the APP_STOP trace opened by ReportAppStart and sends the
 * closed trace logs.
 */
public class ApplicationStop implements ComponentCallbacks2 {

    @Override
    public void onTrimMemory(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && AldaViaLibrary.uniqInstance != null) {
            AldaViaLibrary.uniqInstance.AppTraceLog_Stop(MBLibrary.pAppTraceCode);
            AldaViaLibrary.uniqInstance.SendAppTraceLog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
