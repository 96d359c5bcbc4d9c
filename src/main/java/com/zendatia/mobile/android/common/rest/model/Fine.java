/*
 * One charge in cents together with its FineType, read by Gson from fine_in_cents and fine_type;
 * fine_type is matched to a FineType constant by name.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;

public class Fine {
    @SerializedName("fine_in_cents")
    public int fineInCents;

    @SerializedName("fine_type")
    public FineType fineType;

    @Override
    public String toString() {
        return "Fine{" +
                "fineInCents=" + fineInCents +
                ", fineType=" + fineType +
                '}';
    }
}
