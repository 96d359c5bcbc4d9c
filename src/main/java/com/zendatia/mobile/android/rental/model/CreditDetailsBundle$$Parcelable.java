/*
 * Parcels a CreditDetailsBundle with the same identity scheme, but hands basicData to
 * PaymentHistoryCredit$$Parcelable with the same IdentityCollection, so identities stay consistent
 * across the nested object. Only basicData is carried, so a bundle read back has a null
 * detailsData.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendatia.mobile.android.common.rest.model.PaymentHistoryCredit$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CreditDetailsBundle$$Parcelable implements Parcelable, ParcelWrapper<CreditDetailsBundle> {
  private CreditDetailsBundle creditDetailsBundle;

  public CreditDetailsBundle$$Parcelable(CreditDetailsBundle bundle) {
    creditDetailsBundle = bundle;
  }

  @Override public void writeToParcel(Parcel parcel, int flags) {
    write(creditDetailsBundle, parcel, flags, new IdentityCollection());
  }

  public static void write(CreditDetailsBundle bundle, Parcel parcel, int flags,
      IdentityCollection identityMap) {
    int identity = identityMap.getKey(bundle);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(bundle));
      // Passing identityMap through lets a PaymentHistoryCredit that appears more than once in the
      // same parcel be written a single time.
      PaymentHistoryCredit$$Parcelable.write(bundle.basicData, parcel, flags, identityMap);
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public CreditDetailsBundle getParcel() {
    return creditDetailsBundle;
  }

  public static final Creator<CreditDetailsBundle$$Parcelable> CREATOR =
      new Creator<CreditDetailsBundle$$Parcelable>() {
        @Override public CreditDetailsBundle$$Parcelable createFromParcel(Parcel parcel) {
          return new CreditDetailsBundle$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override public CreditDetailsBundle$$Parcelable[] newArray(int size) {
          return new CreditDetailsBundle$$Parcelable[size];
        }
      };

  public static CreditDetailsBundle read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved id means this bundle is reached again while it is still being built, which is a
      // loop.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (CreditDetailsBundle) identityMap.get(identity);
    }
    int reservation = identityMap.reserve();
    CreditDetailsBundle bundle = new CreditDetailsBundle();
    identityMap.put(reservation, bundle);
    // The nested read shares the map, so a back-reference to this bundle from inside basicData
    // would hit the reserved check.
    bundle.basicData = PaymentHistoryCredit$$Parcelable.read(parcel, identityMap);
    identityMap.put(identity, bundle);
    return bundle;
  }
}
