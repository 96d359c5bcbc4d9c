/*
 * Writes and reads a RentDetailsBundle to an Android Parcel, with Parceler's IdentityCollection
 * tracking which instances have already passed. The parcel holds an identity key and, the first
 * time a bundle is seen, its basicData through PaymentHistoryRent$$Parcelable; detailsData is not
 * in the stream, so a bundle read back has detailsData null. writeToParcel and CREATOR begin each
 * pass with a new IdentityCollection, while the static write and read take a shared one so nested
 * objects reuse keys.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendatia.mobile.android.common.rest.model.PaymentHistoryRent$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RentDetailsBundle$$Parcelable
    implements Parcelable, ParcelWrapper<RentDetailsBundle> {
  private RentDetailsBundle rentDetailsBundle;

  public RentDetailsBundle$$Parcelable(RentDetailsBundle bundle) {
    rentDetailsBundle = bundle;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(rentDetailsBundle, parcel, flags, new IdentityCollection());
  }

  public static void write(RentDetailsBundle bundle, Parcel parcel, int flags, IdentityCollection identityCollection) {
    // -1 means not yet written in this pass; otherwise only the earlier key goes out, and read
    // returns the same instance for it.
    int identity = identityCollection.getKey(bundle);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(bundle));
      PaymentHistoryRent$$Parcelable.write(bundle.basicData, parcel, flags, identityCollection);
    }
  }

  @Override
  public RentDetailsBundle getParcel() {
    return rentDetailsBundle;
  }

  public static final Parcelable.Creator<RentDetailsBundle$$Parcelable> CREATOR = new Parcelable.Creator<RentDetailsBundle$$Parcelable>() {
    @Override
    public RentDetailsBundle$$Parcelable createFromParcel(Parcel parcel) {
      return new RentDetailsBundle$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public RentDetailsBundle$$Parcelable[] newArray(int size) {
      return new RentDetailsBundle$$Parcelable[size];
    }
  };

  public static RentDetailsBundle read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (RentDetailsBundle) identityCollection.get(identity);
    }
    int reservation = identityCollection.reserve();
    RentDetailsBundle bundle = new RentDetailsBundle();
    // Registering the bare bundle before reading basicData lets nested reads find it; the stream's
    // identity is bound only once every field is read.
    identityCollection.put(reservation, bundle);
    // Assigns the read object directly, replacing the default PaymentHistoryRent instead of
    // passing it through setBasicData's fill.
    bundle.basicData = PaymentHistoryRent$$Parcelable.read(parcel, identityCollection);
    identityCollection.put(identity, bundle);
    return bundle;
  }
}
