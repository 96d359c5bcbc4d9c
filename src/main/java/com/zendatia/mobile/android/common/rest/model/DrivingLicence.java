/*
 * A driving licence record filled from JSON by the Gson field names and parceled by Parceler
 * through DrivingLicence$$Parcelable, which reads and writes these public fields directly. The
 * expiry date and status stay as raw strings. translateStatus maps the status through
 * DrivingLicenceStatus to display text.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class DrivingLicence {

    /**
     * Document`s ID
     */
    @SerializedName("id")
    public int id;

    /**
     * ID of license
     */
    @SerializedName("document_id")
    public String documentId;

    /**
     * Expiry date
     */
    @SerializedName("exp_date")
    public String expDate;

    /**
     * License holder`s first name
     */
    @SerializedName("first_name")
    public String firstName;

    /**
     * License holder`s last name
     */
    @SerializedName("last_name")
    public String lastName;

    /**
     * Confirmation of license
     */
    @SerializedName("validity_statement")
    public boolean confirmation;

    /**
     * Photo
     */
    @SerializedName("photo")
    public String photo;

    /**
     * Status of license
     *
     * @see DrivingLicenceStatus
     */
    @SerializedName("license_status")
    public String licenseStatus;

    @Override
    public String toString() {
        return "DrivingLicence{" +
                "id=" + id +
                ", documentId='" + documentId + '\'' +
                ", expDate='" + expDate + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", confirmation=" + confirmation +
                ", licenseStatus='" + licenseStatus + '\'' +
                '}';
    }

    /**
     * Returns the localized description for the status, or an empty string when
     * DrivingLicenceStatus gives resource id 0 for it.
     */
    public String translateStatus(Context context) {
        DrivingLicenceStatus drivingLicenceStatus = DrivingLicenceStatus.getStatus(licenseStatus);
        return drivingLicenceStatus.descriptionRes != 0 ?
                context.getString(drivingLicenceStatus.descriptionRes) : "";
    }
}
