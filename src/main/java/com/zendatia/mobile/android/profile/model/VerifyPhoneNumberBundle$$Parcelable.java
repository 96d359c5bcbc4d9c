/*
 * Lets a VerifyPhoneNumberBundle travel through an Android Parcel, using Parceler's
 * IdentityCollection to write each instance once and refer back to it by key. writeToParcel starts
 * a fresh collection and delegates to the static write, and CREATOR.createFromParcel mirrors this
 * through read. read must consume the fields in exactly the order write emits them.
 */
package com.zendatia.mobile.android.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VerifyPhoneNumberBundle$$Parcelable implements Parcelable, ParcelWrapper<VerifyPhoneNumberBundle> {
    private VerifyPhoneNumberBundle verifyPhoneNumberBundle$$0;
    /**
     * Each createFromParcel call gets its own IdentityCollection, so identity keys only mean
     * something within one unparcelling pass.
     */
    public static final Parcelable.Creator<VerifyPhoneNumberBundle$$Parcelable> CREATOR = new Parcelable.Creator<VerifyPhoneNumberBundle$$Parcelable>() {
        public VerifyPhoneNumberBundle$$Parcelable createFromParcel(Parcel parcel) {
            return new VerifyPhoneNumberBundle$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public VerifyPhoneNumberBundle$$Parcelable[] newArray(int size) {
            return new VerifyPhoneNumberBundle$$Parcelable[size];
        }
    };

    public VerifyPhoneNumberBundle$$Parcelable(VerifyPhoneNumberBundle verifyPhoneNumberBundle$$2) {
        this.verifyPhoneNumberBundle$$0 = verifyPhoneNumberBundle$$2;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        IdentityCollection parcel$$1 = new IdentityCollection();
        write(this.verifyPhoneNumberBundle$$0, parcel$$0, flags, parcel$$1);
    }

    public static void write(VerifyPhoneNumberBundle verifyPhoneNumberBundle$$1, Parcel parcel$$2, int flags, IdentityCollection parcel$$4) {
        // getKey returns -1 for an instance not yet written in this pass; an instance seen before
        // is written as its key alone.
        int identity$$2 = parcel$$4.getKey(verifyPhoneNumberBundle$$1);
        if(identity$$2 != -1) {
            parcel$$2.writeInt(identity$$2);
        } else {
            // The key from put goes first so read can register the object under the same number,
            // followed by the strings in the order phoneNumber, message, verificationCode.
            parcel$$2.writeInt(parcel$$4.put(verifyPhoneNumberBundle$$1));
            parcel$$2.writeString(verifyPhoneNumberBundle$$1.phoneNumber);
            parcel$$2.writeString(verifyPhoneNumberBundle$$1.message);
            parcel$$2.writeString(verifyPhoneNumberBundle$$1.verificationCode);
        }
    }

    public static VerifyPhoneNumberBundle read(Parcel parcel$$0, IdentityCollection parcel$$2) {
        int identity$$0 = parcel$$0.readInt();
        if(parcel$$2.containsKey(identity$$0)) {
            if(parcel$$2.isReserved(identity$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (VerifyPhoneNumberBundle)parcel$$2.get(identity$$0);
            }
        } else {
            // A fresh slot is reserved and filled with the empty instance before its fields are
            // read. The object is then also stored under the key read from the stream, so later
            // back-references to that key return this same instance.
            int identity$$3 = parcel$$2.reserve();
            VerifyPhoneNumberBundle verifyPhoneNumberBundle$$0 = new VerifyPhoneNumberBundle();
            parcel$$2.put(identity$$3, verifyPhoneNumberBundle$$0);
            verifyPhoneNumberBundle$$0.phoneNumber = parcel$$0.readString();
            verifyPhoneNumberBundle$$0.message = parcel$$0.readString();
            verifyPhoneNumberBundle$$0.verificationCode = parcel$$0.readString();
            parcel$$2.put(identity$$0, verifyPhoneNumberBundle$$0);
            return verifyPhoneNumberBundle$$0;
        }
    }

    public VerifyPhoneNumberBundle getParcel() {
        return this.verifyPhoneNumberBundle$$0;
    }
}
