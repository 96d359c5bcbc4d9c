/*
 * Manages one fixed file named driving_license in the app's internal files directory.
 * getDrivingLicenseFile creates it empty when it is absent and returns it, and clearDrivingLicense
 * deletes it, treating a missing file as already cleared.
 */
package com.zendatia.mobile.android.common.utils;

import android.support.annotation.Nullable;

import com.zendatia.mobile.android.AppApplication;

import java.io.File;

public class DrivingLicenseFiles {

    @Nullable
    public static File getDrivingLicenseFile() {

        File file = null;
        try {
            file = new File(AppApplication.getInstance().getFilesDir(), "driving_license");
            if (file.createNewFile()) {
                // ownerOnly true limits the write permission to the owning app.
                file.setWritable(true, true);
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "getDrivingLicense: " + e.getMessage());
        }

        // Null only when building the File threw; if createNewFile fails, the File is still
        // returned.
        return file;
    }

    public static boolean clearDrivingLicense() {
        File drivingLicense = getDrivingLicenseFile();
        // getDrivingLicenseFile creates the file first, so the result normally comes from delete.
        return drivingLicense == null || !drivingLicense.isFile() || drivingLicense.delete();
    }

}
