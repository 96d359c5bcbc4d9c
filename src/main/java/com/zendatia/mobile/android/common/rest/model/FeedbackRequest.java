/*
 * Request body pairing a password with feedback text, which Gson writes under the password and
 * feedback keys.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class FeedbackRequest {
    @SerializedName("password")
    public String password;

    @SerializedName("feedback")
    public String feedback;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
