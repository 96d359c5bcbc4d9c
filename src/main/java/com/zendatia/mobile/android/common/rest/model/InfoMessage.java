/*
 * Carries a summary and a text read from JSON under those keys, and toString renders both back to
 * JSON through a new Gson instance.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class InfoMessage {
    @SerializedName("summary")
    public String summary;
    @SerializedName("text")
    public String text;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
