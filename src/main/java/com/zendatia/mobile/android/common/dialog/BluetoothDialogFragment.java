/*
 * Asks whether to turn Bluetooth on and reports the choice as an app-wide broadcast, with one
 * action for the positive button and another for the negative button, instead of a callback.
 * Either button then dismisses the dialog.
 */
package com.zendatia.mobile.android.common.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zendatia.mobile.android.R;

public class BluetoothDialogFragment extends DialogFragment {
    /**
     * Takes no arguments, so a recreated instance rebuilds the same dialog.
     */
    public static BluetoothDialogFragment newInstance() {
        return new BluetoothDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(this.getActivity())
                .setTitle(R.string.common_action_bluetooth_dialog_title)
                .setMessage(R.string.common_action_bluetooth_dialog_message)
                .setPositiveButton(R.string.common_action_turn_it_on, (dialog, id) -> {
                    // The intent carries no extras; receivers tell the answers apart only by
                    // action name.
                    this.getActivity().sendBroadcast(new Intent("com.zendatia.mobile.android.common.dialog.TURN_ON_BLUETOOTH_DIALOG_OK_ACTION"));
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.common_action_later, (dialog, id) -> {
                    this.getActivity().sendBroadcast(new Intent("com.zendatia.mobile.android.common.dialog.TURN_ON_BLUETOOTH_DIALOG_CANCEL_ACTION"));
                    dialog.dismiss();
                })
                .create();
    }
}
