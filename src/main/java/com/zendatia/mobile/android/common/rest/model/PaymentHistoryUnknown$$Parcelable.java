/*
 * Lets a PaymentHistoryUnknown travel through an Android Parcel even though it carries no
 * serialized fields. write emits only an identity key. read, called through CREATOR, consumes that
 * key and either returns the instance already built in this call or creates a fresh empty one. One
 * IdentityCollection per call keeps the keys consistent, so the same instance written twice is
 * read back as one object.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PaymentHistoryUnknown$$Parcelable implements Parcelable, ParcelWrapper<PaymentHistoryUnknown> {
    private PaymentHistoryUnknown unknown$$0;

    /**
     * Each unmarshal uses its own IdentityCollection, so keys never carry over between parcels.
     */
    public static final Parcelable.Creator<PaymentHistoryUnknown$$Parcelable> CREATOR = new Parcelable.Creator<PaymentHistoryUnknown$$Parcelable>() {
        public PaymentHistoryUnknown$$Parcelable createTyped(Parcel parcel$$0) {
            return new PaymentHistoryUnknown$$Parcelable(PaymentHistoryUnknown$$Parcelable.read(parcel$$0, new IdentityCollection()));
        }

        public PaymentHistoryUnknown$$Parcelable[] newTypedArray(int size) {
            return new PaymentHistoryUnknown$$Parcelable[size];
        }

        @Override
        public PaymentHistoryUnknown$$Parcelable createFromParcel(Parcel parcel) {
            return this.createTyped(parcel);
        }

        @Override
        public PaymentHistoryUnknown$$Parcelable[] newArray(int size) {
            return this.newTypedArray(size);
        }
    };

    public PaymentHistoryUnknown$$Parcelable(PaymentHistoryUnknown parcel) {
        this.unknown$$0 = parcel;
    }

    public static PaymentHistoryUnknown read(Parcel parcel$$0, IdentityCollection identityMap$$0) {
        int int1 = parcel$$0.readInt();
        // A reserved key points to an object still under construction, which read refuses to
        // return. A filled key returns the earlier instance unchanged.
        if (identityMap$$0.containsKey(int1)) {
            if (identityMap$$0.isReserved(int1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (PaymentHistoryUnknown) identityMap$$0.get(int1);
            }
        } else {
            // There are no fields to read, so the reserved slot and the parcel key are filled back
            // to back with the same new instance.
            int int2 = identityMap$$0.reserve();
            PaymentHistoryUnknown unknown$$1 = new PaymentHistoryUnknown();
            identityMap$$0.put(int2, unknown$$1);
            identityMap$$0.put(int1, unknown$$1);
            return unknown$$1;
        }
    }

    public static void write(PaymentHistoryUnknown unknown, Parcel parcel$$1, int flags, IdentityCollection identityMap$$1) {
        // An instance already seen in this call writes only its key again. A new instance gets a
        // key from put, and nothing follows it.
        int int1 = identityMap$$1.getKey(unknown);
        if (int1 != -1) {
            parcel$$1.writeInt(int1);
        } else {
            parcel$$1.writeInt(identityMap$$1.put(unknown));
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public PaymentHistoryUnknown getParcel() {
        return this.unknown$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(this.unknown$$0, parcel$$1, flags, new IdentityCollection());
    }
}
