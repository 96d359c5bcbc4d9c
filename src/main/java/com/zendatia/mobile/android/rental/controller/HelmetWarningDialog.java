/*
 * Shows an information alert with the rental check list warning. OK dismisses it and sends a
 * system-wide broadcast with the helmet dialog action, so a receiver registered for that action
 * carries the flow on. Cancel only dismisses the dialog.
 */
package com.zendatia.mobile.android.rental.controller;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zendatia.mobile.android.R;

public class HelmetWarningDialog extends DialogFragment {
  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    return builder.setTitle(R.string.common_content_information)
        .setMessage(R.string.screen_rental_check_list_warning)
        .setPositiveButton(R.string.common_action_ok,
            (dialog, which) -> {
              dialog.dismiss();
              // The dialog is dismissed before the broadcast goes out, and getActivity() must
              // still return the host activity at this point for the broadcast to be sent.
              getActivity().sendBroadcast(
                  new Intent("com.zendatia.mobile.android.common.dialog.HELMET_DIALOG_ACTION"));
            })
        .setNegativeButton(R.string.common_action_cancel, (dialog, which) -> dialog.dismiss())
        .create();
  }

  public static HelmetWarningDialog newInstance() {
    HelmetWarningDialog fragment = new HelmetWarningDialog();
    return fragment;
  }
}
