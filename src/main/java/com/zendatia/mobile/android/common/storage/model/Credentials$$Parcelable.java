/*
 * Lets a Credentials object travel through an Android Parcel using Parceler's IdentityCollection.
 * write emits an identity number and, for an instance not seen before, its expDate, token and
 * refreshToken. read consumes that same sequence in the same order, so any change to one method
 * must be mirrored in the other. writeToParcel and CREATOR each start a fresh IdentityCollection,
 * so identity sharing spans a single parcel operation.
 */
package com.zendatia.mobile.android.common.storage.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Credentials$$Parcelable
    implements Parcelable, ParcelWrapper<Credentials> {
  private Credentials credentials;

  public Credentials$$Parcelable(Credentials credentials) {
    this.credentials = credentials;
  }

  @SuppressWarnings("unchecked")
  public static void write(Credentials credentials, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey returns -1 for an instance not yet written. Otherwise only its identity number is
    // written, as a back-reference the reader resolves to the object it already built.
    int identity = identityMap.getKey(credentials);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(credentials));
      parcel.writeLong(credentials.expDate);
      parcel.writeString(credentials.token);
      parcel.writeString(credentials.refreshToken);
    }
  }

  @SuppressWarnings("unchecked")
  public static Credentials read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A known identity that is still reserved means the object is being built, which indicates a
    // reference cycle. A known identity that is not reserved returns the finished instance.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Credentials) identityMap.get(identity);
    }
    Credentials credentials;
    // The new object is registered under a reservation before its fields are read. It is then
    // stored under the identity read from the parcel.
    int reservation = identityMap.reserve();
      credentials = new Credentials();
    identityMap.put(reservation, credentials);
    // Read order must match write: long, then two strings.
    credentials.expDate = parcel.readLong();
    credentials.token = parcel.readString();
    credentials.refreshToken = parcel.readString();
    identityMap.put(identity, credentials);
    return credentials;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
      write(credentials, parcel, flags, new IdentityCollection());
  }

  @Override
  public Credentials getParcel() {
    return credentials;
  }

  public static final Parcelable.Creator<Credentials$$Parcelable> CREATOR = new Parcelable.Creator<Credentials$$Parcelable>() {
    @Override
    public Credentials$$Parcelable createFromParcel(Parcel parcel) {
      return new Credentials$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Credentials$$Parcelable[] newArray(int size) {
      return new Credentials$$Parcelable[size];
    }
  };
}
