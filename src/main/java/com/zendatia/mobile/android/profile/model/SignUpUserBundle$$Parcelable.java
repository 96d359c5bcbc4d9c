/*
 * Parcels a SignUpUserBundle for Android: the wrapper's writeToParcel calls the static write and
 * CREATOR calls the static read. After the identity int the fields follow in this order:
 * firstName, lastName, password, agreement as 1 or 0, email. read consumes them in the same
 * sequence. The IdentityCollection passed through both sides records which instances have been
 * handled, so a repeat is reduced to its identity and read back as the same object.
 */
package com.zendatia.mobile.android.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SignUpUserBundle$$Parcelable
        implements Parcelable, ParcelWrapper<SignUpUserBundle>
{
    private SignUpUserBundle signUpUserBundle;
    public static final Creator<SignUpUserBundle$$Parcelable> CREATOR = new Creator()
    {

        @Override
        public SignUpUserBundle$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each unparcel works with its own new identity map.
            return new SignUpUserBundle$$Parcelable(SignUpUserBundle$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public SignUpUserBundle$$Parcelable[] newArray(int size)
        {
            return new SignUpUserBundle$$Parcelable[size];
        }

    };

    public SignUpUserBundle$$Parcelable(SignUpUserBundle bundle)
    {
        signUpUserBundle = bundle;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public SignUpUserBundle getParcel()
    {
        return signUpUserBundle;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(signUpUserBundle, parcel, flags, new IdentityCollection());
    }

    public static SignUpUserBundle read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // An instance with this identity was already read or is still being built.
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (SignUpUserBundle) identityMap.get(identity);
        }
        // The object is bound to a reserved slot before its fields arrive and put under the parcel
        // identity at the end.
        int reservation = identityMap.reserve();
        SignUpUserBundle signupuserbundle = new SignUpUserBundle();
        identityMap.put(reservation, signupuserbundle);
        signupuserbundle.firstName = parcel.readString();
        signupuserbundle.lastName = parcel.readString();
        signupuserbundle.password = parcel.readString();
        // Only 1 reads as true, and write sends 1 or 0.
        signupuserbundle.agreement = parcel.readInt() == 1;
        signupuserbundle.email = parcel.readString();
        identityMap.put(identity, signupuserbundle);
        return signupuserbundle;
    }

    public static void write(SignUpUserBundle signupuserbundle, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(signupuserbundle);
        // -1 marks an instance this map has not seen. Any other value means its fields were
        // already written.
        if (identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identityMap.put(signupuserbundle));
            parcel.writeString(signupuserbundle.firstName);
            parcel.writeString(signupuserbundle.lastName);
            parcel.writeString(signupuserbundle.password);
            boolean agreed;
            if (signupuserbundle.agreement)
                agreed = true;
            else
                agreed = false;
            // agreement sits between password and email in the parcel. Moving it here without
            // moving it in read shifts every later value.
            parcel.writeInt(agreed ? 1 : 0);
            parcel.writeString(signupuserbundle.email);
        }
    }

}
