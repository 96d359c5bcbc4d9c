/*
 * Carries one string that Gson reads from and writes to the JSON key token.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;

public class AuthToken {
    @SerializedName("token")
    public String token;
}
