/*
 * Latitude and longitude pair that Gson maps to lat and lng; both are 0.0 after the empty
 * constructor.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class GeoLocation {

    public GeoLocation() {

    }

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;


    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
