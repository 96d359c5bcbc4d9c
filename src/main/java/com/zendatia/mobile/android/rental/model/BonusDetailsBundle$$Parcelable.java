/*
 * Writes and reads a BonusDetailsBundle through a Parcel with an IdentityCollection, so one
 * instance referenced twice is written once and read back as a single object. The only field
 * carried, basicData, uses the standard Parcelable path. The instance methods start a new identity
 * map per parcel, and the static ones take the caller's map.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendatia.mobile.android.common.rest.model.PaymentHistoryBonus;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BonusDetailsBundle$$Parcelable implements Parcelable, ParcelWrapper<BonusDetailsBundle> {
  private BonusDetailsBundle bonusDetailsBundle;

  public BonusDetailsBundle$$Parcelable(BonusDetailsBundle bundle) {
    bonusDetailsBundle = bundle;
  }

  @Override public void writeToParcel(Parcel parcel, int flags) {
    write(bonusDetailsBundle, parcel, flags, new IdentityCollection());
  }

  public static void write(BonusDetailsBundle bundle, Parcel parcel, int flags,
      IdentityCollection identityMap) {
    // A result of -1 means the instance is unseen, so the new key from put is written, followed by
    // the content. Otherwise only the earlier key is written.
    int identity = identityMap.getKey(bundle);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(bundle));
      parcel.writeParcelable(bundle.basicData, flags);
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public BonusDetailsBundle getParcel() {
    return bonusDetailsBundle;
  }

  public static final Creator<BonusDetailsBundle$$Parcelable> CREATOR =
      new Creator<BonusDetailsBundle$$Parcelable>() {
        @Override public BonusDetailsBundle$$Parcelable createFromParcel(Parcel parcel) {
          return new BonusDetailsBundle$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override public BonusDetailsBundle$$Parcelable[] newArray(int size) {
          return new BonusDetailsBundle$$Parcelable[size];
        }
      };

  public static BonusDetailsBundle read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved but unfinished entry means the object is reached again through itself, which
      // this read cannot rebuild.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (BonusDetailsBundle) identityMap.get(identity);
    }
    // The reservation marks this bundle as in progress while basicData is read. Afterwards the
    // bundle is stored under the parcel's id for later repeats.
    int reservation = identityMap.reserve();
    BonusDetailsBundle bundle = new BonusDetailsBundle();
    identityMap.put(reservation, bundle);
    bundle.basicData = ((PaymentHistoryBonus) parcel.readParcelable(
        BonusDetailsBundle$$Parcelable.class.getClassLoader()));
    identityMap.put(identity, bundle);
    return bundle;
  }
}
