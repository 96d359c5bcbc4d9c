/*
 * Adds three headers to each request passing through the OkHttp chain: a JSON content type, a
 * bearer token when the stored credentials hold one, and a user agent built from app resources and
 * the OS API level. The token is read from the store on every call, so newly saved credentials
 * apply from the next request.
 */
package com.zendatia.mobile.android.common.rest.interceptor;

import android.os.Build;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private StorageManager credentialStore;

    public HeaderInterceptor(StorageManager storageManager) {
        this.credentialStore = storageManager;
    }

    private String buildUserAgent() {
        AppApplication app = AppApplication.getInstance();
        String appName = app.getString(R.string.zappapp_name);
        String device = app.getVersionName();
        String os = "os: " + Build.VERSION.SDK_INT;
        String userAgent = appName + " Android (" + device + "; " + os + ")";
        return userAgent;
    }

    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        String authToken = credentialStore.getCredentials().token;

        Request.Builder ongoing = chain.request().newBuilder();
        // addHeader appends rather than replaces, so a header of the same name already on the
        // request stays alongside this one.
        ongoing.addHeader("Content-Type", "application/json");

        // When StringUtils reports the token empty, no Authorization header is sent and the
        // request goes out unauthenticated.
        if (!StringUtils.isEmpty(authToken)) {
            ongoing.addHeader("Authorization", "Bearer " + authToken);
        }
        ongoing.addHeader("User-Agent", buildUserAgent());

        return chain.proceed(ongoing.build());
    }
}
