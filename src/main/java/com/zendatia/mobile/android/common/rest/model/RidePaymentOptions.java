/*
 * The fields are boxed, so they can be null. A default Gson, as in toString, leaves null fields
 * out of the JSON, so unset options are omitted.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class RidePaymentOptions {
    @SerializedName("recurring")
    public Boolean recurring;
    @SerializedName("zone_id")
    public Integer zoneId;
    @SerializedName("out_of_zone")
    public Boolean outOfZone;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
