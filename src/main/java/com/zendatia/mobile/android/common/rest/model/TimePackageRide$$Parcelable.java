/*
 * Wraps a TimePackageRide so it can travel as an Android Parcelable, writing and reading its six
 * int fields by hand in a fixed order. An IdentityCollection tracks the instances already handled
 * within one write or read. A repeated reference is written as just its identity key and read back
 * as the same object. write and read must keep the same order: price, insurance, zone, id, time
 * interval, battery level.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TimePackageRide$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<TimePackageRide> {

    public static final Parcelable.Creator<TimePackageRide$$Parcelable> CREATOR = new Parcelable.Creator<TimePackageRide$$Parcelable>() {

        public TimePackageRide$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read starts a fresh IdentityCollection, so identity keys only match
            // within a single parcel.
            return new TimePackageRide$$Parcelable(TimePackageRide$$Parcelable.read(parcel, new org.parceler.IdentityCollection()));
        }

        public TimePackageRide$$Parcelable[] newArray(int size) {
            return new TimePackageRide$$Parcelable[size];
        }

    };

    private TimePackageRide timePackageRide;

    public TimePackageRide$$Parcelable(TimePackageRide timePackageRide) {
        this.timePackageRide = timePackageRide;
    }

    @Override
    public TimePackageRide getParcel() {
        return timePackageRide;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write also starts a fresh IdentityCollection, which mirrors
        // createFromParcel.
        write(timePackageRide, parcel, flags, new org.parceler.IdentityCollection());
    }

    public static void write(TimePackageRide timePackageRide, Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // A result of -1 means this instance has not been written in this pass yet.
        int identity = identityMap.getKey(timePackageRide);
        if (identity != -1) {
            // Only the key is written for a repeat, and read returns the earlier object when it
            // meets that key.
            parcel.writeInt(identity);
            return;
        }
        // The new identity key comes first, followed by the six fields. read expects exactly this
        // layout.
        parcel.writeInt(identityMap.put(timePackageRide));
        parcel.writeInt(timePackageRide.priceInCents);
        parcel.writeInt(timePackageRide.insuranceInCents);
        parcel.writeInt(timePackageRide.zoneId);
        parcel.writeInt(timePackageRide.id);
        parcel.writeInt(timePackageRide.timeIntervalSeconds);
        parcel.writeInt(timePackageRide.minimumBatteryLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static TimePackageRide read(Parcel parcel, org.parceler.IdentityCollection identityMap) {
        TimePackageRide timePackageRide;
        int id = parcel.readInt();
        // A key that was seen before means this ride was already read in this pass.
        if (identityMap.containsKey(id)) {
            // A reserved but unfilled key means the instance is still being built, so returning it
            // would loop.
            if (identityMap.isReserved(id)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (TimePackageRide) identityMap.get(id);
        }
        // Reserves a slot and stores the new object before reading its fields. A nested reference
        // to it met during the read would then resolve instead of recursing.
        int key = identityMap.reserve();
        timePackageRide = new TimePackageRide();
        identityMap.put(key, timePackageRide);
        timePackageRide.priceInCents = parcel.readInt();
        timePackageRide.insuranceInCents = parcel.readInt();
        timePackageRide.zoneId = parcel.readInt();
        timePackageRide.id = parcel.readInt();
        timePackageRide.timeIntervalSeconds = parcel.readInt();
        timePackageRide.minimumBatteryLevel = parcel.readInt();
        // Registers the object under the writer's key, so later repeats of that key return this
        // same instance.
        identityMap.put(id, timePackageRide);
        return timePackageRide;
    }

}
