/*
 * Gathers license details. restore layers saved state, an incoming DrivingLicence and the user's
 * names, and fill copies another instance. isValid checks the fields with FieldValidator and also
 * requires the confirmation flag and a photoPath that names an existing file.
 */
package com.zendatia.mobile.android.profile.model;

import android.os.Bundle;

import com.zendatia.mobile.android.common.rest.model.DrivingLicence;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.utils.FieldValidator;
import com.zendatia.mobile.android.common.utils.StringUtils;
import com.zendatia.mobile.android.common.utils.formatters.TimeFormatter;

import java.io.File;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class DrivingLicenseBundle {

    /**
     * Key for this bundle in saved instance state.
     */
    public static final String DRIVING_LICENSE_BUNDLE = "DRIVING_LICENSE_BUNDLE";
    /**
     * Key for a wrapped DrivingLicence in the source Bundle.
     */
    public static final String DRIVING_LICENCE_OBJECT = "DRIVING_LICENCE_OBJECT";
    public String firstName;
    public String lastName;
    public String licenseNumber;
    public String expDate;
    public String photoPath;
    public boolean confirmation;

    public static File getPhoto(String path) {
        // An empty path gives null, so isValid treats a missing path like a missing file.
        if (StringUtils.isEmpty(path)) {
            return null;
        } else {
            return new File(path);
        }
    }

    public static DrivingLicenseBundle restore(Bundle instanceState, Bundle sourceState, User user) {
        DrivingLicenseBundle bundle = null;
        if (instanceState != null) {
            bundle = Parcels.unwrap(instanceState.getParcelable(DRIVING_LICENSE_BUNDLE));
        }
        if (bundle == null) {
            bundle = new DrivingLicenseBundle();
        }

        // Source licence values are applied after the restore, so they overwrite any names, number
        // and date saved in instanceState. photoPath and confirmation are left alone.
        if (sourceState != null) {
            DrivingLicence drivingLicence = Parcels.unwrap(sourceState.getParcelable(DRIVING_LICENCE_OBJECT));
            if (drivingLicence != null) {
                bundle.firstName = drivingLicence.firstName;
                bundle.lastName = drivingLicence.lastName;
                bundle.licenseNumber = drivingLicence.documentId;
                // expDate is reformatted from year-month-day with dashes to month/day/year with
                // slashes.
                bundle.expDate = new TimeFormatter(drivingLicence.expDate).setInputFormat("yyyy-MM-dd").setOutputFormat("MM/dd/yyyy").build().toString();
            }
        }

        // Profile names fill in only when both names are still empty, and user must then be
        // non-null.
        if (StringUtils.isEmpty(bundle.firstName) && StringUtils.isEmpty(bundle.lastName)) {
            bundle.firstName = user.firstName;
            bundle.lastName = user.lastName;
        }

        return bundle;
    }

    public void fill(DrivingLicenseBundle bundle) {
        this.firstName = bundle.firstName;
        this.lastName = bundle.lastName;
        this.licenseNumber = bundle.licenseNumber;
        this.expDate = bundle.expDate;
        this.photoPath = bundle.photoPath;
        this.confirmation = bundle.confirmation;
    }

    public boolean isValid() {
        int result = 0;
        File photo = getPhoto(photoPath);
        result += FieldValidator.validateFirstName(firstName);
        result += FieldValidator.validateLastName(lastName);
        result += FieldValidator.validateLicenseNumber(licenseNumber);
        result += FieldValidator.validateLicenseExpiry(expDate);

        // isFile is false for a missing path or a directory, so a deleted photo fails validation.
        return result == 0 && confirmation && photo != null && photo.isFile();
    }

}
