/*
 * Lets a PaymentHistoryRent travel through an Android Parcel by wrapping it and writing its fields
 * in a fixed order. write emits an identity key and then totalCostInCents, endDate,
 * scooterSideIdentifier, id and startDate. read, called from CREATOR, consumes exactly that
 * sequence. A per-call IdentityCollection turns a second sighting of the same instance into just
 * its key, and read resolves that key back to the instance it already built. Changing the order or
 * the type of one field in either method shifts every later read.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PaymentHistoryRent$$Parcelable implements Parcelable, ParcelWrapper<PaymentHistoryRent> {
    private PaymentHistoryRent rent$$0;

    /**
     * A new IdentityCollection per unmarshal keeps keys local to this one parcel payload.
     */
    public static final Parcelable.Creator<PaymentHistoryRent$$Parcelable> CREATOR = new Parcelable.Creator<PaymentHistoryRent$$Parcelable>() {
        public PaymentHistoryRent$$Parcelable createTyped(Parcel parcel$$0) {
            return new PaymentHistoryRent$$Parcelable(PaymentHistoryRent$$Parcelable.read(parcel$$0, new IdentityCollection()));
        }

        public PaymentHistoryRent$$Parcelable[] newTypedArray(int size) {
            return new PaymentHistoryRent$$Parcelable[size];
        }

        @Override
        public PaymentHistoryRent$$Parcelable createFromParcel(Parcel parcel) {
            return this.createTyped(parcel);
        }

        @Override
        public PaymentHistoryRent$$Parcelable[] newArray(int size) {
            return this.newTypedArray(size);
        }
    };

    public PaymentHistoryRent$$Parcelable(PaymentHistoryRent parcel) {
        this.rent$$0 = parcel;
    }

    public static PaymentHistoryRent read(Parcel parcel$$0, IdentityCollection identityMap$$0) {
        int int1 = parcel$$0.readInt();
        // A key still marked reserved belongs to an object that has not finished reading.
        // Returning it would hand out a partial object, so the read fails instead.
        if (identityMap$$0.containsKey(int1)) {
            if (identityMap$$0.isReserved(int1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (PaymentHistoryRent) identityMap$$0.get(int1);
            }
        } else {
            // The reserved slot is filled before the fields are read, so a self-reference would be
            // detected rather than read forever.
            int int2 = identityMap$$0.reserve();
            PaymentHistoryRent rent$$1 = new PaymentHistoryRent();
            identityMap$$0.put(int2, rent$$1);
            rent$$1.totalCostInCents = parcel$$0.readInt();
            rent$$1.endDate = parcel$$0.readLong();
            // Uses Parcel's string encoding, which also carries a null scooterSideIdentifier back
            // as null.
            rent$$1.scooterSideIdentifier = parcel$$0.readString();
            rent$$1.id = parcel$$0.readInt();
            rent$$1.startDate = parcel$$0.readLong();
            identityMap$$0.put(int1, rent$$1);
            return rent$$1;
        }
    }

    public static void write(PaymentHistoryRent rent, Parcel parcel$$1, int flags, IdentityCollection identityMap$$1) {
        // -1 marks an instance not yet written in this call. put registers it and returns the key
        // that precedes its fields.
        int int1 = identityMap$$1.getKey(rent);
        if (int1 != -1) {
            parcel$$1.writeInt(int1);
        } else {
            parcel$$1.writeInt(identityMap$$1.put(rent));
            parcel$$1.writeInt(rent.totalCostInCents);
            parcel$$1.writeLong(rent.endDate);
            parcel$$1.writeString(rent.scooterSideIdentifier);
            parcel$$1.writeInt(rent.id);
            parcel$$1.writeLong(rent.startDate);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public PaymentHistoryRent getParcel() {
        return this.rent$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$1, int flags) {
        write(this.rent$$0, parcel$$1, flags, new IdentityCollection());
    }
}
