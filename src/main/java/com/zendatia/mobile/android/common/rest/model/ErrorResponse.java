/*
 * Error body read by Gson from the code, is_error, message, user_title and user_msg keys; toString
 * prints it back as JSON.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("is_error")
    public boolean isError;
    @SerializedName("message")
    public String message;
    @SerializedName("user_title")
    public String userTitle;
    @SerializedName("user_msg")
    public String userMsg;
    public boolean isFlagged;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
