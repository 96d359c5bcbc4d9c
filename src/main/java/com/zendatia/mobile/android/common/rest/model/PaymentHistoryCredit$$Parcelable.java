/*
 * Wraps a PaymentHistoryCredit so it can travel in a Parcel, using Parceler's identity tracking.
 * An instance appearing twice in one parcel is written once and later referenced by its key.
 * writeToParcel starts a fresh IdentityCollection and calls write, and the CREATOR's
 * createFromParcel starts another and calls read. Both handle the four fields in the order bonus,
 * price, creation time, id. Each field is read and written directly on the credit, so those fields
 * must stay reachable from this class.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PaymentHistoryCredit$$Parcelable implements Parcelable, ParcelWrapper<PaymentHistoryCredit> {
    private PaymentHistoryCredit credit;
    public static final Parcelable.Creator<PaymentHistoryCredit$$Parcelable> CREATOR = new Parcelable.Creator<PaymentHistoryCredit$$Parcelable>() {
    public PaymentHistoryCredit$$Parcelable createFromParcel(Parcel parcel) {
        // A new IdentityCollection for each top-level read means identities are only shared within
        // one parcel.
        return new PaymentHistoryCredit$$Parcelable(PaymentHistoryCredit$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public PaymentHistoryCredit$$Parcelable[] newArray(int size) {
        return new PaymentHistoryCredit$$Parcelable[size];
    }
};

    public PaymentHistoryCredit$$Parcelable(PaymentHistoryCredit credit) {
        this.credit = credit;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.credit, parcel, flags, new IdentityCollection());
    }

    /**
     * Returns the same instance for each repeat of an identity within one parcel. For example,
     * keys 1 then 1 yield one object, not two.
     */
    public static PaymentHistoryCredit read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // An instance already met in this parcel is shared; one still being built means a loop.
        if(identityMap.containsKey(identity)) {
            if(identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (PaymentHistoryCredit)identityMap.get(identity);
            }
        } else {
            // Reserves a slot and stores the still-empty instance under it before any field is
            // read. The instance is stored under its parcel identity only once all four fields are
            // in.
            int reservation = identityMap.reserve();
            PaymentHistoryCredit credit = new PaymentHistoryCredit();
            identityMap.put(reservation, credit);
            // The read order must mirror write exactly; it differs from the declaration order in
            // PaymentHistoryCredit.
            credit.bonusInCents = parcel.readInt();
            credit.priceInCents = parcel.readInt();
            credit.createdDatetime = parcel.readLong();
            credit.id = parcel.readInt();
            identityMap.put(identity, credit);
            return credit;
        }
    }

    /**
     * Writes the identity key first in both branches, since read always starts by reading that
     * int.
     */
    public static void write(PaymentHistoryCredit credit, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(credit);
        // Already written: only its identity key goes into the parcel.
        if(identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the credit and returns its new key, which is written ahead of the
            // fields so a later repeat can refer to it.
            parcel.writeInt(identityMap.put(credit));
            parcel.writeInt(credit.bonusInCents);
            parcel.writeInt(credit.priceInCents);
            parcel.writeLong(credit.createdDatetime);
            parcel.writeInt(credit.id);
        }
    }

    public int describeContents() {
        return 0;
    }

    public PaymentHistoryCredit getParcel() {
        return this.credit;
    }
}
