/*
 * Builds a confirmation dialog for ending a rent, choosing its message from the remaining time and
 * pricing type passed as fragment arguments. Factory.newInstance packs those two values into the
 * argument Bundle, and onCreateDialog reads them back and picks a long or short message. The
 * Finish button reports the choice through a local broadcast with action FINISH_RENT_DIALOG_ACTION
 * rather than calling back into a host. Cancel only dismisses, via the shared
 * DismissClickListener.
 */
package com.zendatia.mobile.android.main.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.style.StyleSpan;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.rest.model.RentPricingType;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DurationFormatter;

import java.util.HashMap;

public final class FinishRentDialogFragment extends DialogFragment {

	/**
	 * Never filled in this class; it is only cleared in onDestroyView.
	 */
	private HashMap viewCache;

	public void clearViewCache() {
		if (viewCache != null) {
			viewCache.clear();
		}
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Arguments must have been set, as Factory.newInstance does; a fragment created without
		// them throws here.
		Bundle arguments = getArguments();
		if (arguments == null) {
			Intrinsics.throwNpe();
		}

		int timeLeft = arguments.getInt(FinishRentDialogFragment.FINISH_RENT_TIME_LEFT);
		Bundle arguments1 = getArguments();
		if (arguments1 == null) {
			Intrinsics.throwNpe();
		}

		// Falls back to RentPricingType.none when the key is absent, so valueOf below gets either
		// the name written by newInstance or the default.
		String name = arguments1.getString(FINISH_PAYMENT_MODEL_TYPE, RentPricingType.none.name());
		Intrinsics.checkExpressionValueIsNotNull(name, "arguments!!.getString(FI…ymentModelType.none.name)");

		RentPricingType paymentModelType = RentPricingType.valueOf(name);

		CharSequence message;
		// Only time_package rents with timeLeft of at least 60 get the long message. For example,
		// timeLeft 59, or any other pricing type, gets the short message.
		if (timeLeft >= 60 && Intrinsics.areEqual(paymentModelType, RentPricingType.time_package)) {

			// Formats the duration again on its own so that the same text can be found inside the
			// filled template and made bold.
			String text = new DurationFormatter(timeLeft).setShortUnits(true).build().toString();
			String string2 = getString(R.string.screen_main_map_finish_rent_dialog_message_long);
			Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.scree…rent_dialog_message_long)");

			CharSequence charSequence = (CharSequence) string2;
			DescriptionFormatter descriptionFormatter = new DescriptionFormatter();
			DurationFormatter durationFormatter = new DurationFormatter(timeLeft);
			CharSequence long_message = (CharSequence) descriptionFormatter.fillTemplate(charSequence, durationFormatter.setShortUnits(true).build());

			// The message must be Spannable for this cast to hold. The bold span covers start to
			// start plus text.length(), which is the first occurrence of the formatted duration.
			message = long_message;
			// make the remaining time bold inside the message
			int start = StringsKt.indexOf(long_message, text, 0, false);
			((Spannable) message).setSpan(new StyleSpan(Typeface.BOLD), start, text.length() + start, 0);

		} else {
			String string2 = getString(R.string.screen_main_map_finish_rent_dialog_message_short);
			Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.scree…ent_dialog_message_short)");

			CharSequence charSequence = (CharSequence) string2;
			message = charSequence;
		}


		FragmentActivity activity = getActivity();
		if (activity == null) {
			Intrinsics.throwNpe();
		}

		Context context = (Context) activity;

		// The hosting activity serves as the builder context, so the fragment must be attached
		// when the dialog is built.
		AlertDialog alert_dialog = (new AlertDialog.Builder(context))
				.setTitle(R.string.screen_main_map_finish_rent_dialog_title)
				.setMessage(message)
				.setPositiveButton(R.string.common_action_finish, (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int id) {
						// Dismisses first, then broadcasts. RentFragment listens for this action
						// and starts the stop-rent request.
						dialog.dismiss();
						FragmentActivity activity = FinishRentDialogFragment.this.getActivity();
						if (activity == null) {
							Intrinsics.throwNpe();
						}

						// A local broadcast reaches only receivers registered with
						// LocalBroadcastManager in this process.
						LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("FINISH_RENT_DIALOG_ACTION"));
					}
				}))
				.setNegativeButton(R.string.common_action_cancel, (DialogInterface.OnClickListener) DismissClickListener.instance).create();


		Intrinsics.checkExpressionValueIsNotNull(alert_dialog, "AlertDialog.Builder(acti…                .create()");
		return (Dialog) alert_dialog;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();

	}


	public static final class Factory {

		public final FinishRentDialogFragment newInstance(int timeLeft, RentPricingType paymentModelType) {
			Intrinsics.checkParameterIsNotNull(paymentModelType, "paymentModelType");
			FinishRentDialogFragment fragment = new FinishRentDialogFragment();
			Bundle bundle = new Bundle();
			// These literal keys must equal the FINISH_RENT_TIME_LEFT and
			// FINISH_PAYMENT_MODEL_TYPE constants that onCreateDialog reads.
			bundle.putInt("FINISH_RENT_TIME_LEFT", timeLeft);
			// Stored by enum name so that onCreateDialog can rebuild the value with valueOf.
			bundle.putString("FINISH_PAYMENT_MODEL_TYPE", paymentModelType.name());
			fragment.setArguments(bundle);
			return fragment;
		}

		private Factory() {
		}

		/**
		 * The marker argument is ignored; this constructor only delegates to the private one so
		 * the static Companion field can be built.
		 */
		public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
			this();
		}

	}

	public static final FinishRentDialogFragment.Factory Companion = new FinishRentDialogFragment.Factory((kotlin.jvm.internal.DefaultConstructorMarker) null);

	private static final String FINISH_RENT_TIME_LEFT = "FINISH_RENT_TIME_LEFT";
	private static final String FINISH_PAYMENT_MODEL_TYPE = "FINISH_PAYMENT_MODEL_TYPE";
}
