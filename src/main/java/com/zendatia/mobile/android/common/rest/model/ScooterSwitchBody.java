/*
 * Two-string request body whose Gson keys are reason_id and other_description; toString serializes
 * it with Gson, for example {"reason_id":"2","other_description":""}.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class ScooterSwitchBody {

    @SerializedName("reason_id")
    public String reasonId = "";

    @SerializedName("other_description")
    public String otherDescription = "";

    public ScooterSwitchBody() {
    }

    /**
     * These arguments may be null, unlike the empty-string defaults; Gson's toJson then leaves
     * that key out.
     */
    public ScooterSwitchBody(final String reasonId, final String otherDescription) {
        this.reasonId = reasonId;
        this.otherDescription = otherDescription;
    }

    @Override
    public String toString() {
        final Gson gson = new Gson();
        return gson.toJson(this);
    }
}
