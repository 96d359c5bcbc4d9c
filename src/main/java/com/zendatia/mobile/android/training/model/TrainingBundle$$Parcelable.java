/*
 * Moves a TrainingBundle through an Android Parcel as a Parceler ParcelWrapper. write emits an
 * identity int, the source as its enum name (or a null string), and the scooterId, and read
 * consumes them in that order. An IdentityCollection maps identities to instances, so a repeated
 * reference is written once and restored as the same object.
 */
package com.zendatia.mobile.android.training.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainingBundle$$Parcelable
        implements Parcelable, org.parceler.ParcelWrapper<TrainingBundle> {
    private TrainingBundle trainingBundle$$0;

    public TrainingBundle$$Parcelable(TrainingBundle bundle) {
        trainingBundle$$0 = bundle;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(trainingBundle$$0, parcel, flags, new org.parceler.IdentityCollection());
    }

    public static void write(TrainingBundle bundle, Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // -1 means the bundle has not been written yet. Otherwise only its identity is emitted.
        int identity = identityMap.getKey(bundle);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        } else {
            parcel.writeInt(identityMap.put(bundle));
            // The source travels by name so that null survives. A name that is not a current
            // TrainingSource constant makes Enum.valueOf throw in read.
            String sourceName;
            if (bundle.source == null)
                sourceName = null;
            else
                sourceName = bundle.source.name();
            parcel.writeString(sourceName);
            parcel.writeInt(bundle.scooterId);
            return;
        }
    }

    public int describeContents() {
        return 0;
    }

    public TrainingBundle getParcel() {
        return trainingBundle$$0;
    }

    public static final Creator<TrainingBundle$$Parcelable> CREATOR =
            new Creator<TrainingBundle$$Parcelable>() {


                public TrainingBundle$$Parcelable createFromParcel(Parcel parcel) {
                    return new TrainingBundle$$Parcelable(TrainingBundle$$Parcelable.read(parcel, new org.parceler.IdentityCollection()));
                }

                public TrainingBundle$$Parcelable[] newArray(int size) {
                    return new TrainingBundle$$Parcelable[size];
                }
            };

    public static TrainingBundle read(Parcel parcel, org.parceler.IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // An identity that is already mapped returns the existing instance and reads no fields.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (TrainingBundle) identityMap.get(identity);
        }
        // The slot is reserved first, so a reference back to this half-built bundle throws instead
        // of returning it incomplete.
        int reservation = identityMap.reserve();
        TrainingBundle bundle = new TrainingBundle();
        identityMap.put(reservation, bundle);
        String sourceName = parcel.readString();
        TrainingSource source;
        if (sourceName == null)
            source = null;
        else
            source = (TrainingSource) Enum.valueOf(com.zendatia.mobile.android.training.model.TrainingSource.class, sourceName);
        bundle.source = source;
        // scooterId is read after the source name, matching the order in write.
        bundle.scooterId = parcel.readInt();
        identityMap.put(identity, bundle);
        return bundle;
    }
}
