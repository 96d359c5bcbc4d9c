/*
 * Serializes a DrivingLicenseBundle into an Android Parcel and back, with the wrapper forwarding
 * writeToParcel to the static write and CREATOR to the static read. After the identity int the
 * layout is firstName, lastName, photoPath, licenseNumber, confirmation as 1 or 0, then expDate.
 * read and write must list these in the same order. The IdentityCollection they share turns a
 * second sighting of an instance into a bare identity that reads back as the same reference.
 */
package com.zendatia.mobile.android.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DrivingLicenseBundle$$Parcelable
        implements Parcelable, ParcelWrapper<DrivingLicenseBundle>
{
    private DrivingLicenseBundle drivingLicenseBundle;
    public static final Creator<DrivingLicenseBundle$$Parcelable> CREATOR = new Creator()
    {

        @Override
        public DrivingLicenseBundle$$Parcelable createFromParcel(Parcel parcel)
        {
            // Every unparcel gets its own identity map.
            return new DrivingLicenseBundle$$Parcelable(DrivingLicenseBundle$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public DrivingLicenseBundle$$Parcelable[] newArray(int size)
        {
            return new DrivingLicenseBundle$$Parcelable[size];
        }

    };

    public DrivingLicenseBundle$$Parcelable(DrivingLicenseBundle bundle)
    {
        drivingLicenseBundle = bundle;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public DrivingLicenseBundle getParcel()
    {
        return drivingLicenseBundle;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(drivingLicenseBundle, parcel, flags, new IdentityCollection());
    }

    public static DrivingLicenseBundle read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // An instance with this identity was already read or is still being built.
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (DrivingLicenseBundle) identityMap.get(identity);
        }
        // The new object occupies a reserved slot while its fields are read, and it is keyed by
        // the parcel identity once complete.
        int reservation = identityMap.reserve();
        DrivingLicenseBundle drivinglicensebundle = new DrivingLicenseBundle();
        identityMap.put(reservation, drivinglicensebundle);
        drivinglicensebundle.firstName = parcel.readString();
        drivinglicensebundle.lastName = parcel.readString();
        drivinglicensebundle.photoPath = parcel.readString();
        drivinglicensebundle.licenseNumber = parcel.readString();
        // Any value other than 1 reads as false.
        drivinglicensebundle.confirmation = parcel.readInt() == 1;
        drivinglicensebundle.expDate = parcel.readString();
        identityMap.put(identity, drivinglicensebundle);
        return drivinglicensebundle;
    }

    public static void write(DrivingLicenseBundle drivinglicensebundle, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(drivinglicensebundle);
        // A known instance costs one int here, because its fields were emitted where it first
        // appeared.
        if (identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // Registering before the fields keeps the identity ahead of them, which is where read
            // looks for it first.
            parcel.writeInt(identityMap.put(drivinglicensebundle));
            parcel.writeString(drivinglicensebundle.firstName);
            parcel.writeString(drivinglicensebundle.lastName);
            parcel.writeString(drivinglicensebundle.photoPath);
            parcel.writeString(drivinglicensebundle.licenseNumber);
            boolean confirmed;
            if (drivinglicensebundle.confirmation)
                confirmed = true;
            else
                confirmed = false;
            parcel.writeInt(confirmed ? 1 : 0);
            // expDate goes last, after the flag, matching the final readString in read.
            parcel.writeString(drivinglicensebundle.expDate);
        }
    }

}
