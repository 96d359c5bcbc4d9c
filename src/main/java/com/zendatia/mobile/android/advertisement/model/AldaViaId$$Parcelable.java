/*
 * Wraps an AldaViaId as a Parcelable so it can travel in an Android Parcel, either on its own or
 * nested inside a promotion's stream. Each instance is written as an identity int followed by the
 * id and type strings, and read back in that same order. An identity already seen in the same
 * IdentityCollection is written and read as the key alone, so shared references come back as one
 * object.
 */
package com.zendatia.mobile.android.advertisement.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AldaViaId$$Parcelable
  implements Parcelable, ParcelWrapper<AldaViaId>
{
  public static final Parcelable.Creator<AldaViaId$$Parcelable> CREATOR = new Parcelable.Creator<AldaViaId$$Parcelable>()
  {
    @Override
    public AldaViaId$$Parcelable createFromParcel(Parcel parcel)
    {
      return new AldaViaId$$Parcelable(AldaViaId$$Parcelable.read(parcel, new IdentityCollection()));
    }
    
    @Override
    public AldaViaId$$Parcelable[] newArray(int size)
    {
      return new AldaViaId$$Parcelable[size];
    }
  };
  private AldaViaId aldaViaId$$0;
  
  public AldaViaId$$Parcelable(AldaViaId aldaViaId)
  {
    this.aldaViaId$$0 = aldaViaId;
  }
  
  /**
   * When nested, this shares the caller's IdentityCollection, so identities stay consistent across
   * the whole parcel rather than per object.
   */
  public static AldaViaId read(Parcel parcel, IdentityCollection identityMap)
  {
    int identity = parcel.readInt();
    // An instance already read from this parcel is returned as is
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (AldaViaId) identityMap.get(identity);
    }
    // The reservation is filled before the strings are read; the real identity is bound only once
    // both fields are set.
    int reservation = identityMap.reserve();
    AldaViaId aldaViaId = new AldaViaId();
    identityMap.put(reservation, aldaViaId);
    aldaViaId.id = parcel.readString();
    aldaViaId.type = parcel.readString();
    identityMap.put(identity, aldaViaId);
    return aldaViaId;
  }
  
  public static void write(AldaViaId aldaViaId, Parcel parcel, int flags, IdentityCollection identityMap)
  {
    // A key other than -1 means this object was already written in this pass; only that key goes
    // out and its fields are skipped.
    int key = identityMap.getKey(aldaViaId);
    if (key != -1)
    {
      parcel.writeInt(key);
      return;
    }
    parcel.writeInt(identityMap.put(aldaViaId));
    parcel.writeString(aldaViaId.id);
    parcel.writeString(aldaViaId.type);
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public AldaViaId getParcel()
  {
    return this.aldaViaId$$0;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    write(this.aldaViaId$$0, parcel, flags, new IdentityCollection());
  }
}
