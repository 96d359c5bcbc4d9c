/*
 * Converts a RentTimePackage to and from an Android Parcel with the identity scheme shared by the
 * other wrappers. Unlike the plain models, its fields are read and written through the realmGet$
 * and realmSet$ accessors rather than directly, so a RealmObjectProxy subclass that overrides them
 * is serialized through those overrides. The stream holds an identity int followed by gracePeriod,
 * priceInCents, insuranceInCents, id and timeIntervalSeconds, and read must take them in that
 * order.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RentTimePackage$$Parcelable
    implements Parcelable, ParcelWrapper<RentTimePackage> {

  private RentTimePackage rentTimePackage$$0;

  public RentTimePackage$$Parcelable(RentTimePackage rentTimePackage$$2) {
    rentTimePackage$$0 = rentTimePackage$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(rentTimePackage$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(RentTimePackage rentTimePackage$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // -1 marks an instance not yet written in this pass; any other key is written alone as a
    // back-reference.
    int identity$$0 = identityMap$$0.getKey(rentTimePackage$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(rentTimePackage$$1));
      parcel$$1.writeInt(rentTimePackage$$1.realmGet$gracePeriod());
      parcel$$1.writeInt(rentTimePackage$$1.realmGet$priceInCents());
      parcel$$1.writeInt(rentTimePackage$$1.realmGet$insuranceInCents());
      parcel$$1.writeInt(rentTimePackage$$1.realmGet$id());
      parcel$$1.writeInt(rentTimePackage$$1.realmGet$timeIntervalSeconds());
    }
  }

  public static RentTimePackage read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return identityMap$$1.get(identity$$1);
    } else {
      // The new instance is stored under a reserved key before its fields are set, so meeting that
      // reserved identity again during the read triggers the loop exception above.
      int key$$0 = identityMap$$1.reserve();
      RentTimePackage rentTimePackage$$3 = new RentTimePackage();
      identityMap$$1.put(key$$0, rentTimePackage$$3);
      rentTimePackage$$3.realmSet$gracePeriod(parcel$$2.readInt());
      rentTimePackage$$3.realmSet$priceInCents(parcel$$2.readInt());
      rentTimePackage$$3.realmSet$insuranceInCents(parcel$$2.readInt());
      rentTimePackage$$3.realmSet$id(parcel$$2.readInt());
      rentTimePackage$$3.realmSet$timeIntervalSeconds(parcel$$2.readInt());
      // Registering under the stream identity makes repeated references in the same parcel resolve
      // to this object.
      identityMap$$1.put(identity$$1, rentTimePackage$$3);
      return rentTimePackage$$3;
    }
  }

  @Override
  public RentTimePackage getParcel() {
    return rentTimePackage$$0;
  }

  public static final Creator<RentTimePackage$$Parcelable> CREATOR = new Creator<RentTimePackage$$Parcelable>() {
    @Override
    public RentTimePackage$$Parcelable[] newArray(int size) {
      return new RentTimePackage$$Parcelable[size];
    }

    @Override
    public RentTimePackage$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new RentTimePackage$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
  };
}
