/*
 * Pairs display text with an integer value as read from JSON; toString prints it back as JSON.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class SelectOption {

    @SerializedName("text")
    public String text;

    @SerializedName("value")
    public int value;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
