/*
 * Carries a rent identifier under JSON key rent_id; boxed, so it may be null.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;

public class RentReference {
    @SerializedName("rent_id")
    public Integer rentId;
}
