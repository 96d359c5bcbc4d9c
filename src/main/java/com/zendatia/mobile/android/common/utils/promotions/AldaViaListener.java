package com.zendatia.mobile.android.common.utils.promotions;

import com.aldavia.library.AldaViaLibrary;
import com.zendatia.mobile.android.AppApplication;

import org.json.JSONObject;

/**
 * Predefined listener for aldavia events
 * extended this class for easy handling of aldavia callbacks
 */

public class AldaViaListener implements AldaViaLibrary.AldaViaLibraryInterface {
    /**
     * Hands the initialised library to the application; the other callbacks here do nothing.
     * Subclasses override only the ones they handle.
     */
    @Override
    public void MB_LibraryInitialized(AldaViaLibrary aldaViaLibrary, String s) {
        if (aldaViaLibrary != null) {
            AppApplication.getInstance().setAldaVia(aldaViaLibrary);
        }
    }

    @Override
    public void MB_SettingEventReply(JSONObject jsonObject) {

    }

    @Override
    public void MB_NetworkAlertPrompt(int i) {

    }

    @Override
    public void MB_LocationUpdate(int i, int i1) {

    }

    @Override
    public void MB_UpdateCacheFinished() {

    }
}
