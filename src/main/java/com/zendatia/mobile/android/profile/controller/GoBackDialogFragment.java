package com.zendatia.mobile.android.profile.controller;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zendatia.mobile.android.R;

/**
 * Shows the outcome of a request as a message; its OK button closes the dialog and goes back one
 * screen (from reset password back to log in).
 */
public class GoBackDialogFragment extends DialogFragment {

    /**
     * The message goes into the arguments, so it survives when the framework recreates the
     * fragment.
     */
    public static GoBackDialogFragment newInstance(final CharSequence message) {
        GoBackDialogFragment frag = new GoBackDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence("GO_BACK_DIALOG_MESSAGE", message);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final CharSequence message = getArguments().getCharSequence("GO_BACK_DIALOG_MESSAGE");

        // Only the button leaves the screen; back or an outside touch would skip going back.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.common_action_ok, (dialog, id) -> {
                    dialog.dismiss();
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                })
                .create();
    }
}
