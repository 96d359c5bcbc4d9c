/*
 * Lets a ReportIssueBundle cross an Android Parcel under Parceler's ParcelWrapper contract.
 * writeToParcel passes the wrapped bundle to write with a new IdentityCollection, and CREATOR
 * calls read with a new one and wraps what it returns. Write and read must keep the same field
 * order: summary, description, rent id.
 */
package com.zendatia.mobile.android.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ReportIssueBundle$$Parcelable
    implements Parcelable, ParcelWrapper<ReportIssueBundle>
{

    public static final Parcelable.Creator<ReportIssueBundle$$Parcelable> CREATOR = new Parcelable.Creator<ReportIssueBundle$$Parcelable>() {

        public ReportIssueBundle$$Parcelable createFromParcel(Parcel parcel)
        {
            return new ReportIssueBundle$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public ReportIssueBundle$$Parcelable[] newArray(int size)
        {
            return new ReportIssueBundle$$Parcelable[size];
        }

    }
;
    private ReportIssueBundle reportIssueBundle;

    public ReportIssueBundle$$Parcelable(ReportIssueBundle bundle)
    {
        reportIssueBundle = bundle;
    }

    public static ReportIssueBundle read(Parcel parcel, IdentityCollection identityMap)
    {
        // The first int is the instance key. A known key returns the cached bundle, or throws if
        // its slot is only reserved because that bundle is still being read.
        int i = parcel.readInt();
        if (identityMap.containsKey(i))
        {
            if (identityMap.isReserved(i))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (ReportIssueBundle)identityMap.get(i);
        }
        // The empty bundle is reserved and stored before its fields are read, so a reference back
        // to it during the read counts as a loop.
        int j = identityMap.reserve();
        ReportIssueBundle bundle = new ReportIssueBundle();
        identityMap.put(j, bundle);
        bundle.summary = parcel.readString();
        bundle.description = parcel.readString();
        bundle.rentId = parcel.readInt();
        // Registers the finished bundle under the key read from the parcel, so later references to
        // that key resolve to this object.
        identityMap.put(i, bundle);
        return bundle;
    }

    public static void write(ReportIssueBundle bundle, Parcel parcel, int i, IdentityCollection identityMap)
    {
        // A result of -1 means this bundle has not been written in the current pass. A repeated
        // bundle is written as its key alone.
        int j = identityMap.getKey(bundle);
        if (j != -1)
        {
            parcel.writeInt(j);
        } else
        {
            parcel.writeInt(identityMap.put(bundle));
            parcel.writeString(bundle.summary);
            parcel.writeString(bundle.description);
            parcel.writeInt(bundle.rentId);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public ReportIssueBundle getParcel()
    {
        return reportIssueBundle;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        write(reportIssueBundle, parcel, i, new IdentityCollection());
    }

}
