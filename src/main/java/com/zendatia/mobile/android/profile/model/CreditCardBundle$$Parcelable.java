/*
 * Moves a CreditCardBundle through an Android Parcel. The wrapper holds one instance,
 * writeToParcel passes it to the static write, and CREATOR rebuilds it with the static read. write
 * puts an identity int first. For an instance not yet in the map, it then writes every field in a
 * fixed order, with the countries array sent as a length followed by its elements, and read
 * consumes exactly that sequence. Both sides share an IdentityCollection, so an instance reached
 * twice through the same map is emitted once and comes back as one shared reference.
 */
package com.zendatia.mobile.android.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CreditCardBundle$$Parcelable
        implements Parcelable, ParcelWrapper<CreditCardBundle>
{
    private CreditCardBundle creditCardBundle;
    public static final Creator<CreditCardBundle$$Parcelable> CREATOR = new Creator()
    {

        @Override
        public CreditCardBundle$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each top-level unparcel starts a fresh identity map, so identities only match within
            // this one read.
            return new CreditCardBundle$$Parcelable(CreditCardBundle$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public CreditCardBundle$$Parcelable[] newArray(int size)
        {
            return new CreditCardBundle$$Parcelable[size];
        }

    };


    public CreditCardBundle$$Parcelable(CreditCardBundle bundle)
    {
        creditCardBundle = bundle;
    }

    @Override
    public int describeContents()
    {
        // Zero tells Android the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public CreditCardBundle getParcel()
    {
        return creditCardBundle;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(creditCardBundle, parcel, flags, new IdentityCollection());
    }

    public static CreditCardBundle read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        // An instance with this identity was already read or is still being built.
        if (identityMap.containsKey(identity))
        {
            if (identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (CreditCardBundle) identityMap.get(identity);
        }
        // A slot is reserved and bound to the new object before its fields are read. The object is
        // registered under the parcel's identity only once all fields are in.
        int reservation = identityMap.reserve();
        CreditCardBundle creditcardbundle = new CreditCardBundle();
        identityMap.put(reservation, creditcardbundle);
        // Field order here must match write exactly: mm, yy, zip, firstName, lastName, number,
        // country, cvv. Swapping two lines silently swaps the values on the way back.
        creditcardbundle.mm = parcel.readString();
        creditcardbundle.yy = parcel.readString();
        creditcardbundle.zip = parcel.readString();
        creditcardbundle.firstName = parcel.readString();
        creditcardbundle.lastName = parcel.readString();
        creditcardbundle.number = parcel.readString();
        creditcardbundle.country = parcel.readString();
        creditcardbundle.cvv = parcel.readString();
        int count = parcel.readInt();
        String countries[];
        // A negative count marks a null array written as -1, while zero yields an empty array, so
        // null and empty survive the round trip as distinct values.
        if (count < 0)
        {
            countries = null;
        } else
        {
            countries = new String[count];
            for (int index = 0; index < count; index++)
            {
                countries[index] = parcel.readString();
            }
        }
        creditcardbundle.countries = countries;
        identityMap.put(identity, creditcardbundle);
        return creditcardbundle;
    }

    public static void write(CreditCardBundle creditcardbundle, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // -1 means this map has not seen the instance yet. Otherwise only the identity is written,
        // and read later returns the earlier object for it.
        int identity = identityMap.getKey(creditcardbundle);
        if (identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // put registers the instance and returns its new identity, which goes first so read
            // can look it up before touching any field.
            parcel.writeInt(identityMap.put(creditcardbundle));
            parcel.writeString(creditcardbundle.mm);
            parcel.writeString(creditcardbundle.yy);
            parcel.writeString(creditcardbundle.zip);
            parcel.writeString(creditcardbundle.firstName);
            parcel.writeString(creditcardbundle.lastName);
            parcel.writeString(creditcardbundle.number);
            parcel.writeString(creditcardbundle.country);
            parcel.writeString(creditcardbundle.cvv);
            // Example: countries {"US","CA"} is written as 2, "US", "CA", while null is written as
            // -1 with no elements after it.
            if (creditcardbundle.countries == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(creditcardbundle.countries.length);
                String countries[] = creditcardbundle.countries;
                int count = countries.length;
                int index = 0;
                while (index < count)
                {
                    String country = countries[index];
                    parcel.writeString(country);
                    index++;
                }
            }
        }
    }

}
