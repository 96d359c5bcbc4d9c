/*
 * Converts a ScooterSwitchBody to and from an Android Parcel. For an object not seen before in the
 * pass, write emits an identity int, then reasonId and otherDescription, and read takes them in
 * that order to rebuild it. writeToParcel and the CREATOR each supply a fresh IdentityCollection,
 * so back-references resolve only within one parcel.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ScooterSwitchBody$$Parcelable
    implements Parcelable, ParcelWrapper<ScooterSwitchBody> {

  private ScooterSwitchBody scooterSwitchBody$$0;

  public ScooterSwitchBody$$Parcelable(ScooterSwitchBody scooterSwitchBody$$2) {
    scooterSwitchBody$$0 = scooterSwitchBody$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(scooterSwitchBody$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(ScooterSwitchBody scooterSwitchBody$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // A key other than -1 means this object was already written in this pass, so only that key is
    // written.
    int identity$$0 = identityMap$$0.getKey(scooterSwitchBody$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(scooterSwitchBody$$1));
      parcel$$1.writeString(scooterSwitchBody$$1.reasonId);
      parcel$$1.writeString(scooterSwitchBody$$1.otherDescription);
    }
  }

  public static ScooterSwitchBody read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return identityMap$$1.get(identity$$1);
    } else {
      // Reserving a key before the fields are read lets the identity check above detect a
      // reference back into an object that is still being built, and throw.
      int key$$0 = identityMap$$1.reserve();
      // The no-argument constructor sets both strings to empty, but the reads below overwrite
      // them, so a null that was written comes back as null.
      ScooterSwitchBody scooterSwitchBody$$3 = new ScooterSwitchBody();
      identityMap$$1.put(key$$0, scooterSwitchBody$$3);
      scooterSwitchBody$$3.reasonId = parcel$$2.readString();
      scooterSwitchBody$$3.otherDescription = parcel$$2.readString();
      identityMap$$1.put(identity$$1, scooterSwitchBody$$3);
      return scooterSwitchBody$$3;
    }
  }

  @Override
  public ScooterSwitchBody getParcel() {
    return scooterSwitchBody$$0;
  }

  public static final Creator<ScooterSwitchBody$$Parcelable> CREATOR = new Creator<ScooterSwitchBody$$Parcelable>() {
    @Override
    public ScooterSwitchBody$$Parcelable[] newArray(int size) {
      return new ScooterSwitchBody$$Parcelable[size];
    }

    @Override
    public ScooterSwitchBody$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new ScooterSwitchBody$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
  };
}
