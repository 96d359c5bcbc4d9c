/*
 * Builds an alert telling the user they are not logged in, with a login button that signals the
 * rest of the app by broadcast.
 */
package com.zendatia.mobile.android.rental.controller;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zendatia.mobile.android.R;

public class LoginPromptDialog extends DialogFragment {

    public static LoginPromptDialog newInstance() {
        return new LoginPromptDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
            .setTitle(R.string.common_content_information)
            .setMessage(R.string.screen_rental_scooters_list_not_logged)
            .setPositiveButton(R.string.common_action_login, (dialog, which) -> {
                // The dialog is dismissed before the broadcast goes out; whatever receives this
                // action carries out the login, while cancel only dismisses.
                dialog.dismiss();
                getActivity().sendBroadcast(new Intent("com.zendatia.mobile.android.common.dialog.LOG_IN_DIALOG_ACTION"));
            })
            .setNegativeButton(R.string.common_action_cancel, (dialog, which) -> dialog.dismiss())
        .create();
    }
}
