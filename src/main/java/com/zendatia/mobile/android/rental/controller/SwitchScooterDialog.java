/*
 * Shows an untitled dialog with a header, an optional body text and an image chosen by vehicle
 * type, all taken from the fragment arguments. Its single button closes the dialog and sends a
 * fixed broadcast action, so other components can react to the user's confirmation.
 */
package com.zendatia.mobile.android.rental.controller;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.ImageCardBinding;
import com.zendatia.mobile.android.common.rest.model.Scooter;
import com.zendatia.mobile.android.common.utils.VehicleResources;

public class SwitchScooterDialog extends DialogFragment {
    public static SwitchScooterDialog newInstance(String headerMessage, String bodyMessage, String vehicle_type) {
        SwitchScooterDialog authenticationDialogFragment = new SwitchScooterDialog();
        Bundle arguments = new Bundle();
        // These three keys must match the ones read in onCreateView. A null argument is stored as
        // null.
        arguments.putString("MESSAGE_DIALOG_MESSAGE_HEADER", headerMessage);
        arguments.putString("MESSAGE_DIALOG_MESSAGE_BODY", bodyMessage);
        arguments.putString("MESSAGE_VEHICLE_TYPE", vehicle_type);
        authenticationDialogFragment.setArguments(arguments);
        return authenticationDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ZappTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageCardBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_switch_scooter, container, false);
        // getArguments() is non-null only when the dialog was created through newInstance.
        // Otherwise these reads throw a NullPointerException.
        String header = getArguments().getString("MESSAGE_DIALOG_MESSAGE_HEADER");
        String body = getArguments().getString("MESSAGE_DIALOG_MESSAGE_BODY");
        String vehicle_type = getArguments().getString("MESSAGE_VEHICLE_TYPE");

        binding.headerText.setText(header);
        // A null body hides the body text entirely, so an empty view does not take up space in the
        // layout.
        if (body == null)
            binding.bodyText.setVisibility(View.GONE);
        else
            binding.bodyText.setText(body);


        // Only a parsed type of SCOOTER shows the electric cycle image. Every other result,
        // including one from a null type, shows the kick scooter image.
        if (VehicleResources.INSTANCE.parseVehicleType(vehicle_type) == Scooter.VehicleType.SCOOTER)
            binding.imageView.setImageResource(R.drawable.switch_electric_cycle);
        else
            binding.imageView.setImageResource(R.drawable.switch_kick_scooter);

        binding.awesomeButton.setOnClickListener(v -> {
            // The dialog is dismissed before the broadcast is sent, and the broadcast carries no
            // extras, only the action name.
            dismiss();
            getActivity().sendBroadcast(new Intent("com.zendatia.mobile.android.common.dialog.SWITCH_SCOOTER_DIALOG_ACTION"));
        });

        return binding.getRoot();
    }

}
