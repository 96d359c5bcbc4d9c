/*
 * Fine kinds, each with a string resource id; other carries 0, which no Android resource id uses.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.zendatia.mobile.android.R;

public enum FineType {
    out_of_zone(R.string.screen_rental_payment_history_rent_penalty_for_crossing_boundaries),
    other(0);

    public int descRes;


    FineType(int descRes) {
        this.descRes = descRes;
    }
}
