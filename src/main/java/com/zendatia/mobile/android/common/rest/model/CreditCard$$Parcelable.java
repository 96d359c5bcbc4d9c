/*
 * Wraps a CreditCard so it can travel in an Android Parcel, using Parceler's IdentityCollection so
 * each instance is written once and referred to by id after that. read and write must use the same
 * sequence: an identity int, last name, default flag as an int, id, first name, nonce, last four
 * digits, then status.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CreditCard$$Parcelable
        implements Parcelable, ParcelWrapper<com.zendatia.mobile.android.common.rest.model.CreditCard> {

    public static final Parcelable.Creator<CreditCard$$Parcelable> CREATOR
            = new Parcelable.Creator<CreditCard$$Parcelable>() {

        @Override
        public CreditCard$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read starts with a fresh identity map, so references resolve only
            // within one parcel.
            return new CreditCard$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public CreditCard$$Parcelable[] newArray(int size) {
            return new CreditCard$$Parcelable[size];
        }
    };


    private com.zendatia.mobile.android.common.rest.model.CreditCard creditCard;


    public CreditCard$$Parcelable(com.zendatia.mobile.android.common.rest.model.CreditCard card) {

        creditCard = card;

    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        write(creditCard, parcel, flags, new IdentityCollection());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.zendatia.mobile.android.common.rest.model.CreditCard getParcel() {
        return creditCard;
    }

    public static com.zendatia.mobile.android.common.rest.model.CreditCard read(Parcel parcel, IdentityCollection identityMap) {

        int identity = parcel.readInt();
        // A known identity returns the card already built. An identity that is still only reserved
        // means the card refers to itself while it is being built, and that is rejected.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (com.zendatia.mobile.android.common.rest.model.CreditCard) identityMap.get(identity);
            }
        } else {
            // The slot is reserved and bound before the fields are read, so a nested reference met
            // during the read resolves to this card.
            int reservation = identityMap.reserve();
            com.zendatia.mobile.android.common.rest.model.CreditCard card = new com.zendatia.mobile.android.common.rest.model.CreditCard();

            identityMap.put(reservation, card);

            card.holderLastName = parcel.readString();
            card.isDefault = parcel.readInt() == 1;
            card.id = parcel.readInt();
            card.holderFirstName = parcel.readString();
            card.nonce = parcel.readString();
            card.last4Digits = parcel.readString();
            card.status = parcel.readString();


            // Binds the card under the identity read from the parcel, so later references in the
            // same parcel find it.
            identityMap.put(identity, card);
            return card;
        }
    }

    public static void write(com.zendatia.mobile.android.common.rest.model.CreditCard card, Parcel parcel, int flags, IdentityCollection identityMap) {

        // -1 means the card has not been written yet; any other value means only its identity is
        // written and the fields are skipped.
        int existingId = identityMap.getKey(card);
        if (existingId != -1) {
            parcel.writeInt(existingId);
        } else {
            parcel.writeInt(identityMap.put(card));


            parcel.writeString(card.holderLastName);


            // The boolean travels as 1 or 0, matching the readInt() == 1 check in read.
            int flag = (card.isDefault == false) ? 0 : 1;

            parcel.writeInt(flag);

            parcel.writeInt(card.id);


            parcel.writeString(card.holderFirstName);


            parcel.writeString(card.nonce);


            parcel.writeString(card.last4Digits);


            parcel.writeString(card.status);

        }
    }
}
