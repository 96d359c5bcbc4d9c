/*
 * Moves an AdvertisementBundle through an Android Parcel by wrapping it in a Parcelable.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and hand it to the static write
 * and read. Those two methods must agree on one layout: an identity int, then favoriteOnly and
 * hiddenUpdate as 1/0 ints. The identity int lets a bundle already handled in the same pass be
 * written as a bare key and read back as that same instance.
 */
package com.zendatia.mobile.android.advertisement.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AdvertisementBundle$$Parcelable
  implements Parcelable, ParcelWrapper<AdvertisementBundle>
{
  public static final Parcelable.Creator<AdvertisementBundle$$Parcelable> CREATOR = new Parcelable.Creator<AdvertisementBundle$$Parcelable>()
  {
    @Override
    public AdvertisementBundle$$Parcelable createFromParcel(Parcel parcel)
    {
      return new AdvertisementBundle$$Parcelable(AdvertisementBundle$$Parcelable.read(parcel, new IdentityCollection()));
    }
    
    @Override
    public AdvertisementBundle$$Parcelable[] newArray(int size)
    {
      return new AdvertisementBundle$$Parcelable[size];
    }
  };
  private AdvertisementBundle advertisementBundle$$0;
  
  public AdvertisementBundle$$Parcelable(AdvertisementBundle advertisementBundle)
  {
    this.advertisementBundle$$0 = advertisementBundle;
  }
  
  public static AdvertisementBundle read(Parcel parcel, IdentityCollection identityMap)
  {
    int identity = parcel.readInt();
    // An instance already read from this parcel is returned as is
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (AdvertisementBundle) identityMap.get(identity);
    }
    // Takes and fills a reservation slot before reading fields, then binds the instance under the
    // identity read from the parcel, so a later reference to that identity within this pass
    // resolves to this object.
    int reservation = identityMap.reserve();
    AdvertisementBundle advertisementBundle = new AdvertisementBundle();
    identityMap.put(reservation, advertisementBundle);
    advertisementBundle.favoriteOnly = parcel.readInt() == 1;
    advertisementBundle.hiddenUpdate = parcel.readInt() == 1;
    identityMap.put(identity, advertisementBundle);
    return advertisementBundle;
  }
  
  public static void write(AdvertisementBundle advertisementBundle, Parcel parcel, int flags, IdentityCollection identityMap)
  {
    // getKey gives -1 for an object not yet written in this pass; any other value means only the
    // key is written, which matches the early return in read.
    int key = identityMap.getKey(advertisementBundle);
    if (key != -1)
    {
      parcel.writeInt(key);
      return;
    }
    parcel.writeInt(identityMap.put(advertisementBundle));
    parcel.writeInt(advertisementBundle.favoriteOnly ? 1 : 0);
    parcel.writeInt(advertisementBundle.hiddenUpdate ? 1 : 0);
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public AdvertisementBundle getParcel()
  {
    return this.advertisementBundle$$0;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    write(this.advertisementBundle$$0, parcel, flags, new IdentityCollection());
  }
}
