package com.zendatia.mobile.android.training.controller;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zendatia.mobile.android.R;

/**
 * Dialog when user may select to watch or to skip the safety video.
 */
public class SafetyVideoDialogFragment extends DialogFragment {

	public static SafetyVideoDialogFragment newInstance() {
		return new SafetyVideoDialogFragment();
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		// The choice is reported only by broadcast: watch sends WATCH_LATER_DIALOG_ACTION, and
		// skip sends WATCH_LATER_DIALOG_CANCEL. Receivers must listen for these actions.
		return new AlertDialog.Builder(getActivity())
			.setTitle(R.string.common_content_information)
			.setMessage(R.string.screen_training_safety_video_warning)
			.setPositiveButton(R.string.common_action_watch_now,
					// handle watch now
					(dialog, id) -> {
						dialog.dismiss();
						// send broadcast with the choice
						getActivity().sendBroadcast(new Intent("com.zendatia.mobile.android.common.dialog.WATCH_LATER_DIALOG_ACTION"));
					})
			.setNegativeButton(R.string.common_action_skip,
					// handle skip
					(dialog, id) -> {
						dialog.dismiss();
						// send broadcast with the choice
						getActivity().sendBroadcast(new Intent("com.zendatia.mobile.android.common.dialog.WATCH_LATER_DIALOG_CANCEL"));
					}
			)
			.create();
	}
}
