/*
 * Data holder for a promo code that Gson fills from the JSON keys named in each SerializedName and
 * that the Parceler annotation makes parcelable; toString prints every field, for example
 * PromoCodeDetails{type='x', valueInCents=500, ...}.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class PromoCodeDetails {

    @SerializedName("type")
    public String type;

    @SerializedName("value_in_cents")
    public int valueInCents;

    @SerializedName("description")
    public String description;

    @SerializedName("code")
    public String code;

    @SerializedName("valid_from")
    public int validFrom;

    @SerializedName("valid_until")
    public int validUntil;

    /**
     * The parcel reader calls this no-argument constructor to create an empty instance, then
     * assigns the fields afterwards.
     */
    public PromoCodeDetails() {
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("PromoCodeDetails{");
        sb.append("type='").append(type).append('\'');
        sb.append(", valueInCents=").append(valueInCents);
        sb.append(", description='").append(description).append('\'');
        sb.append(", code='").append(code).append('\'');
        sb.append(", validFrom=").append(validFrom);
        sb.append(", validUntil=").append(validUntil);
        sb.append('}');
        return sb.toString();
    }
}
