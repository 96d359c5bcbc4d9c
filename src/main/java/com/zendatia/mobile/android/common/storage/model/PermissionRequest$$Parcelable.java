/*
 * Carries a PermissionRequest through an Android Parcel via Parceler's IdentityCollection. write
 * sends an identity number and, for an instance not seen before, the four flags as ints 1 or 0.
 * read rebuilds the flags in that same order, so reordering either side swaps flags without any
 * error. Each writeToParcel and createFromParcel call uses a fresh IdentityCollection.
 */
package com.zendatia.mobile.android.common.storage.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PermissionRequest$$Parcelable
    implements Parcelable, ParcelWrapper<PermissionRequest> {
  private PermissionRequest permissionRequest;

  public PermissionRequest$$Parcelable(PermissionRequest permissionRequest) {
    this.permissionRequest = permissionRequest;
  }

  @SuppressWarnings("unchecked")
  public static void write(PermissionRequest request, Parcel parcel, int flags, IdentityCollection identityMap) {
    // A result of -1 means the instance has not been written in this collection. Otherwise only
    // its identity is written, as a back-reference.
    int identity = identityMap.getKey(request);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(request));
      // Wire order is storage, location, bluetooth, notification, which differs from the order the
      // fields are declared in; read depends on this order.
      parcel.writeInt(request.storageRequested ? 1 : 0);
      parcel.writeInt(request.locationRequested ? 1 : 0);
      parcel.writeInt(request.bluetoothRequested ? 1 : 0);
      parcel.writeInt(request.notificationRequested ? 1 : 0);
    }
  }

  @SuppressWarnings("unchecked")
  public static PermissionRequest read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A known identity returns the instance already built, unless it is still reserved. A reserved
    // identity signals a reference cycle and aborts.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (PermissionRequest) identityMap.get(identity);
    }
    PermissionRequest request;
    // The instance is registered under a reservation before its fields are read, then stored under
    // its real identity once filled.
    int reservation = identityMap.reserve();
      request = new PermissionRequest();
    identityMap.put(reservation, request);
    // Any int other than 1 reads as false.
    request.storageRequested = parcel.readInt() == 1;
    request.locationRequested = parcel.readInt() == 1;
    request.bluetoothRequested = parcel.readInt() == 1;
    request.notificationRequested = parcel.readInt() == 1;
    identityMap.put(identity, request);
    return request;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
      write(permissionRequest, parcel, flags, new IdentityCollection());
  }

  @Override
  public PermissionRequest getParcel() {
    return permissionRequest;
  }

  public static final Parcelable.Creator<PermissionRequest$$Parcelable> CREATOR = new Parcelable.Creator<PermissionRequest$$Parcelable>() {
    @Override
    public PermissionRequest$$Parcelable createFromParcel(Parcel parcel) {
      return new PermissionRequest$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public PermissionRequest$$Parcelable[] newArray(int size) {
      return new PermissionRequest$$Parcelable[size];
    }
  };
}
