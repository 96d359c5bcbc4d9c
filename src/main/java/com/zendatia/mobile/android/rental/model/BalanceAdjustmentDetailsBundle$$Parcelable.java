/*
 * Parceler wrapper that moves a BalanceAdjustmentDetailsBundle into and out of an Android Parcel.
 * Each object is written as an identity int, followed by its basicData only the first time that
 * instance appears, and read mirrors this order. writeToParcel and CREATOR each start a fresh
 * IdentityCollection, while the static write and read accept a shared one so nested objects keep
 * consistent identities.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendatia.mobile.android.common.rest.model.PaymentHistoryBalanceAdjustment;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BalanceAdjustmentDetailsBundle$$Parcelable
    implements Parcelable, ParcelWrapper<BalanceAdjustmentDetailsBundle> {
  private BalanceAdjustmentDetailsBundle balanceAdjustmentDetailsBundle;

  public BalanceAdjustmentDetailsBundle$$Parcelable(
      BalanceAdjustmentDetailsBundle bundle) {
    balanceAdjustmentDetailsBundle = bundle;
  }

  @Override public void writeToParcel(Parcel parcel, int flags) {
    write(balanceAdjustmentDetailsBundle, parcel, flags, new IdentityCollection());
  }

  public static void write(BalanceAdjustmentDetailsBundle bundle,
      Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey gives -1 for an instance not yet written. A repeated instance writes only its earlier
    // id, so shared references come back as one object.
    int identity = identityMap.getKey(bundle);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(bundle));
      // Written through the standard Parcelable path, so basicData's type must itself be
      // Parcelable.
      parcel.writeParcelable(bundle.basicData, flags);
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public BalanceAdjustmentDetailsBundle getParcel() {
    return balanceAdjustmentDetailsBundle;
  }

  public static final Creator<BalanceAdjustmentDetailsBundle$$Parcelable> CREATOR =
      new Creator<BalanceAdjustmentDetailsBundle$$Parcelable>() {
        @Override
        public BalanceAdjustmentDetailsBundle$$Parcelable createFromParcel(Parcel parcel) {
          return new BalanceAdjustmentDetailsBundle$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override public BalanceAdjustmentDetailsBundle$$Parcelable[] newArray(int size) {
          return new BalanceAdjustmentDetailsBundle$$Parcelable[size];
        }
      };

  public static BalanceAdjustmentDetailsBundle read(Parcel parcel,
      IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A reserved id belongs to an object still being built further up the call chain, which is a
    // reference loop that read cannot resolve.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (BalanceAdjustmentDetailsBundle) identityMap.get(identity);
    }
    // The slot is reserved before fields are read so that a back-reference can be detected. The
    // finished bundle is then also registered under the id read from the parcel.
    int reservation = identityMap.reserve();
    BalanceAdjustmentDetailsBundle bundle = new BalanceAdjustmentDetailsBundle();
    identityMap.put(reservation, bundle);
    bundle.basicData =
        ((PaymentHistoryBalanceAdjustment) parcel.readParcelable(BalanceAdjustmentDetailsBundle$$Parcelable.class
            .getClassLoader()));
    identityMap.put(identity, bundle);
    return bundle;
  }
}
