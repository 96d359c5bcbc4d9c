/*
 * Wraps an AldaViaTag as a Parcelable, writing an identity int and then the tag and slug strings,
 * and reading them back in that order. It is used on its own through CREATOR and writeToParcel,
 * each with a new IdentityCollection. It is also reached from AldaViaPromotion$$Parcelable, which
 * passes its shared collection.
 */
package com.zendatia.mobile.android.advertisement.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AldaViaTag$$Parcelable
  implements Parcelable, ParcelWrapper<AldaViaTag>
{
  public static final Parcelable.Creator<AldaViaTag$$Parcelable> CREATOR = new Parcelable.Creator<AldaViaTag$$Parcelable>()
  {
    @Override
    public AldaViaTag$$Parcelable createFromParcel(Parcel parcel)
    {
      return new AldaViaTag$$Parcelable(AldaViaTag$$Parcelable.read(parcel, new IdentityCollection()));
    }
    
    @Override
    public AldaViaTag$$Parcelable[] newArray(int size)
    {
      return new AldaViaTag$$Parcelable[size];
    }
  };
  private AldaViaTag aldaViaTag$$0;
  
  public AldaViaTag$$Parcelable(AldaViaTag aldaViaTag)
  {
    this.aldaViaTag$$0 = aldaViaTag;
  }
  
  /**
   * An unseen identity creates a fresh tag through the no-arg constructor; the order tag then slug
   * must match write, not the field order declared in AldaViaTag.
   */
  public static AldaViaTag read(Parcel parcel, IdentityCollection identityMap)
  {
    int identity = parcel.readInt();
    // An instance already read from this parcel is returned as is
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (AldaViaTag) identityMap.get(identity);
    }
    int reservation = identityMap.reserve();
    AldaViaTag aldaViaTag = new AldaViaTag();
    identityMap.put(reservation, aldaViaTag);
    aldaViaTag.tag = parcel.readString();
    aldaViaTag.slug = parcel.readString();
    identityMap.put(identity, aldaViaTag);
    return aldaViaTag;
  }
  
  public static void write(AldaViaTag aldaViaTag, Parcel parcel, int flags, IdentityCollection identityMap)
  {
    // -1 means not yet written in this pass; otherwise only the key is emitted, and read resolves
    // it to the instance restored earlier.
    int key = identityMap.getKey(aldaViaTag);
    if (key != -1)
    {
      parcel.writeInt(key);
      return;
    }
    parcel.writeInt(identityMap.put(aldaViaTag));
    parcel.writeString(aldaViaTag.tag);
    parcel.writeString(aldaViaTag.slug);
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public AldaViaTag getParcel()
  {
    return this.aldaViaTag$$0;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // A fresh collection per top-level write means identity sharing spans only this one parcel
    // write.
    write(this.aldaViaTag$$0, parcel, flags, new IdentityCollection());
  }
}
