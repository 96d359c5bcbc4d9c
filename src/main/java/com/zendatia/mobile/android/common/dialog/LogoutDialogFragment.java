/*
 * Confirms logout with a two-button alert. Only the positive choice sends a broadcast, which any
 * registered receiver can act on; cancel just closes the dialog.
 */
package com.zendatia.mobile.android.common.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zendatia.mobile.android.R;

public class LogoutDialogFragment extends DialogFragment {
    public static LogoutDialogFragment newInstance() {
        return new LogoutDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(this.getActivity())
                .setTitle(R.string.common_content_information)
                .setMessage(R.string.profile_account_logout)
                .setPositiveButton(R.string.common_action_logout, (dialog, id) -> {
                    // The dialog is dismissed before the broadcast is sent, the reverse of the
                    // order in the other confirmation dialogs here.
                    dialog.dismiss();
                    this.getActivity().sendBroadcast(new Intent("com.zendatia.mobile.android.common.dialog.LOGOUT_DIALOG_ACTION"));
                })
                .setNegativeButton(R.string.common_action_cancel, (dialog, id) -> dialog.dismiss())
                .create();
    }
}
