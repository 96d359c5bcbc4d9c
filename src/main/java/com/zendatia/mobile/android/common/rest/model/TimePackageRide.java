package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * This POJO represents a time package or per minute ride option available in a zone.
 * If {@link #id} is PER_MINUTE_ID then the ride option is a per minute option.
 */

@Parcel
public class TimePackageRide {

    // marks the absence of a ride option id
    public static final int NO_ID = -1;

    // indicates a per minute ride option
    public static final int PER_MINUTE_ID = 0;

    @SerializedName("price_in_cents")
    public int priceInCents;

    @SerializedName("insurance_in_cents")
    public int insuranceInCents;

    /**
     * The JSON key is "zone", not "zone_id" as in SubscriptionPlan.
     */
    @SerializedName("zone")
    public int zoneId;

    /**
     * Compare with NO_ID and PER_MINUTE_ID. 0 means a per minute option, not a missing id.
     */
    @SerializedName("id")
    public int id;

    @SerializedName("time_interval_seconds")
    public int timeIntervalSeconds;

    @SerializedName("minimum_battery_level")
    public int minimumBatteryLevel;

}
