/*
 * Keeps one rent's basic payment history data plus optional detailed data for saving and restoring
 * screen state. restore falls back to a new bundle, so callers never get null from it.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Bundle;

import com.zendatia.mobile.android.common.rest.model.PaymentHistoryRent;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryRentDetails;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class RentDetailsBundle {

    public static final String RENT_DETAILS_BUNDLE = "RENT_DETAILS_BUNDLE";

    /**
     * Starts non-null, and setBasicData hands new data to this object's fill instead of replacing
     * it, so the same instance is kept while its contents change.
     */
    PaymentHistoryRent basicData = new PaymentHistoryRent();
    PaymentHistoryRentDetails detailsData;

    public RentDetailsBundle() {
    }

    /**
     * Returns false and changes nothing for null; otherwise basic data goes through basicData.fill
     * while the details reference is shared between both bundles.
     */
    public boolean fill(RentDetailsBundle another) {
        if (another == null) {
            return false;
        }
        setBasicData(another.basicData);
        setDetailsData(another.detailsData);
        return true;
    }

    public PaymentHistoryRent getBasicData() {
        return basicData;
    }

    public void setBasicData(PaymentHistoryRent rentData) {
        basicData.fill(rentData);
    }

    public PaymentHistoryRentDetails getDetailsData() {
        return detailsData;
    }

    public void setDetailsData(PaymentHistoryRentDetails detailsData) {
        this.detailsData = detailsData;
    }

    public static RentDetailsBundle restore(Bundle savedInstanceState) {
        RentDetailsBundle rentDetailsBundle = null;
        if (savedInstanceState != null) {
            rentDetailsBundle = Parcels.unwrap(savedInstanceState.getParcelable(RENT_DETAILS_BUNDLE));
        }

        // Covers both no saved state and a saved state without this key.
        if (rentDetailsBundle == null) {
            rentDetailsBundle = new RentDetailsBundle();
        }

        return rentDetailsBundle;
    }
}
