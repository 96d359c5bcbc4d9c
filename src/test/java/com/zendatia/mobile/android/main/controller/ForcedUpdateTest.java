/*
 * Raises the backend's minimum app version to 2.0.0 and has the application run subscribeAuth
 * again so it picks up that setting. It then opens the map and checks that a non-cancelable dialog
 * sits under UPDATE_APP_TAG.
 */
package com.zendatia.mobile.android.main.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 17: an app older than the backend's minimum version gets the update dialog on the map. */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest extends MainScreenTest {

    @Test
    public void olderAppGetsTheUpdateDialog() {
        backend.state().setMinimumAppVersion("2.0.0");
        AppApplication.getInstance().subscribeAuth();
        // Lets the auth subscription's requests settle before MainActivity is built; the dialog is
        // looked up only after another half second.
        AppRun.settle(1500);
        Intent map = new Intent(AppApplication.getInstance(), MainActivity.class)
                .putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "MAP");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, map).setup();
        AppRun.settle(500);

        DialogFragment dialog = (DialogFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag("UPDATE_APP_TAG");
        assertNotNull(dialog);
        // A non-cancelable DialogFragment can't be dismissed with back or an outside tap, so the
        // update can't be skipped.
        assertFalse(dialog.isCancelable());
        main.pause().stop().destroy();
    }
}
