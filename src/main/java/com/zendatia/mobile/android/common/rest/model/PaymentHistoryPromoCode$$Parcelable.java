/*
 * Lets a PaymentHistoryPromoCode travel through an Android Parcel by wrapping it and writing its
 * fields in a fixed order. writeToParcel passes the wrapped object to write, which emits an
 * identity key followed by createdDatetime, id and valueInCents. CREATOR rebuilds a wrapper by
 * calling read, which consumes that same sequence. One IdentityCollection per read or write call
 * maps keys to instances, so an object met twice in one call is written once and read back as the
 * same instance. read and write must agree on field order and types, or every value after the
 * first mismatch is misread.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PaymentHistoryPromoCode$$Parcelable implements Parcelable, ParcelWrapper<PaymentHistoryPromoCode> {
    private PaymentHistoryPromoCode promoCode;

    /**
     * Every unmarshal starts with a fresh IdentityCollection, so keys from another parcel never
     * resolve against objects built here.
     */
    public static final Parcelable.Creator<PaymentHistoryPromoCode$$Parcelable> CREATOR = new Parcelable.Creator<PaymentHistoryPromoCode$$Parcelable>() {
        public PaymentHistoryPromoCode$$Parcelable createTyped(Parcel parcel$$0) {
            return new PaymentHistoryPromoCode$$Parcelable(PaymentHistoryPromoCode$$Parcelable.read(parcel$$0, new IdentityCollection()));
        }

        public PaymentHistoryPromoCode$$Parcelable[] newTypedArray(int size) {
            return new PaymentHistoryPromoCode$$Parcelable[size];
        }

        @Override
        public PaymentHistoryPromoCode$$Parcelable createFromParcel(Parcel parcel) {
            return this.createTyped(parcel);
        }

        @Override
        public PaymentHistoryPromoCode$$Parcelable[] newArray(int size) {
            return this.newTypedArray(size);
        }
    };

    public PaymentHistoryPromoCode$$Parcelable(PaymentHistoryPromoCode parcel) {
        this.promoCode = parcel;
    }

    public static PaymentHistoryPromoCode read(Parcel parcel$$0, IdentityCollection identityMap$$0) {
        int int1 = parcel$$0.readInt();
        // A known key means this call has already met the object. A key that is still only
        // reserved means the object is still being built, so handing it out would expose a
        // half-filled instance.
        if (identityMap$$0.containsKey(int1)) {
            if (identityMap$$0.isReserved(int1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (PaymentHistoryPromoCode) identityMap$$0.get(int1);
            }
        } else {
            // Takes a slot before any field is read, so a reference back to this object during the
            // reads would hit the loop check above.
            int int2 = identityMap$$0.reserve();
            PaymentHistoryPromoCode promoCode$$0 = new PaymentHistoryPromoCode();
            identityMap$$0.put(int2, promoCode$$0);
            promoCode$$0.createdDatetime = parcel$$0.readLong();
            promoCode$$0.id = parcel$$0.readInt();
            promoCode$$0.valueInCents = parcel$$0.readInt();
            // Registering under the key read from the parcel lets a later occurrence of that key
            // return this same instance.
            identityMap$$0.put(int1, promoCode$$0);
            return promoCode$$0;
        }
    }

    public static void write(PaymentHistoryPromoCode promoCode$$2, Parcel parcel$$1, int flags, IdentityCollection identityMap$$1) {
        // getKey gives -1 for an instance not yet written in this call. Such an instance gets a
        // new key from put, followed by its fields, while a repeat writes only its key.
        int int1 = identityMap$$1.getKey(promoCode$$2);
        if (int1 != -1) {
            parcel$$1.writeInt(int1);
        } else {
            parcel$$1.writeInt(identityMap$$1.put(promoCode$$2));
            parcel$$1.writeLong(promoCode$$2.createdDatetime);
            parcel$$1.writeInt(promoCode$$2.id);
            parcel$$1.writeInt(promoCode$$2.valueInCents);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public PaymentHistoryPromoCode getParcel() {
        return this.promoCode;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(this.promoCode, parcel$$1, flags, new IdentityCollection());
    }
}
