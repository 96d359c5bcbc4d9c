/*
 * Moves a DisclaimersBundle through an Android Parcel as a Parceler ParcelWrapper. write emits an
 * identity int and then fineTime, fineAmount and step, and read consumes the same values in the
 * same order. An IdentityCollection maps identities to instances, so a bundle referenced twice is
 * written once and read back as one object. The steps list is not written, so a read bundle has an
 * empty list until DisclaimersBundle.restore fills it.
 */
package com.zendatia.mobile.android.training.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DisclaimersBundle$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<DisclaimersBundle> {
    private DisclaimersBundle disclaimersBundle$$0;

    public DisclaimersBundle$$Parcelable(DisclaimersBundle bundle) {
        disclaimersBundle$$0 = bundle;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(disclaimersBundle$$0, parcel, flags, new org.parceler.IdentityCollection());
    }

    public static void write(DisclaimersBundle bundle, Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // -1 means this bundle has not been written yet. A known bundle is written as its identity
        // alone, and read resolves it from its map.
        int identity = identityMap.getKey(bundle);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        } else {
            parcel.writeInt(identityMap.put(bundle));
            // This order (fineTime, fineAmount, step) must match read. Changing one side alone
            // would silently swap the ints.
            parcel.writeInt(bundle.fineTime);
            parcel.writeInt(bundle.fineAmount);
            parcel.writeInt(bundle.step);
            return;
        }
    }

    public int describeContents() {
        return 0;
    }

    public DisclaimersBundle getParcel() {
        return disclaimersBundle$$0;
    }

    public static final android.os.Parcelable.Creator<DisclaimersBundle$$Parcelable> CREATOR = new android.os.Parcelable.Creator<DisclaimersBundle$$Parcelable>() {


        public DisclaimersBundle$$Parcelable createFromParcel(Parcel parcel) {
            return new DisclaimersBundle$$Parcelable(DisclaimersBundle$$Parcelable.read(parcel, new org.parceler.IdentityCollection()));
        }

        public DisclaimersBundle$$Parcelable[] newArray(int size) {
            return new DisclaimersBundle$$Parcelable[size];
        }
    };

    /**
     * The first int is the identity. If it is already mapped, the existing instance is returned
     * without reading any fields.
     */
    public static DisclaimersBundle read(Parcel parcel, org.parceler.IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (DisclaimersBundle) identityMap.get(identity);
        }
        // Reserving a slot before filling the fields lets a reference back to a half-built
        // instance be detected. Such a reference throws instead of returning an incomplete object.
        int reservation = identityMap.reserve();
        DisclaimersBundle bundle = new DisclaimersBundle();
        identityMap.put(reservation, bundle);
        bundle.fineTime = parcel.readInt();
        bundle.fineAmount = parcel.readInt();
        bundle.step = parcel.readInt();
        // Maps the identity from the parcel to the finished instance for later references in the
        // same parcel.
        identityMap.put(identity, bundle);
        return bundle;
    }
}
