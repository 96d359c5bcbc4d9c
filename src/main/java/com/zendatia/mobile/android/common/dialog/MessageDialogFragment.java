/*
 * Shows a title, message and one positive button whose label resource is passed in. The three
 * values travel in fragment arguments so a recreated dialog shows the same text, while the click
 * listener lives only in a field.
 */
package com.zendatia.mobile.android.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zendatia.mobile.android.R;

public class MessageDialogFragment extends DialogFragment {
    /**
     * The default listener just dismisses. A listener set later is a plain field and is not saved,
     * so a dialog recreated by the framework falls back to this default.
     */
    private DialogInterface.OnClickListener positiveListener = (dialog, id) -> dialog.dismiss();

    public static MessageDialogFragment newInstance(final CharSequence title, final CharSequence message) {
        // Uses the standard OK label.
        return newInstance(title, message, R.string.common_action_ok);
    }

    public static MessageDialogFragment newInstance(final CharSequence title, final CharSequence message, final int positive) {
        MessageDialogFragment frag = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence("MESSAGE_DIALOG_TITLE", title);
        args.putCharSequence("MESSAGE_DIALOG_MESSAGE", message);
        args.putInt("MESSAGE_DIALOG_POSITIVE", positive);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Takes effect only if called before onCreateDialog, which reads the field once when building
     * the buttons.
     */
    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final CharSequence title = getArguments().getCharSequence("MESSAGE_DIALOG_TITLE");
        final CharSequence message = getArguments().getCharSequence("MESSAGE_DIALOG_MESSAGE");
        // Falls back to the OK label if the key is missing.
        final int positive = getArguments().getInt("MESSAGE_DIALOG_POSITIVE",
                R.string.common_action_ok);

        return new AlertDialog.Builder(this.getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .create();
    }
}
