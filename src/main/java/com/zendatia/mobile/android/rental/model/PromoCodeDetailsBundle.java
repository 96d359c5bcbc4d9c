/*
 * Holds a promo code's basic data and its details, restores them from a Bundle under
 * PROMO_CODE_DETAILS_BUNDLE and copies them from another instance. basicData is created in the
 * constructor and later updated in place through its own fill. detailsData is swapped by
 * reference.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Bundle;
import android.os.Parcelable;

import com.zendatia.mobile.android.common.rest.model.PaymentHistoryPromoCode;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryPromoCodeDetails;

import org.parceler.Parcel;

@Parcel
public class PromoCodeDetailsBundle {
    public static final String PROMO_CODE_DETAILS_BUNDLE = "PROMO_CODE_DETAILS_BUNDLE";
    PaymentHistoryPromoCode basicData;
    PaymentHistoryPromoCodeDetails detailsData;

    public PromoCodeDetailsBundle() {
        // setBasicData relies on this object existing, since it calls fill on it instead of
        // replacing it.
        basicData = new PaymentHistoryPromoCode();
    }

    /**
     * Never returns null; with no saved state or nothing to unwrap, it gives a fresh bundle.
     */
    public static PromoCodeDetailsBundle restore(Bundle savedInstanceState){
        PromoCodeDetailsBundle obj = null;
        if(savedInstanceState != null){
            Parcelable parcelable = savedInstanceState.getParcelable(PROMO_CODE_DETAILS_BUNDLE);
            obj = org.parceler.Parcels.unwrap(parcelable);
        }
        if(obj == null){
            return new PromoCodeDetailsBundle();
        }
        return obj;
    }

    public boolean fill(PromoCodeDetailsBundle bundle){
        // A null source leaves this bundle untouched and returns false.
        if(bundle == null)
            return false;
        setBasicData(bundle.basicData);
        setDetailsData(bundle.detailsData);
        return true;
    }

    public PaymentHistoryPromoCode getBasicData() {
        return basicData;
    }

    public PaymentHistoryPromoCodeDetails getDetailsData() {
        return detailsData;
    }

    public void setBasicData(PaymentHistoryPromoCode basicData) {
        // The reference returned by getBasicData stays the same; only its contents are overwritten
        // from the argument.
        this.basicData.fill(basicData);
    }

    public void setDetailsData(PaymentHistoryPromoCodeDetails detailsData) {
        this.detailsData = detailsData;
    }
}
