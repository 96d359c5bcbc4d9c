/*
 * Holds sign-up entries (email, password, names and an agreement flag), copies them from another
 * instance, validates them and restores them from saved state under SIGN_UP_USER_BUNDLE.
 */
package com.zendatia.mobile.android.profile.model;

import android.os.Bundle;

import com.zendatia.mobile.android.common.utils.FieldValidator;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class SignUpUserBundle {

    public static final String SIGN_UP_USER_BUNDLE = "SIGN_UP_USER_BUNDLE";
    public String email;
    public String password;
    public String firstName;
    public String lastName;
    public boolean agreement;

    public boolean fill(SignUpUserBundle bundle) {
        // A null source copies nothing and returns false.
        if (bundle == null) return false;

        this.firstName = bundle.firstName;
        this.lastName = bundle.lastName;
        this.email = bundle.email;
        this.password = bundle.password;
        this.agreement = bundle.agreement;
        return true;
    }

    public boolean isValid() {
        int result = 0;
        result += FieldValidator.validateEmail(email);
        // Passes true here, while login passes false for the same check.
        result += FieldValidator.validatePassword(password, true);
        result += FieldValidator.validateFirstName(firstName);
        result += FieldValidator.validateLastName(lastName);
        // An unset agreement adds 1, so it alone makes the bundle invalid even when every field
        // passes.
        result += agreement ? 0 : 1;

        return result == 0;
    }

    @Override
    public String toString() {
        return "SignUpUserBundle{" +
                "email='" + email + '\'' +
                ", password='" + password + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", agreement=" + agreement +
                '}';
    }

    public static SignUpUserBundle restore(Bundle instanceState) {
        SignUpUserBundle bundle = null;

        if (instanceState != null)
            bundle = Parcels.unwrap(instanceState.getParcelable(SIGN_UP_USER_BUNDLE));

        // Missing state or a missing saved entry gives an empty bundle, never null.
        return bundle == null ? new SignUpUserBundle() : bundle;
    }
}
