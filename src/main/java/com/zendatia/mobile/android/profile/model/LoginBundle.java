/*
 * Holds an email and a password, validated by FieldValidator and restored from saved state under
 * LOGIN_BUNDLE.
 */
package com.zendatia.mobile.android.profile.model;

import android.os.Bundle;

import com.zendatia.mobile.android.common.utils.FieldValidator;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class LoginBundle {

    public static final String LOGIN_BUNDLE = "LOGIN_BUNDLE";
    public String email;
    public String password;

    public boolean fill(LoginBundle bundle) {
        // false tells the caller nothing was copied, and the fields stay as they were.
        if (bundle == null) return false;

        this.email = bundle.email;
        this.password = bundle.password;
        return true;
    }

    public boolean isValid() {
        int result = 0;
        result += FieldValidator.validateEmail(email);
        // Passes false here, while sign-up passes true for the same check.
        result += FieldValidator.validatePassword(password, false);

        return result == 0;
    }

    @Override
    public String toString() {
        return "LoginBundle{" +
                "email='" + email + '\'' +
                ", password='" + password +
                '}';
    }

    public static LoginBundle restore(Bundle instanceState) {
        LoginBundle bundle = null;

        if (instanceState != null)
            bundle = Parcels.unwrap(instanceState.getParcelable(LOGIN_BUNDLE));

        // Never returns null: missing state or a missing saved entry yields an empty bundle.
        return bundle == null ? new LoginBundle() : bundle;
    }
}
