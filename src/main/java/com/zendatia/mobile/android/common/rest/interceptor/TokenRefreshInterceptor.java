/*
 * Checks the stored credentials before each request. When the user is logged in but the session
 * has expired, it asks the auth client for a delegation token with the refresh token and waits on
 * a shared lock until a callback answers. onSuccess puts the parsed reply into a pending field and
 * onFailure only reports the error; both notify the lock. intercept then copies any pending token
 * and expiry into the stored credentials, saves them, and proceeds with the original request even
 * if the refresh failed.
 */
package com.zendatia.mobile.android.common.rest.interceptor;

import com.auth0.api.ParameterBuilder;
import com.auth0.api.callback.BaseCallback;
import com.orhanobut.logger.Logger;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.storage.model.Credentials;
import com.zendatia.mobile.android.common.utils.AnalyticsEvents;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;

public class TokenRefreshInterceptor implements BaseCallback, Interceptor {

    /**
     * Guards the pending credentials and pairs the waiting intercept call with the callback that
     * wakes it.
     */
    private final Object lock = new Object();
    private Credentials credentials;
    private StorageManager credentialStore;

    public TokenRefreshInterceptor(StorageManager storageManager) {
        this.credentialStore = storageManager;
    }

    /**
     * Values over 1000 are halved, so 3600 becomes 1800 while 900 stays 900. A null input comes
     * back unchanged because the unboxing exception is swallowed.
     */
    private Integer normalizeExpiresIn(Integer expiresIn) {
        try {
            if (expiresIn > 1000) {
                // halve long lifetimes
                expiresIn = expiresIn / 2;
            }
        } catch (Exception e) {
        }
        return expiresIn;
    }

    private void logoutIfBroken() {
        // when the stored credentials are broken, log the user out and report it
        if (credentialStore.getCredentials().isBroken()) {
            AppApplication.getInstance().clearSession();
            String message = "Manual, refresh token is empty.";
            AnalyticsEvents.sendTokenUpdateFailure(message);
        }
    }

    public void storeTokenResponse(Map<String, Object> response) {
        synchronized (lock) {
            String token = (String) response.get("id_token");
            // store expiration to validate it on each request
            Object in = response.get("expires_in");
            // expires_in may arrive as a String or an Integer; a missing key or any other type
            // leaves 0, which makes the expiry equal to now.
            Integer expiresIn = 0;
            if (in instanceof String) {
                expiresIn = Integer.valueOf((String) in);
            }
            if (in instanceof Integer) {
                expiresIn = (Integer) in;
            }
            expiresIn = normalizeExpiresIn(expiresIn);
            // Seconds become milliseconds in int arithmetic before widening, so 1800 gives now
            // plus 1,800,000 ms.
            long expDate = System.currentTimeMillis() + expiresIn * 1000;

            this.credentials = new Credentials();
            this.credentials.token = token;
            this.credentials.expDate = expDate;

            AnalyticsEvents.sendTokenUpdateSuccess();
            lock.notify();
        }
    }

    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        try {
            synchronized (lock) {
                logoutIfBroken();
                Credentials currentCredentials = credentialStore.getCredentials();
                // when user is logged in but the session is no longer valid
                if (currentCredentials.isLogged() && !currentCredentials.isSessionValid()) {
                    // all responses are handled by REST callbacks
                    ParameterBuilder params = new ParameterBuilder()
                            .clearAll()
                            .set("refresh_token", currentCredentials.refreshToken)
                            .set("api_type", "app");
                    // The reply arrives through onSuccess or onFailure, and each notifies the lock
                    // to end the wait below.
                    AppApplication.getInstance().getAuthClient().delegation().addParameters(params.asDictionary()).start(this);
                    // wait response processed to retrieve new credentials
                    lock.wait();
                    // Null means the refresh failed, so the old token and expiry are saved
                    // unchanged; the pending value is cleared after copying.
                    if (this.credentials != null) {
                        currentCredentials.token = this.credentials.token;
                        currentCredentials.expDate = this.credentials.expDate;
                        this.credentials = null;
                    }
                    credentialStore.saveCredentials(currentCredentials);
                }
            }
        } catch (Exception e) {
            String message = e.getMessage();
            AnalyticsEvents.sendTokenUpdateFailure(message);
        }
        // Runs with the unchanged request; because intercept is synchronized, requests through one
        // instance still pass one at a time.
        return chain.proceed(chain.request());
    }

    @Override
    public void onFailure(Throwable error) {
        synchronized (lock) {
            Logger.e(error, "refreshToken");
            String message = error.getMessage();
            AnalyticsEvents.sendTokenUpdateFailure(message);
            lock.notify();
        }
    }

    @Override
    public void onSuccess(Object response) {
        this.storeTokenResponse((Map) response);
    }
}
