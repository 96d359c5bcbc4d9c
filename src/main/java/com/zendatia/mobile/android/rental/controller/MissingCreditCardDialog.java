/*
 * Builds an alert about a missing credit card whose two buttons each dismiss it and send a
 * different broadcast action.
 */
package com.zendatia.mobile.android.rental.controller;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zendatia.mobile.android.R;

public class MissingCreditCardDialog extends DialogFragment {

    public static MissingCreditCardDialog newInstance() {
        return new MissingCreditCardDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.screen_rental_top_up_account_missing_credit_card_title)
                .setMessage(R.string.screen_rental_top_up_account_missing_credit_card_message)
                .setPositiveButton(R.string.screen_rental_top_up_account_missing_credit_card_add, (dialog, which) -> {
                    dialog.dismiss();
                    // Receivers tell the outcomes apart by action: this one for adding a card, the
                    // CANCEL action below for declining.
                    getActivity().sendBroadcast(new Intent("com.zendatia.mobile.android.common.dialog.MISSING_CREDIT_CARD_ACTION"));
                })
                .setNegativeButton(R.string.common_action_cancel, ((dialog, which) -> {
                    dialog.dismiss();
                    // Cancel is broadcast as well, so listeners hear about a refusal and not only
                    // about an add.
                    getActivity().sendBroadcast(new Intent("com.zendatia.mobile.android.common.dialog.MISSING_CREDIT_CARD_CANCEL"));
                }))
        .create();
    }
}
