/*
 * Licence states matched by exact constant name. noPhoto and verifiedInvalid carry a string
 * resource id, and the other two carry 0.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.zendatia.mobile.android.R;

public enum DrivingLicenceStatus {

    noPhoto(R.string.screen_profile_profile_summary_driving_licence_no_photo),
    notVerified(0),
    verifiedValid(0),
    verifiedInvalid(R.string.screen_profile_profile_summary_driving_licence_verified_invalid);

    public int descriptionRes;

    DrivingLicenceStatus(int descriptionRes) {
        this.descriptionRes = descriptionRes;
    }

    public static DrivingLicenceStatus getStatus(String name) {
        try {
            // A null or unknown name makes valueOf throw. The exception is logged and notVerified
            // is returned instead, for example for "verified".
            return DrivingLicenceStatus.valueOf(name);
        } catch (Exception exception) {
            com.orhanobut.logger.Logger.e(exception, "getStatus");
            return DrivingLicenceStatus.notVerified;
        }
    }
}
