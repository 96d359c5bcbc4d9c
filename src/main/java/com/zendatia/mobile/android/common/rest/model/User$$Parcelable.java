/*
 * Writes a User into an Android Parcel and reads it back with the Parceler runtime, wrapping the
 * User so it can pass between Android components. write puts an identity number and then every
 * field in a fixed order, and read must take the same values in the same order, so the two methods
 * must always change together. One IdentityCollection is passed down into the nested
 * DrivingLicence, UserTopUpDetails and CreditCard readers and writers, so an object met twice is
 * written once and later referenced by its identity.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class User$$Parcelable implements Parcelable, ParcelWrapper<User> {
    private User user;
    /**
     * Android uses this to rebuild the wrapper; each read from a parcel starts with a new identity
     * map, as each write does.
     */
    public static final Parcelable.Creator<User$$Parcelable> CREATOR = new Creator<User$$Parcelable>() {
        public User$$Parcelable createFromParcel(Parcel parcel) {
            return new User$$Parcelable(User$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public User$$Parcelable[] newArray(int size) {
            return new User$$Parcelable[size];
        }
    };

    public User$$Parcelable(User user) {
        this.user = user;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.user, parcel, flags, new IdentityCollection());
    }

    public int describeContents() {
        return 0;
    }

    public User getParcel() {
        return this.user;
    }

    public static User read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known identity means the object was already read from this parcel, so the same
        // instance is returned, not a copy.
        if (identityMap.containsKey(identity)) {
            // A reserved entry belongs to an object still being built further up this read, so a
            // reference back to it cannot be resolved.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (User) identityMap.get(identity);
            }
        } else {
            // Reserves a slot and fills it with the new user before any field is read; the user
            // goes in under the written identity only after every field is read.
            int key = identityMap.reserve();
            User user = new User();
            identityMap.put(key, user);
            // Nullable values use a marker int: a negative marker means null and nothing follows,
            // otherwise the value follows. For example, a null charge is just -1, while a charge
            // of 500 is 1 then 500.
            user.registrationDatetimeInSeconds = parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong());
            user.lastName = parcel.readString();
            user.charge = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
            // Booleans come after the marker as int 1 for true and 0 for false.
            user.verifiedInKeyWest = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
            user.totalBalance = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
            user.phoneVerified = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
            user.profileCompleted = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
            user.canRent = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
            // Subscription goes through the platform Parcelable path rather than the identity map,
            // so it must match writeParcelable in write.
            user.subscription = (Subscription) parcel.readParcelable(User$$Parcelable.class.getClassLoader());
            user.quizSolved = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
            // Nested readers get the same identityMap, so references anywhere in the user graph
            // resolve to the same instances.
            user.licenceDetail = DrivingLicence$$Parcelable.read(parcel, identityMap);
            user.firstName = parcel.readString();
            user.disclaimersAccepted = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
            user.numberOfRents = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
            user.phone = parcel.readString();
            user.topUpDetail = UserTopUpDetails$$Parcelable.read(parcel, identityMap);
            user.cardDetail = CreditCard$$Parcelable.read(parcel, identityMap);
            user.watchedTutorial = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
            user.ridingExperience = parcel.readString();
            user.locked = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
            user.email = parcel.readString();
            identityMap.put(identity, user);
            return user;
        }
    }

    public static void write(User user, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet written; a repeat write puts only the identity and
        // skips the fields.
        int identity = identityMap.getKey(user);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the user and returns its new identity, written first so read sees it
            // before the fields.
            parcel.writeInt(identityMap.put(user));
            // Writes -1 for null, or 1 and then the value; read treats any negative marker as
            // null.
            if (user.registrationDatetimeInSeconds == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(user.registrationDatetimeInSeconds.longValue());
            }

            parcel.writeString(user.lastName);
            if (user.charge == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(user.charge.intValue());
            }

            if (user.verifiedInKeyWest == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(user.verifiedInKeyWest ? 1 : 0);
            }

            if (user.totalBalance == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(user.totalBalance.intValue());
            }

            if (user.phoneVerified == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(user.phoneVerified ? 1 : 0);
            }

            if (user.profileCompleted == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(user.profileCompleted ? 1 : 0);
            }

            if (user.canRent == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(user.canRent ? 1 : 0);
            }

            parcel.writeParcelable(user.subscription, flags);
            if (user.quizSolved == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(user.quizSolved ? 1 : 0);
            }

            // Nested writers receive the same identityMap, so an object shared with the user is
            // written only once.
            DrivingLicence$$Parcelable.write(user.licenceDetail, parcel, flags, identityMap);
            parcel.writeString(user.firstName);
            if (user.disclaimersAccepted == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(user.disclaimersAccepted ? 1 : 0);
            }

            if (user.numberOfRents == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(user.numberOfRents.intValue());
            }

            parcel.writeString(user.phone);
            UserTopUpDetails$$Parcelable.write(user.topUpDetail, parcel, flags, identityMap);
            CreditCard$$Parcelable.write(user.cardDetail, parcel, flags, identityMap);
            if (user.watchedTutorial == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(user.watchedTutorial ? 1 : 0);
            }

            parcel.writeString(user.ridingExperience);
            if (user.locked == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(user.locked ? 1 : 0);
            }

            // Email comes last; a new field must go at the same position in both write and read.
            parcel.writeString(user.email);
        }
    }
}
