/*
 * Turns a Throwable into an ErrorResponse with texts that can be shown to a user. Known network
 * exceptions map to fixed resource messages and are flagged, and auth client errors take their
 * response description. Retrofit HTTP errors either map 403 to a permission message or parse the
 * error body as JSON. Anything still missing afterwards is filled from the network state, the
 * throwable's message and a default title.
 */
package com.zendatia.mobile.android.common.utils;

import com.auth0.api.APIClientException;
import com.google.gson.Gson;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse;
import com.zendatia.mobile.android.common.rest.model.RideStatusCodes;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import retrofit2.Response;

public class ErrorMapper {
    public static ErrorResponse errorFromResource(int id) {
        String msg = AppApplication.getInstance().getString(id);
        return buildError(msg);
    }

    /**
     * The technical message is left empty and the error is not flagged; toErrorInfo sets isFlagged
     * afterwards for network failures.
     */
    private static ErrorResponse buildError(String msg) {
        ErrorResponse errorInfo = new ErrorResponse();
        errorInfo.message = "";
        errorInfo.userMsg = msg;
        errorInfo.userTitle = AppApplication.getInstance().getString(R.string.common_content_information);
        errorInfo.code = RideStatusCodes.defaultStatus;
        errorInfo.isError = true;
        errorInfo.isFlagged = false;
        return errorInfo;
    }

    public static ErrorResponse toErrorInfo(Throwable throwable) {
        AppApplication app = AppApplication.getInstance();

        ErrorResponse errorInfo = null;
        try {
            if (throwable instanceof ConnectException) {
                errorInfo = errorFromResource(R.string.error_network_no_connection);
                errorInfo.isFlagged = true;
            } else if (throwable instanceof UnknownHostException) {
                errorInfo = errorFromResource(R.string.error_network_no_connection);
                errorInfo.isFlagged = true;
            } else if (throwable instanceof SocketTimeoutException) {
                errorInfo = errorFromResource(R.string.error_network_timeout);
                errorInfo.isFlagged = true;
            } else if (throwable instanceof APIClientException) {
                APIClientException authError = (APIClientException)throwable;
                // The description entry of the auth response map becomes the user message; a
                // missing map or a non-string value throws and falls to the catch below.
                String msg = (String) authError.getResponseError().get("description");
                errorInfo = buildError(msg);
            } else if (throwable instanceof HttpException) {
                //Get response from throwable
                HttpException responseBody = (HttpException) throwable;
                Response<?> x = responseBody.response();
                if(x.code() == 403) {
                    errorInfo = errorFromResource(R.string.error_network_no_permission);
                } else {
                    Gson gson = new Gson();
                    // Any other status is read as a JSON ErrorResponse from the error body; Gson
                    // returns null for an empty body, which leaves the fallback below to fill it.
                    errorInfo = gson.fromJson(x.errorBody().string(), ErrorResponse.class);
                }
            }
        } catch (Exception ex) {
            // A read or parse failure is only logged, so errorInfo stays null and the fallback
            // builds one.
            com.orhanobut.logger.Logger.e(ex, "Read error object failed");
        }
        if(errorInfo == null) {
            // Unmapped or unreadable errors report no connection when the device is offline, and
            // otherwise use the throwable's own message.
            if(NetworkUtils.isNetworkConnected(app.getApplicationContext()) == false) {
                errorInfo = errorFromResource(R.string.error_network_no_connection);
                errorInfo.isFlagged = true;
            } else {
                errorInfo = buildError(throwable.getMessage());
            }
        }
        // Parsed backend bodies may lack these fields, so an empty title and message get the
        // default title and the throwable's message.
        if(StringUtils.isEmpty(errorInfo.userTitle)) {
            errorInfo.userTitle = app.getString(R.string.common_content_information);
        }
        if(StringUtils.isEmpty(errorInfo.userMsg)) {
            errorInfo.userMsg = throwable.getMessage();
        }
        return errorInfo;
    }

}
