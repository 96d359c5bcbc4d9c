/*
 * Wraps a DashboardDataBundle so it can travel through an Android Parcel under Parceler's
 * ParcelWrapper contract. writeToParcel passes the held bundle to the static write method with a
 * fresh IdentityCollection. CREATOR does the reverse: it calls read with another fresh collection
 * and wraps the result. Write and read must handle the same five fields in the same order: payment
 * model, side identifier, scooter id, start date, vehicle type. The identity collection lets an
 * instance that was already written be emitted as just its integer key, and lets read return the
 * instance already rebuilt for that key.
 */
package com.zendatia.mobile.android.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendatia.mobile.android.common.rest.model.PaymentModel;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DashboardDataBundle$$Parcelable
    implements Parcelable, ParcelWrapper<DashboardDataBundle>
{

    public static final Parcelable.Creator<DashboardDataBundle$$Parcelable> CREATOR = new Parcelable.Creator<DashboardDataBundle$$Parcelable>() {

        public DashboardDataBundle$$Parcelable createFromParcel(Parcel parcel)
        {
            return new DashboardDataBundle$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public DashboardDataBundle$$Parcelable[] newArray(int size)
        {
            return new DashboardDataBundle$$Parcelable[size];
        }

    }
;
    private DashboardDataBundle dashboardDataBundle;

    public DashboardDataBundle$$Parcelable(DashboardDataBundle bundle)
    {
        dashboardDataBundle = bundle;
    }

    /**
     * Reads the leading int as the instance key. A known key either belongs to a bundle still
     * being built, whose slot is only reserved and is reported as a loop, or is returned as the
     * existing object without reading any more data.
     */
    public static DashboardDataBundle read(Parcel parcel, IdentityCollection identityMap)
    {
        int i = parcel.readInt();
        if (identityMap.containsKey(i))
        {
            if (identityMap.isReserved(i))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (DashboardDataBundle)identityMap.get(i);
        }
        // Reserving a slot and storing the empty bundle in it before the fields are read marks the
        // build as in progress. The final put under key i makes the bundle findable by later
        // references to that key.
        int j = identityMap.reserve();
        DashboardDataBundle bundle = new DashboardDataBundle();
        identityMap.put(j, bundle);
        // The payment model is read as a nested Parcelable with this class's loader, so its own
        // CREATOR decides its format.
        bundle.paymentModel = (PaymentModel)parcel.readParcelable(DashboardDataBundle$$Parcelable.class.getClassLoader());
        bundle.rentScooterSideIdentifier = parcel.readString();
        bundle.rentScooterId = parcel.readInt();
        bundle.rentStartDate = parcel.readLong();
        bundle.rentVehicleType = parcel.readString();
        identityMap.put(i, bundle);
        return bundle;

    }

    /**
     * getKey returns -1 for a bundle not yet in the collection. Only then are the fields written,
     * after the new key that put assigns, so a repeated bundle costs a single int.
     */
    public static void write(DashboardDataBundle bundle, Parcel parcel, int i, IdentityCollection identityMap)
    {
        int j = identityMap.getKey(bundle);
        if (j != -1)
        {
            parcel.writeInt(j);
        } else
        {
            parcel.writeInt(identityMap.put(bundle));
            parcel.writeParcelable(bundle.paymentModel, i);
            parcel.writeString(bundle.rentScooterSideIdentifier);
            parcel.writeInt(bundle.rentScooterId);
            parcel.writeLong(bundle.rentStartDate);
            parcel.writeString(bundle.rentVehicleType);
        }
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public DashboardDataBundle getParcel()
    {
        return dashboardDataBundle;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        write(dashboardDataBundle, parcel, i, new IdentityCollection());
    }

}
