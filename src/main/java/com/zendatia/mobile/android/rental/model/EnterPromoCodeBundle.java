/*
 * Holds a promo code string, restores it from a saved-state Bundle stored under
 * ENTER_PROMO_CODE_BUNDLE, copies it from another instance and checks it with FieldValidator.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Bundle;
import android.os.Parcelable;

import com.zendatia.mobile.android.common.utils.FieldValidator;

import org.parceler.Parcel;

@Parcel
public class EnterPromoCodeBundle {
    public static final String ENTER_PROMO_CODE_BUNDLE = "ENTER_PROMO_CODE_BUNDLE";
    public String code;


    /**
     * Returns null when there is no saved state or nothing unwraps from the key, so callers must
     * handle a missing bundle.
     */
    public static EnterPromoCodeBundle restore(Bundle savedInstanceState){
        EnterPromoCodeBundle obj = null;
        if(savedInstanceState != null){
            Parcelable parcelable = savedInstanceState.getParcelable(ENTER_PROMO_CODE_BUNDLE);
            obj = org.parceler.Parcels.unwrap(parcelable);
        }
        return obj;
    }

    public void fill(EnterPromoCodeBundle data){
        // data must be non-null; only the code reference is copied.
        this.code = data.code;
    }

    public boolean isValid() {
        // The code counts as valid only when validatePromoCode returns 0; any other return is
        // treated as invalid.
        return FieldValidator.validatePromoCode(code) == 0;
    }

    @Override
    public String toString() {
        return "EnterPromoCodeBundle{" +
                "code='" + code + '\'' +
                '}';
    }
}
