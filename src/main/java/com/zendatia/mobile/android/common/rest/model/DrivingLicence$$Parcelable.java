/*
 * Wraps a DrivingLicence so it can travel in an Android Parcel, using Parceler's
 * IdentityCollection so each instance is written once and referred to by id after that. read and
 * write must use the same sequence: an identity int, first name, last name, licence status, photo,
 * document id, id, confirmation flag as an int, then expiry date.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DrivingLicence$$Parcelable
        implements Parcelable, ParcelWrapper<com.zendatia.mobile.android.common.rest.model.DrivingLicence> {

    public static final Parcelable.Creator<DrivingLicence$$Parcelable> CREATOR
            = new Parcelable.Creator<DrivingLicence$$Parcelable>() {

        @Override
        public DrivingLicence$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read starts with a fresh identity map, so identities resolve only
            // within one parcel.
            return new DrivingLicence$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public DrivingLicence$$Parcelable[] newArray(int size) {
            return new DrivingLicence$$Parcelable[size];
        }
    };


    private com.zendatia.mobile.android.common.rest.model.DrivingLicence drivingLicence;


    public DrivingLicence$$Parcelable(com.zendatia.mobile.android.common.rest.model.DrivingLicence licence) {

        drivingLicence = licence;

    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        write(drivingLicence, parcel, flags, new IdentityCollection());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.zendatia.mobile.android.common.rest.model.DrivingLicence getParcel() {
        return drivingLicence;
    }

    public static com.zendatia.mobile.android.common.rest.model.DrivingLicence read(Parcel parcel, IdentityCollection identityMap) {

        int identity = parcel.readInt();
        // A known identity returns the licence already built. An identity that is still only
        // reserved means the licence refers to itself while it is being built, and that is
        // rejected.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (com.zendatia.mobile.android.common.rest.model.DrivingLicence) identityMap.get(identity);
            }
        } else {
            // The slot is reserved and bound before the fields are read, so nested reads could
            // resolve back to this licence.
            int reservation = identityMap.reserve();
            com.zendatia.mobile.android.common.rest.model.DrivingLicence licence = new com.zendatia.mobile.android.common.rest.model.DrivingLicence();

            identityMap.put(reservation, licence);

            licence.firstName = parcel.readString();
            licence.lastName = parcel.readString();
            licence.licenseStatus = parcel.readString();
            licence.photo = parcel.readString();
            licence.documentId = parcel.readString();
            licence.id = parcel.readInt();
            licence.confirmation = parcel.readInt() == 1;
            licence.expDate = parcel.readString();


            // Binds the licence under the identity read from the parcel, so later references in
            // the same parcel return this same object.
            identityMap.put(identity, licence);
            return licence;
        }
    }

    public static void write(com.zendatia.mobile.android.common.rest.model.DrivingLicence licence, Parcel parcel, int flags, IdentityCollection identityMap) {

        // -1 means the licence has not been written yet; any other value means only its identity
        // goes into the parcel and the fields are skipped.
        int existingId = identityMap.getKey(licence);
        if (existingId != -1) {
            parcel.writeInt(existingId);
        } else {
            parcel.writeInt(identityMap.put(licence));


            parcel.writeString(licence.firstName);


            parcel.writeString(licence.lastName);


            parcel.writeString(licence.licenseStatus);


            parcel.writeString(licence.photo);


            parcel.writeString(licence.documentId);

            parcel.writeInt(licence.id);


            // The confirmation boolean travels as 1 or 0, matching the readInt() == 1 check in
            // read.
            int flag = (licence.confirmation == false) ? 0 : 1;

            parcel.writeInt(flag);


            parcel.writeString(licence.expDate);

        }
    }
}
