package com.zendatia.mobile.android.common.utils.promotions;

import com.aldavia.library.AldaViaLibrary;

import org.json.JSONObject;

/**
 * Predefined listener for aldavia events
 * extended this class for easy handling of aldavia callbacks
 */

public class AldaViaListener implements AldaViaLibrary.AldaViaLibraryInterface {
    /**
     * Every callback here does nothing. Subclasses override only the ones they handle.
     */
    @Override
    public void MB_LibraryInitialized(AldaViaLibrary aldaViaLibrary, String s) {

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
