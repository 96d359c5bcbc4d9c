/*
 * Alert telling the user their profile is incomplete. The positive button dismisses it and sends a
 * system-wide broadcast with the fill-profile dialog action for any registered receiver, while
 * cancel only dismisses.
 */
package com.zendatia.mobile.android.rental.controller;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zendatia.mobile.android.R;

public class ProfileIncompleteDialog extends DialogFragment {
  /**
   * Takes no arguments, because onCreateDialog needs nothing beyond the host activity.
   */
  public static ProfileIncompleteDialog newInstance() {
    ProfileIncompleteDialog fragment = new ProfileIncompleteDialog();
    return fragment;
  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    return builder.setTitle(R.string.common_content_information)
        .setMessage(R.string.screen_rental_scooters_list_profile_incomplete)
        .setPositiveButton(R.string.screen_rental_scooters_list_go_to_profile,
            (dialog, which) -> {
              dialog.dismiss();
              getActivity().sendBroadcast(
                  new Intent("com.zendatia.mobile.android.common.dialog.FILL_PROFILE_DIALOG_ACTION"));
            })
        .setNegativeButton(R.string.common_action_cancel, (dialog, which) -> dialog.dismiss())
        .create();
  }
}
