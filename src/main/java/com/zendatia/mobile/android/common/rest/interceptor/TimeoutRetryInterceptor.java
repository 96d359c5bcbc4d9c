/*
 * Forwards each request and, if that attempt throws SocketTimeoutException, proceeds once more
 * with a rebuilt copy of the request; a second timeout or any other IOException reaches the
 * caller.
 */
package com.zendatia.mobile.android.common.rest.interceptor;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class TimeoutRetryInterceptor implements Interceptor {

    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (SocketTimeoutException e) {
            // retry the call once after a timeout
            return chain.proceed(chain.request().newBuilder().build());
        }
    }
}
