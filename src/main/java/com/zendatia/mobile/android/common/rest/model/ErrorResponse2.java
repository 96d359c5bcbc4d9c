/*
 * Holds the error code read from a REST error body, and toString prints it back as JSON through
 * Gson.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ErrorResponse2 {
    @SerializedName("code")
    public String code;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
