/*
 * Wraps a LoginBundle for Android Parcel transport: writeToParcel hands it to write, and CREATOR
 * rebuilds it through read. Each record is an identity int, followed by password then email for an
 * instance new to the shared IdentityCollection. read must mirror that order or the two strings
 * trade places.
 */
package com.zendatia.mobile.android.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LoginBundle$$Parcelable
        implements Parcelable, ParcelWrapper<LoginBundle>
{
    private LoginBundle loginBundle;
    public static final Creator<LoginBundle$$Parcelable> CREATOR = new Creator()
    {

        @Override
        public LoginBundle$$Parcelable createFromParcel(Parcel parcel)
        {
            // Identities are scoped to this one read, since the map is new.
            return new LoginBundle$$Parcelable(LoginBundle$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public LoginBundle$$Parcelable[] newArray(int size)
        {
            return new LoginBundle$$Parcelable[size];
        }

    };

    public LoginBundle$$Parcelable(LoginBundle bundle)
    {
        loginBundle = bundle;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public LoginBundle getParcel()
    {
        return loginBundle;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(loginBundle, parcel, flags, new IdentityCollection());
    }

    public static LoginBundle read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // An instance with this identity was already read or is still being built.
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (LoginBundle) identityMap.get(identity);
        }
        // The object is registered in a reserved slot before reading and under the parcel identity
        // after, so a later reference to that identity resolves to this object.
        int reservation = identityMap.reserve();
        LoginBundle loginbundle = new LoginBundle();
        identityMap.put(reservation, loginbundle);
        loginbundle.password = parcel.readString();
        loginbundle.email = parcel.readString();
        identityMap.put(identity, loginbundle);
        return loginbundle;
    }

    public static void write(LoginBundle loginbundle, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(loginbundle);
        // When the instance was seen before in this map, only the identity goes out and read hands
        // back the existing object.
        if (identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // The new identity is written before the fields because read checks it before anything
            // else.
            parcel.writeInt(identityMap.put(loginbundle));
            parcel.writeString(loginbundle.password);
            parcel.writeString(loginbundle.email);
        }
    }

}
