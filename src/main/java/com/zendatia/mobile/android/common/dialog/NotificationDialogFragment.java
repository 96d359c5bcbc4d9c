/*
 * Asks the user to allow notifications and reports the answer as a broadcast. The positive and
 * negative buttons send different actions, then dismiss the dialog.
 */
package com.zendatia.mobile.android.common.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zendatia.mobile.android.R;

public class NotificationDialogFragment extends DialogFragment {
    public static NotificationDialogFragment newInstance() {
        return new NotificationDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(this.getActivity())
                .setTitle(R.string.common_action_notification_dialog_title)
                .setMessage(R.string.common_action_notification_dialog_message)
                .setPositiveButton(R.string.common_action_allow, (dialog, id) -> {
                    // Intents carry only the action, with no extras, so receivers cannot tell
                    // which screen showed the dialog.
                    this.getActivity().sendBroadcast(new Intent("com.zendatia.mobile.android.common.dialog.TURN_ON_NOTIFICATION_DIALOG_OK_ACTION"));
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.common_action_later, (dialog, id) -> {
                    this.getActivity().sendBroadcast(new Intent("com.zendatia.mobile.android.common.dialog.TURN_ON_NOTIFICATION_DIALOG_CANCEL_ACTION"));
                    dialog.dismiss();
                })
                .create();
    }
}
