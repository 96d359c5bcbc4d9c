/*
 * Persists login tokens and their expiry in the private "Credentials" preferences file; the
 * methods are synchronized, so loads, saves and clears on one instance do not interleave.
 */
package com.zendatia.mobile.android.common.storage.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendatia.mobile.android.common.storage.model.Credentials;
import com.zendatia.mobile.android.common.utils.StringUtils;

public class CredentialsStore extends StringArrayCodec<Credentials> {

    private static final String TAG_TOKEN = "TAG_TOKEN";
    private static final String TAG_REFRESH_TOKEN = "TAG_REFRESH_TOKEN";
    private static final String TAG_EXP_DATE = "TAG_EXP_DATE";

    private SharedPreferences preferences;

    public CredentialsStore(Context context) {
        this.preferences = context.getSharedPreferences("Credentials", Context.MODE_PRIVATE);
    }

    synchronized
    public Credentials loadCredentials() {
        // Missing values come back as empty strings and an expiry of 0; a Credentials object is
        // returned on every call.
        Credentials data = new Credentials();
        data.token = preferences.getString(TAG_TOKEN, "");
        data.refreshToken = preferences.getString(TAG_REFRESH_TOKEN, "");
        data.expDate = preferences.getLong(TAG_EXP_DATE, 0);
        return data;
    }

    synchronized
    public boolean saveCredentials(Credentials data) {
        if (data == null) {
            return false;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TAG_TOKEN, data.token);
        editor.putLong(TAG_EXP_DATE, data.expDate);
        String refreshToken = data.refreshToken;
        // An empty refresh token is not written, so the one saved earlier stays, while the access
        // token and expiry are overwritten on every save.
        if (!StringUtils.isEmpty(refreshToken)) {
            editor.putString(TAG_REFRESH_TOKEN, refreshToken);
        }
        return editor.commit();
    }

    synchronized
    public boolean clearCredentials() {
        // Wipes the whole Credentials file, so loadCredentials then returns empty tokens and
        // expiry 0.
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        return editor.commit();
    }
}
