/*
 * Serializes a RentalBundle into an Android Parcel and back, pairing each instance with an
 * IdentityCollection key so repeated references in one pass come back as one object. Fields go out
 * as zoneId, parkingId, switchReason through ScooterSwitchBody$$Parcelable, paymentWrapper as a
 * standard Parcelable, scooterId, then vehicleType, and read takes them in that same order;
 * changing the order on one side only shifts every later value. CREATOR and writeToParcel each
 * start with a new IdentityCollection.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendatia.mobile.android.common.rest.model.ScooterSwitchBody$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RentalBundle$$Parcelable
    implements Parcelable, ParcelWrapper<RentalBundle> {
  private RentalBundle rentalBundle;

  public RentalBundle$$Parcelable(RentalBundle bundle) {
    rentalBundle = bundle;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(rentalBundle, parcel, flags, new IdentityCollection());
  }

  public static void write(RentalBundle bundle, Parcel parcel, int flags, IdentityCollection identityCollection) {
    // A key other than -1 means this bundle was already written in the pass, so only the key goes
    // out.
    int identity = identityCollection.getKey(bundle);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(bundle));
      parcel.writeInt(bundle.zoneId);
      parcel.writeInt(bundle.parkingId);
      ScooterSwitchBody$$Parcelable.write(bundle.switchReason, parcel, flags, identityCollection);
      // writeParcelable records the wrapper's class along with its data, which is why read needs a
      // class loader to rebuild it.
      parcel.writeParcelable(bundle.paymentWrapper, flags);
      parcel.writeInt(bundle.scooterId);
      parcel.writeString(bundle.vehicleType);
    }
  }

  @Override
  public RentalBundle getParcel() {
    return rentalBundle;
  }

  public static final Parcelable.Creator<RentalBundle$$Parcelable> CREATOR = new Parcelable.Creator<RentalBundle$$Parcelable>() {
    @Override
    public RentalBundle$$Parcelable createFromParcel(Parcel parcel) {
      return new RentalBundle$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public RentalBundle$$Parcelable[] newArray(int size) {
      return new RentalBundle$$Parcelable[size];
    }
  };

  public static RentalBundle read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (RentalBundle) identityCollection.get(identity);
    }
    int reservation = identityCollection.reserve();
    RentalBundle bundle = new RentalBundle();
    identityCollection.put(reservation, bundle);
    bundle.zoneId = parcel.readInt();
    bundle.parkingId = parcel.readInt();
    bundle.switchReason = ScooterSwitchBody$$Parcelable.read(parcel, identityCollection);
    // This class's class loader is used to find the wrapper's class; the cast expects a
    // PaymentWrapper, and a null written earlier comes back null.
    bundle.paymentWrapper = (PaymentWrapper) parcel.readParcelable(RentalBundle$$Parcelable.class.getClassLoader());
    bundle.scooterId = parcel.readInt();
    bundle.vehicleType = parcel.readString();
    // Binds the stream's identity only after every field is read, so later back-references resolve
    // to this finished bundle.
    identityCollection.put(identity, bundle);
    return bundle;
  }
}
