/*
 * Carries a DeleteAccountBundle across an Android Parcel, with CREATOR calling the static read and
 * writeToParcel calling the static write. The layout is an identity int, then password, the
 * confirmation flag as an int, and opinion, and read must consume these in that order. An
 * IdentityCollection shared by both paths maps identities to instances, so a repeated instance is
 * written as its identity alone and restored as the same object.
 */
package com.zendatia.mobile.android.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DeleteAccountBundle$$Parcelable
        implements Parcelable, ParcelWrapper<DeleteAccountBundle>
{
    private DeleteAccountBundle deleteAccountBundle;
    public static final Creator<DeleteAccountBundle$$Parcelable> CREATOR = new Creator()
    {

        @Override
        public DeleteAccountBundle$$Parcelable createFromParcel(Parcel parcel)
        {
            // A fresh identity map per unparcel, so identities from other parcels never match
            // here.
            return new DeleteAccountBundle$$Parcelable(DeleteAccountBundle$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public DeleteAccountBundle$$Parcelable[] newArray(int size)
        {
            return new DeleteAccountBundle$$Parcelable[size];
        }

    };


    public DeleteAccountBundle$$Parcelable(DeleteAccountBundle bundle)
    {
        deleteAccountBundle = bundle;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public DeleteAccountBundle getParcel()
    {
        return deleteAccountBundle;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(deleteAccountBundle, parcel, flags, new IdentityCollection());
    }

    public static DeleteAccountBundle read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // An instance with this identity was already read or is still being built.
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (DeleteAccountBundle) identityMap.get(identity);
        }
        // The object is bound to a reserved slot before its fields are filled. It is registered
        // under the parcel's identity only after the last field is read.
        int reservation = identityMap.reserve();
        DeleteAccountBundle deleteaccountbundle = new DeleteAccountBundle();
        identityMap.put(reservation, deleteaccountbundle);
        deleteaccountbundle.password = parcel.readString();
        // The flag comes back true only for exactly 1, and write emits 1 or 0.
        deleteaccountbundle.confirmation = parcel.readInt() == 1;
        deleteaccountbundle.opinion = parcel.readString();
        identityMap.put(identity, deleteaccountbundle);
        return deleteaccountbundle;
    }

    public static void write(DeleteAccountBundle deleteaccountbundle, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(deleteaccountbundle);
        // An identity already in the map is written alone, with no fields, and read returns the
        // earlier object for it.
        if (identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identityMap.put(deleteaccountbundle));
            // password must stay first after the identity, matching the order read expects.
            parcel.writeString(deleteaccountbundle.password);
            boolean confirmed;
            if (deleteaccountbundle.confirmation)
                confirmed = true;
            else
                confirmed = false;
            parcel.writeInt(confirmed ? 1 : 0);
            parcel.writeString(deleteaccountbundle.opinion);
        }
    }

}
