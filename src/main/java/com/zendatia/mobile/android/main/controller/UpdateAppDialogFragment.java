/*
 * Single-button information dialog asking the user to update the app. Pressing the button
 * dismisses the dialog and sends a broadcast.
 */
package com.zendatia.mobile.android.main.controller;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zendatia.mobile.android.R;

public class UpdateAppDialogFragment extends DialogFragment {

    public static UpdateAppDialogFragment newInstance() {
        return new UpdateAppDialogFragment();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.common_content_information)
                .setMessage(R.string.common_action_update_app_message)
                .setPositiveButton(R.string.common_action_update_now, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // Unlike the finish-rent dialog, this uses Context.sendBroadcast rather than
                    // LocalBroadcastManager, so receivers must be registered on a Context to get
                    // it.
                    getActivity().sendBroadcast(new Intent("com.zendatia.mobile.android.common.dialog.UPDATE_APP_DIALOG_ACTION"));
                })
                .create();
    }
}
