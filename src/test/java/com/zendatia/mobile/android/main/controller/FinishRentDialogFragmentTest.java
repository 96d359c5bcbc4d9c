/*
 * Shows FinishRentDialogFragment in a bare AppCompatActivity and checks its confirm button and its
 * message. show calls AppRun.freshProcess and builds a new activity for each dialog, and it runs
 * pending fragment transactions so the dialog exists before ShadowDialog is read. The activity
 * field is kept so the broadcast test can register on that activity's LocalBroadcastManager.
 */
package com.zendatia.mobile.android.main.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.common.rest.model.RentPricingType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinishRentDialogFragmentTest {

    private AppCompatActivity activity;

    private AlertDialog show(int timeLeft, RentPricingType type) {
        AppRun.freshProcess();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FinishRentDialogFragment.Companion.newInstance(timeLeft, type)
                .show(activity.getSupportFragmentManager(), "finish");
        // show only commits a transaction, so it is executed here before getLatestDialog is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        // The message is read from the platform's android.R.id.message view inside the
        // AlertDialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void confirmingSendsTheFinishBroadcast() {
        AlertDialog dialog = show(30, RentPricingType.per_minute);
        List<String> received = new ArrayList<>();
        // The receiver is registered after the dialog is up and before the click, and listens only
        // for FINISH_RENT_DIALOG_ACTION.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("FINISH_RENT_DIALOG_ACTION"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // LocalBroadcastManager delivers asynchronously through the main looper, so the looper is
        // idled before the count is taken.
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onlyATimePackageWithAMinuteLeftWarnsAboutTheRemainingTime() {
        // 120 seconds left on a time package gets the warning, while 59 on a time package and 120
        // on per-minute pricing both get the plain question, so the warning needs the package type
        // and, per the test's name, at least a minute; the absence of _VALUE_ shows the text's
        // placeholder was filled in.
        String packageLeft = message(show(120, RentPricingType.time_package));
        assertTrue(packageLeft, packageLeft.startsWith("You still have "));
        assertFalse(packageLeft, packageLeft.contains("_VALUE_"));

        assertEquals("Do you want to finish your ride now?", message(show(59, RentPricingType.time_package)));
        assertEquals("Do you want to finish your ride now?", message(show(120, RentPricingType.per_minute)));
    }
}
