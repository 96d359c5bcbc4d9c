/*
 * Converts a Rent to and from an Android Parcel with the same identity scheme as the other
 * wrappers. For an object not seen before in the pass, the static write emits an identity int and
 * then eighteen field values, and read follows that sequence to rebuild a Rent. The nested
 * paymentModel travels as its own Parcelable, and showRating is carried as an int. The Parcel
 * holds no field names, so any change to the field order in write must be made identically in
 * read.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Rent$$Parcelable
    implements Parcelable, ParcelWrapper<Rent> {

  private Rent rent$$0;

  public Rent$$Parcelable(Rent rent$$2) {
    rent$$0 = rent$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // Each top-level write starts with an empty IdentityCollection, so identities are shared only
    // within a single parcel write.
    write(rent$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(Rent rent$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(rent$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(rent$$1));
      parcel$$1.writeInt(rent$$1.endParkingId);
      // writeParcelable takes a Parcelable, so PaymentModel has to implement it, and the model is
      // written as a nested object with its own format.
      parcel$$1.writeParcelable(rent$$1.paymentModel, flags);
      parcel$$1.writeInt(rent$$1.minRentTime);
      parcel$$1.writeInt(rent$$1.totalRentTime);
      parcel$$1.writeLong(rent$$1.endDate);
      parcel$$1.writeString(rent$$1.dropOffAdvertisementTag);
      parcel$$1.writeLong(rent$$1.initDate);
      parcel$$1.writeInt(rent$$1.priceRatio);
      parcel$$1.writeInt(rent$$1.gatheredBonusInCents);
      parcel$$1.writeInt(rent$$1.startParkingId);
      parcel$$1.writeInt(rent$$1.scooterId);
      parcel$$1.writeInt(rent$$1.totalCharge);
      parcel$$1.writeString(rent$$1.scooterSideIdentifier);
      // Booleans go out as 1 or 0, and read treats only 1 as true.
      parcel$$1.writeInt(rent$$1.showRating ? 1 : 0);
      parcel$$1.writeInt(rent$$1.zoneId);
      parcel$$1.writeInt(rent$$1.id);
      parcel$$1.writeLong(rent$$1.startDate);
      parcel$$1.writeString(rent$$1.vehicleType);
    }
  }

  public static Rent read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return identityMap$$1.get(identity$$1);
    } else {
      int key$$0 = identityMap$$1.reserve();
      Rent rent$$3 = new Rent();
      identityMap$$1.put(key$$0, rent$$3);
      rent$$3.endParkingId = parcel$$2.readInt();
      // This wrapper's class loader is used to resolve the PaymentModel class recorded in the
      // stream.
      rent$$3.paymentModel = (PaymentModel) parcel$$2.readParcelable(Rent$$Parcelable.class.getClassLoader());
      rent$$3.minRentTime = parcel$$2.readInt();
      rent$$3.totalRentTime = parcel$$2.readInt();
      rent$$3.endDate = parcel$$2.readLong();
      rent$$3.dropOffAdvertisementTag = parcel$$2.readString();
      rent$$3.initDate = parcel$$2.readLong();
      rent$$3.priceRatio = parcel$$2.readInt();
      rent$$3.gatheredBonusInCents = parcel$$2.readInt();
      rent$$3.startParkingId = parcel$$2.readInt();
      rent$$3.scooterId = parcel$$2.readInt();
      rent$$3.totalCharge = parcel$$2.readInt();
      rent$$3.scooterSideIdentifier = parcel$$2.readString();
      rent$$3.showRating = parcel$$2.readInt() == 1;
      rent$$3.zoneId = parcel$$2.readInt();
      rent$$3.id = parcel$$2.readInt();
      rent$$3.startDate = parcel$$2.readLong();
      rent$$3.vehicleType = parcel$$2.readString();
      // Registering under the identity from the stream makes later back-references in the same
      // read resolve to this instance.
      identityMap$$1.put(identity$$1, rent$$3);
      return rent$$3;
    }
  }

  @Override
  public Rent getParcel() {
    return rent$$0;
  }

  public static final Creator<Rent$$Parcelable> CREATOR = new Creator<Rent$$Parcelable>() {
    @Override
    public Rent$$Parcelable[] newArray(int size) {
      return new Rent$$Parcelable[size];
    }

    @Override
    public Rent$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Wraps the rebuilt Rent; callers get it back with getParcel.
      return new Rent$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
  };
}
