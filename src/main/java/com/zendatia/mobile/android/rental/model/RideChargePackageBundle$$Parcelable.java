/*
 * Wraps a RideChargePackageBundle so it can travel in an Android Parcel. writeToParcel and CREATOR
 * each start a fresh IdentityCollection and hand off to the static write and read. Those two must
 * handle the same sequence: an identity int, then totalPrice, time and minimumBatteryLevel as
 * ints, then the status constant's name or null. The identity int lets an instance already written
 * in the same pass be sent as a bare back-reference. On reading, such an int returns the object
 * already built rather than reading any fields.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RideChargePackageBundle$$Parcelable
    implements Parcelable, ParcelWrapper<RideChargePackageBundle>
{

    private RideChargePackageBundle rideChargePackageBundle;
    public static final android.os.Parcelable.Creator<RideChargePackageBundle$$Parcelable> CREATOR = new android.os.Parcelable.Creator()
    {

        public RideChargePackageBundle$$Parcelable parseParcel(Parcel parcel)
        {
            // Each top-level read starts with an empty IdentityCollection, so back-references
            // resolve only within this one parcel pass.
            return new RideChargePackageBundle$$Parcelable(((RideChargePackageBundle) (RideChargePackageBundle$$Parcelable.read(parcel, new IdentityCollection()))));
        }

        public RideChargePackageBundle$$Parcelable[] newParcelArray(int i)
        {
            return new RideChargePackageBundle$$Parcelable[i];
        }

        public Object[] newArray(int i)
        {
            // Delegates so the Creator returns a correctly typed wrapper array.
            return ((Object []) (newParcelArray(i)));
        }

        public Object createFromParcel(Parcel parcel)
        {
            return parseParcel(parcel);
        }
    };

    public RideChargePackageBundle$$Parcelable(RideChargePackageBundle rideChargePackageBundle1)
    {
        rideChargePackageBundle = rideChargePackageBundle1;
    }

    public int describeContents()
    {
        return 0;
    }

    public RideChargePackageBundle getParcel()
    {
        return rideChargePackageBundle;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(rideChargePackageBundle, parcel, i, new IdentityCollection());
    }

    public static RideChargePackageBundle read(Parcel parcel, IdentityCollection identityMap)
    {
        RideChargePackageBundle rideChargePackageBundle1;
        // The first int is always the identity key written by write.
        int identity = parcel.readInt();
        if(identityMap.containsKey(identity))
        {
            // A reserved key means the object with this identity is still being built, so meeting
            // it again would be a loop; an exception is thrown instead of returning a half-filled
            // object.
            if(identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (RideChargePackageBundle)identityMap.get(identity);
            }
        }
        // The new instance is registered under a reservation before its fields are read. After
        // reading, it is also stored under the identity from the parcel, so later back-references
        // to that number return this same object.
        int reservation = identityMap.reserve();
        rideChargePackageBundle1 = new RideChargePackageBundle();
        identityMap.put(reservation, rideChargePackageBundle1);
        // These reads must stay in the same order as the writes in write, or every following field
        // is misread.
        rideChargePackageBundle1.totalPrice = parcel.readInt();
        rideChargePackageBundle1.time = parcel.readInt();
        rideChargePackageBundle1.minimumBatteryLevel = parcel.readInt();
        String statusName = parcel.readString();
        RideChargeStatus ridechargestatus;
        if(statusName == null)
        {
            ridechargestatus = null;
        } else
        {
            // A name that matches no RideChargeStatus constant makes Enum.valueOf throw
            // IllegalArgumentException.
            ridechargestatus = Enum.valueOf(RideChargeStatus.class, statusName);
        }
        rideChargePackageBundle1.status = ridechargestatus;
        identityMap.put(identity, rideChargePackageBundle1);
        return rideChargePackageBundle1;
    }

    public static void write(RideChargePackageBundle rideChargePackageBundle1, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // getKey returns -1 for an object not yet recorded. Otherwise only its existing key is
        // written, with no fields, which matches the early return in read.
        int identity = identityMap.getKey(rideChargePackageBundle1);
        if(identity != -1)
        {
            parcel.writeInt(identity);
            return;
        }
        // put records the bundle and returns its new key, which is written ahead of the fields.
        parcel.writeInt(identityMap.put(rideChargePackageBundle1));
        parcel.writeInt(rideChargePackageBundle1.totalPrice);
        parcel.writeInt(rideChargePackageBundle1.time);
        parcel.writeInt(rideChargePackageBundle1.minimumBatteryLevel);
        RideChargeStatus ridechargestatus = rideChargePackageBundle1.status;
        // A null status is written as a null string, which read turns back into null.
        parcel.writeString(ridechargestatus == null ? null : ridechargestatus.name());
    }
}
