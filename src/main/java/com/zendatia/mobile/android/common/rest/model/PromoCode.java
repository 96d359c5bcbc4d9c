/*
 * Holds one promotion code, read from or sent as JSON key code.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;

public class PromoCode {

    @SerializedName("code")
    public String code;
}
