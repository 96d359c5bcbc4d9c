/*
 * Plain token holder, serialized by Parceler. It has checks for whether exactly one token is
 * present, whether both tokens and an expiry are set, and whether the expiry lies ahead of the
 * clock.
 */
package com.zendatia.mobile.android.common.storage.model;

import com.zendatia.mobile.android.common.utils.StringUtils;

import org.joda.time.DateTime;
import org.parceler.Parcel;

@Parcel
public class Credentials{

    public String token;
    public String refreshToken;
    public long expDate;

    /**
     * True when exactly one of the two tokens is non-empty. Both present or both empty gives
     * false.
     */
    public boolean isBroken() {
        final boolean hasToken = !StringUtils.isEmpty(token);
        final boolean hasRefreshToken = !StringUtils.isEmpty(refreshToken);
        return (hasToken && !hasRefreshToken) || (!hasToken && hasRefreshToken);
    }

    public boolean isLogged() {
        return !StringUtils.isEmpty(token) && !StringUtils.isEmpty(refreshToken) && expDate > 0;
    }

    public boolean isSessionValid() {
        // Treats expDate as epoch milliseconds and compares it with the clock. Tokens are not
        // checked.
        return expDate > System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "token: " + token + " refreshToken: " + refreshToken + " expDate: " + new DateTime(expDate);
    }
}
