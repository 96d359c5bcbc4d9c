/*
 * Card states matched by exact constant name, each carrying a string resource id; active carries 0
 * instead.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.zendatia.mobile.android.R;

public enum CreditCardStatus {

    active(0),
    inactive(R.string.screen_profile_profile_summary_credit_card_inactive),
    removed(R.string.screen_profile_profile_summary_credit_card_removed);

    public int descriptionRes;

    CreditCardStatus(int descriptionRes) {
        this.descriptionRes = descriptionRes;
    }

    public static CreditCardStatus getStatus(String name) {
        try {
            // valueOf is case-sensitive and throws on null or unknown text. Both cases are logged
            // and mapped to inactive, so "ACTIVE" yields inactive.
            return CreditCardStatus.valueOf(name);
        } catch (Exception exception) {
            com.orhanobut.logger.Logger.e(exception, "getStatus");
            return CreditCardStatus.inactive;
        }
    }
}
