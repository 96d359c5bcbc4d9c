/*
 * Holds promo code details to keep across state saves; restore reads them back from a saved Bundle
 * under PROMO_CODE_SUMMARY_BUNDLE, and isValid reports whether details are present.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Bundle;

import com.zendatia.mobile.android.common.rest.model.PromoCodeDetails;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class PromoCodeSummaryBundle {

    public static final String PROMO_CODE_SUMMARY_BUNDLE = "PROMO_CODE_SUMMARY_BUNDLE";

    public PromoCodeDetails details;

    /**
     * Returns null when savedInstanceState is null, so callers must handle a missing bundle.
     */
    public static PromoCodeSummaryBundle restore(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return Parcels.unwrap(savedInstanceState.getParcelable(PROMO_CODE_SUMMARY_BUNDLE));
        }
        return null;
    }

    /**
     * Copies the details reference, so both bundles share one object; another must not be null.
     */
    public void fill(PromoCodeSummaryBundle another) {
        this.details = another.details;
    }

    public boolean isValid() {
        return details != null;
    }

    @Override
    public String toString() {
        return "EnterPromoCodeBundle{" +
                "details='" + details + '\'' +
                '}';
    }
}
