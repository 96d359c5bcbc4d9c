/*
 * Describes a user's top-up as parsed from JSON: amounts in cents, creation time, and a nullable
 * recurring flag.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;
import org.parceler.Parcel;

/**
 * UserTopUpDetails$$Parcelable reads and writes these fields directly, in a fixed order, so it
 * must change whenever a field is added here.
 */
@Parcel
public class UserTopUpDetails {

    @SerializedName("id")
    public int id;

    @SerializedName("created_datetime")
    public long createdDatetime;

    @SerializedName("recurring")
    public Boolean recurring;

    @SerializedName("price_in_cents")
    public int priceInCents;

    @SerializedName("bonus_in_cents")
    public int bonusInCents;

    @Override
    public String toString() {
        return "UserTopUpDetails{" +
                "id=" + id +
                ", createdDatetime=" + createdDatetime +
                ", recurring=" + recurring +
                ", priceInCents=" + priceInCents +
                ", bonusInCents=" + bonusInCents +
                '}';
    }
}
