/*
 * Carries a UserTopUpDetails through an Android Parcel the same way User$$Parcelable carries a
 * User, and shares that identity map when nested in a user. write puts an identity, then
 * bonusInCents, priceInCents, the nullable recurring flag, createdDatetime and id; read takes them
 * back in exactly that order.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserTopUpDetails$$Parcelable implements Parcelable, ParcelWrapper<UserTopUpDetails> {
    private UserTopUpDetails userTopUpDetails;
    public static final Parcelable.Creator<UserTopUpDetails$$Parcelable> CREATOR = new Creator<UserTopUpDetails$$Parcelable>() {
        public UserTopUpDetails$$Parcelable createFromParcel(Parcel parcel) {
            // A standalone read starts with a new identity map.
            return new UserTopUpDetails$$Parcelable(UserTopUpDetails$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public UserTopUpDetails$$Parcelable[] newArray(int size) {
            return new UserTopUpDetails$$Parcelable[size];
        }
    };

    public UserTopUpDetails$$Parcelable(UserTopUpDetails userTopUpDetails) {
        this.userTopUpDetails = userTopUpDetails;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.userTopUpDetails, parcel, flags, new IdentityCollection());
    }

    public int describeContents() {
        return 0;
    }

    public UserTopUpDetails getParcel() {
        return this.userTopUpDetails;
    }

    public static UserTopUpDetails read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity returns the earlier instance; a reserved one is a reference back to an
        // object still being read, which cannot be resolved.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (UserTopUpDetails) identityMap.get(identity);
            }
        } else {
            int key = identityMap.reserve();
            UserTopUpDetails details = new UserTopUpDetails();
            identityMap.put(key, details);
            // Primitive fields carry no null marker and are read as raw values.
            details.bonusInCents = parcel.readInt();
            details.priceInCents = parcel.readInt();
            // recurring uses a marker: negative means null, otherwise 1 or 0 follows, so true is
            // written as 1 then 1.
            details.recurring = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
            details.createdDatetime = parcel.readLong();
            details.id = parcel.readInt();
            identityMap.put(identity, details);
            return details;
        }
    }

    public static void write(UserTopUpDetails details, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means not yet written; a repeat occurrence writes only its identity.
        int identity = identityMap.getKey(details);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(details));
            parcel.writeInt(details.bonusInCents);
            parcel.writeInt(details.priceInCents);
            if (details.recurring == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(details.recurring ? 1 : 0);
            }

            parcel.writeLong(details.createdDatetime);
            parcel.writeInt(details.id);
        }
    }
}
