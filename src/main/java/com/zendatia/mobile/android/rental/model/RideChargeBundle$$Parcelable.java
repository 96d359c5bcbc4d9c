/*
 * Moves a RideChargeBundle through an Android Parcel, keyed by Parceler's IdentityCollection so an
 * instance seen twice in one pass is written once and read back shared. The write order is
 * pricePerMinute, the subscription flag, the time-package array, zoneId, the two battery levels,
 * minMonthlyPriceInCents, requiredBalanceInCents, minimumRideTimeInSec and paymentWrapper, and
 * read consumes exactly that order. Each TimePackageRide goes through TimePackageRide$$Parcelable
 * with the same collection, so packages shared within one pass stay shared. CREATOR and
 * writeToParcel each begin with a fresh collection.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendatia.mobile.android.common.rest.model.TimePackageRide;
import com.zendatia.mobile.android.common.rest.model.TimePackageRide$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RideChargeBundle$$Parcelable
    implements Parcelable, ParcelWrapper<RideChargeBundle> {
  private RideChargeBundle rideChargeBundle;

  public RideChargeBundle$$Parcelable(RideChargeBundle bundle) {
    rideChargeBundle = bundle;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(rideChargeBundle, parcel, flags, new IdentityCollection());
  }

  public static void write(RideChargeBundle bundle, Parcel parcel, int flags, IdentityCollection identityCollection) {
    // -1 signals first sight in this pass; any other key is written alone as a back-reference.
    int identity = identityCollection.getKey(bundle);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(bundle));
      parcel.writeInt(bundle.pricePerMinute);
      // Booleans travel as ints, 1 for true and 0 for false, and read treats only 1 as true.
      parcel.writeInt(bundle.subscriptionsAvailable ? 1 : 0);
      // A length of -1 marks a null array
      if (bundle.timePackageRideArray == null) {
        parcel.writeInt(-1);
      } else {
        // The length comes first so read knows how many records follow; for example, a two-element
        // array writes 2 and then two TimePackageRide records, and an empty array writes 0 and
        // comes back empty, not null.
        parcel.writeInt(bundle.timePackageRideArray.length);
        for (TimePackageRide timePackageRide : bundle.timePackageRideArray) {
          TimePackageRide$$Parcelable.write(timePackageRide, parcel, flags, identityCollection);
        }
      }
      parcel.writeInt(bundle.zoneId);
      parcel.writeInt(bundle.batteryLevelOfAvailableScooter);
      parcel.writeInt(bundle.minMonthlyPriceInCents);
      parcel.writeInt(bundle.requiredBalanceInCents);
      parcel.writeInt(bundle.scooterBatteryLevel);
      parcel.writeInt(bundle.minimumRideTimeInSec);
      parcel.writeParcelable(bundle.paymentWrapper, flags);
    }
  }

  @Override
  public RideChargeBundle getParcel() {
    return rideChargeBundle;
  }

  public static final Parcelable.Creator<RideChargeBundle$$Parcelable> CREATOR = new Parcelable.Creator<RideChargeBundle$$Parcelable>() {
    @Override
    public RideChargeBundle$$Parcelable createFromParcel(Parcel parcel) {
      return new RideChargeBundle$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public RideChargeBundle$$Parcelable[] newArray(int size) {
      return new RideChargeBundle$$Parcelable[size];
    }
  };

  public static RideChargeBundle read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (RideChargeBundle) identityCollection.get(identity);
    }
    int reservation = identityCollection.reserve();
    RideChargeBundle bundle = new RideChargeBundle();
    identityCollection.put(reservation, bundle);
    bundle.pricePerMinute = parcel.readInt();
    bundle.subscriptionsAvailable = (parcel.readInt() == 1);
    int count = parcel.readInt();
    TimePackageRide[] timePackageRides;
    // Any negative count restores a null array, not only the -1 that write emits.
    if (count < 0) {
      timePackageRides = null;
    } else {
      timePackageRides = new TimePackageRide[count];
      for (int i = 0; i < count; i++) {
        timePackageRides[i] = TimePackageRide$$Parcelable.read(parcel, identityCollection);
      }
    }
    // The default instance starts with an empty array, so a null here comes only from a null that
    // was written.
    bundle.timePackageRideArray = timePackageRides;
    bundle.zoneId = parcel.readInt();
    bundle.batteryLevelOfAvailableScooter = parcel.readInt();
    bundle.minMonthlyPriceInCents = parcel.readInt();
    bundle.requiredBalanceInCents = parcel.readInt();
    bundle.scooterBatteryLevel = parcel.readInt();
    bundle.minimumRideTimeInSec = parcel.readInt();
    // Uses this class's class loader to rebuild the PaymentWrapper written by writeParcelable; a
    // null written earlier comes back null.
    bundle.paymentWrapper = (PaymentWrapper) parcel.readParcelable(RideChargeBundle$$Parcelable.class.getClassLoader());
    // The stream's identity is bound only after every field is read, so back-references resolve to
    // the completed bundle.
    identityCollection.put(identity, bundle);
    return bundle;
  }
}
