/*
 * Carries a user, arrays of prepaid top-ups and subscription plans, a zone id and a minimal
 * balance for recurring payments. restore reads them back from a Bundle stored under
 * PAYMENTS_BUNDLE.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Bundle;
import android.os.Parcelable;

import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan;
import com.zendatia.mobile.android.common.rest.model.User;

import java.util.Arrays;

import org.parceler.Parcel;

@Parcel
public class PaymentsBundle {
    private static final String PAYMENTS_BUNDLE = "PAYMENTS_BUNDLE";

    public User user;

    public PrepaidTopUp[] prepaidTopUps;

    public int zoneId;

    public int minimalBalanceForRecurring;

    public SubscriptionPlan[] subscriptionPlans;

    /**
     * Never returns null. A null bundle, or a value that unwraps to null, yields a new
     * PaymentsBundle whose user and arrays are null and whose ints are zero.
     */
    public static PaymentsBundle restore(Bundle bundle) {
        PaymentsBundle paymentsBundle = null;
        if (bundle != null) {
            Parcelable parcelable = bundle.getParcelable(PAYMENTS_BUNDLE);
            paymentsBundle = org.parceler.Parcels.unwrap(parcelable);
        }
        if (paymentsBundle != null) {
            return paymentsBundle;
        }
        return new PaymentsBundle();
    }

    @Override
    public String toString() {
        // Only zoneId, user, prepaidTopUps and minimalBalanceForRecurring are printed;
        // subscriptionPlans is left out.
        return "PaymentsBundle{" +
                "zoneId=" + zoneId +
                "user=" + user +
                ", prepaidTopUps=" + Arrays.toString(prepaidTopUps) +
                ", minimalBalanceForRecurring=" + minimalBalanceForRecurring +
                '}';
    }


}
