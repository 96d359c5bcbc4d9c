/*
 * Shows an alert that summarises the user's top-up balance, loaded from app storage when the
 * fragment is created. When the user has recurring top-up details, a second paragraph is added
 * that uses the price from those details and a threshold value from the stored metadata. Both
 * texts fill string templates with amounts built by CurrencyFormatter, with zero cents dropped.
 * Pressing OK closes the alert and broadcasts actionKey so other components can react.
 */
package com.zendatia.mobile.android.rental.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;

import kotlin.jvm.internal.Intrinsics;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.rest.model.UserTopUpDetails;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;

import java.util.HashMap;

public final class TopUpSummaryDialog extends DialogFragment {
    public User user;
    private HashMap viewCache;

    /**
     * Fills the common summary template with one formatted amount, which the caller passes as the
     * user's total balance.
     */
    private final Spannable buildSummaryMessage(int topUpValue) {
        DescriptionFormatter descriptionFormatter = new DescriptionFormatter();
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        String template = context.getString(R.string.screen_rental_top_up_account_summary_message_common);
        Intrinsics.checkExpressionValueIsNotNull((Object) template, "context!!.getString(R.st…t_summary_message_common)");
        return descriptionFormatter.fillTemplate(template, new CurrencyFormatter(topUpValue)
                .setDropZeroCents(true).build());
    }

    private final Spannable buildRecurringMessage(UserTopUpDetails details, int topUpValue) {
        DescriptionFormatter descriptionFormatter = new DescriptionFormatter();
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        String template = context.getString(R.string.screen_rental_top_up_account_summary_message_recurring);
        Intrinsics.checkExpressionValueIsNotNull((Object) template, "context!!.getString(R.st…ummary_message_recurring)");
        // The template takes the two amounts in order: first the price from the top-up details,
        // then the passed amount.
        return descriptionFormatter.fillTemplate(template, new CurrencyFormatter(details.priceInCents)
                .setDropZeroCents(true).build(), new CurrencyFormatter(topUpValue)
                .setDropZeroCents(true).build());
    }

    private final int getSummaryTopUpAmount() {
        // Read from storage metadata each time it is called, so a change in the stored metadata
        // shows up the next time the dialog is built.
        return AppApplication.getInstance().getStorage().getMetaData().recurringPaymentsThresholdInCents;
    }

    public static final Companion Companion = new Companion();
    /**
     * Tag and broadcast action, both also exposed through Companion for callers that show the
     * dialog or listen for its result.
     */
    public static final String tagKey = "TOP_UP_ACCOUNT_SUMMARY_TAG";
    public static final String actionKey = "com.zendatia.mobile.android.rental.controller.TOP_UP_ACCOUNT_SUMMARY_ACTION";

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment calls onCreate before onCreateDialog, so user is set by the time the
        // message is built.
        User user = AppApplication.getInstance().getStorage().getUser();
        Intrinsics.checkExpressionValueIsNotNull((Object) user, "AppApplication.getApp().storage.restoreUser()");
        this.user = user;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Two cases: with recurring details the message has both paragraphs, and without them it
        // has only the balance summary.
        UserTopUpDetails topUpDetails = user.topUpDetail;
        CharSequence message = null;
        if (topUpDetails != null) {
            Spannable balanceSummary = buildSummaryMessage(user.totalBalance);
            Spannable summary = buildRecurringMessage(topUpDetails, getSummaryTopUpAmount());
            // The two parts are joined with a blank line between them, giving the balance
            // paragraph and then the recurring paragraph.
            message = balanceSummary + "\n\n" + summary;
        }
        // Reached with a null message only when topUpDetails is null.
        if (message == null) {
            message = buildSummaryMessage(user.totalBalance);
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        AlertDialog result = new AlertDialog.Builder(activity)
                .setTitle(R.string.screen_rental_top_up_account_summary_title)
                .setMessage(message)
                .setPositiveButton(R.string.common_action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int i) {
                        // The alert is dismissed before the broadcast. Activity lookup throws if
                        // the fragment has already been detached.
                        dialog.dismiss();
                        FragmentActivity activity = getActivity();
                        if (activity == null) {
                            Intrinsics.throwNpe();
                        }
                        activity.sendBroadcast(new Intent(Companion.getActionKey()));
                    }
                })
                .create();
        Intrinsics.checkExpressionValueIsNotNull((Object) result, "AlertDialog.Builder(acti…                .create()");
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getTagKey() {
            return TopUpSummaryDialog.tagKey;
        }

        public final String getActionKey() {
            return TopUpSummaryDialog.actionKey;
        }

        public final TopUpSummaryDialog newInstance() {
            return new TopUpSummaryDialog();
        }
    }
}
