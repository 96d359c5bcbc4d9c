/*
 * Builds a two-button alert asking the user to turn on location services.
 */
package com.zendatia.mobile.android.rental.controller;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zendatia.mobile.android.R;

public class LocationServiceDialog extends DialogFragment {

    /**
     * Takes no arguments, so nothing is stored in the fragment's argument bundle.
     */
    public static LocationServiceDialog newInstance() {
        LocationServiceDialog dialog = new LocationServiceDialog();
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
            .setTitle(R.string.common_content_information)
            .setMessage(R.string.common_action_location_service_turn_on)
            .setPositiveButton(R.string.common_action_settings, (dialog, which) -> {
                // Opens the system location settings screen from the hosting activity, then closes
                // this dialog; the cancel button only dismisses.
                getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                dialog.dismiss();
            })
            .setNegativeButton(R.string.common_action_cancel, ((dialog, which) -> {
                dialog.dismiss();
            }))
        .create();
    }
}
