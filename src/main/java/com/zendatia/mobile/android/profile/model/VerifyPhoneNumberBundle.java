/*
 * Holds the state of a phone-verification step (code, phone number, message) and moves it in and
 * out of an Android Bundle through Parceler, whose generated $$Parcelable wrapper reads and writes
 * these package-private fields directly. restore rebuilds it from saved state or falls back to the
 * user's phone, and fill copies another instance over this one.
 */
package com.zendatia.mobile.android.profile.model;

import android.os.Bundle;

import com.zendatia.mobile.android.common.rest.model.User;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class VerifyPhoneNumberBundle {

    /**
     * Key under which the wrapped instance is looked up in the saved Bundle.
     */
    public static final String VERIFICATION_CODE_BUNDLE_TAG = "VERIFICATION_CODE_BUNDLE_TAG";

    String verificationCode;
    String phoneNumber;
    String message;


    public static VerifyPhoneNumberBundle restore(Bundle bundle, User user, String devCode) {
        // A null bundle skips the lookup; otherwise the stored parcelable is unwrapped back to
        // this type.
        VerifyPhoneNumberBundle state =
                bundle != null ? (VerifyPhoneNumberBundle) Parcels
                        .unwrap(bundle.getParcelable(VERIFICATION_CODE_BUNDLE_TAG)) : null;
        if (state == null) {
            // The constructor takes (verificationCode, phoneNumber, message), so the fallback
            // starts with no code, takes user.phone and stores devCode as the message.
            state = new VerifyPhoneNumberBundle(null, user.phone, devCode);
        }
        return state;
    }

    public boolean fill(VerifyPhoneNumberBundle state) {
        // On null, returns false and leaves this instance unchanged; otherwise all three fields
        // are overwritten, including with nulls.
        if (state == null) {
            return false;
        }
        setVerificationCode(state.getVerificationCode());
        setMessage(state.getMessage());
        setPhoneNumber(state.getPhoneNumber());

        return true;
    }

    public VerifyPhoneNumberBundle() {
    }

    public VerifyPhoneNumberBundle(String verificationCode, String phoneNumber,
            String message) {
        this.verificationCode = verificationCode;
        this.phoneNumber = phoneNumber;
        this.message = message;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getMessage() {
        return message;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "VerifyPhoneNumberBundle{" +
                "verificationCode='" + verificationCode + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
