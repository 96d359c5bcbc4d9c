package com.zendatia.mobile.android.common.result;

import com.zendatia.mobile.android.common.rest.model.ErrorResponse;

/**
 * What a loader or request hands to its screen. The status (also read and written as the code) is
 * 1 when the data is there, 2 on an error, 3 when there is no connection; 0 until it is set.
 */
public class LoadResult {

    private int status;
    private int type;
    private String message;
    private Object data;
    private ErrorResponse error;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return status;
    }

    public void setCode(int code) {
        this.status = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public ErrorResponse getError() {
        return error;
    }

    public void setError(ErrorResponse error) {
        this.error = error;
    }
}
