/*
 * Wraps an AldaViaPromotion as a Parcelable and defines its field layout in a Parcel. After the
 * identity int come endDate, iconName, description, loyaltyCost, the nested id, iconUrl, title,
 * isFavorite as 1/0 and the tag array; read must consume exactly this order. The id and tags go
 * through AldaViaId$$Parcelable and AldaViaTag$$Parcelable with the same IdentityCollection. An
 * object referenced twice in one pass is therefore written once and restored as a single shared
 * instance.
 */
package com.zendatia.mobile.android.advertisement.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AldaViaPromotion$$Parcelable
  implements Parcelable, ParcelWrapper<AldaViaPromotion>
{
  public static final Parcelable.Creator<AldaViaPromotion$$Parcelable> CREATOR = new Parcelable.Creator<AldaViaPromotion$$Parcelable>()
  {
    @Override
    public AldaViaPromotion$$Parcelable createFromParcel(Parcel parcel)
    {
      return new AldaViaPromotion$$Parcelable(AldaViaPromotion$$Parcelable.read(parcel, new IdentityCollection()));
    }
    
    @Override
    public AldaViaPromotion$$Parcelable[] newArray(int size)
    {
      return new AldaViaPromotion$$Parcelable[size];
    }
  };
  private AldaViaPromotion aldaViaPromotion$$0;
  
  public AldaViaPromotion$$Parcelable(AldaViaPromotion aldaViaPromotion)
  {
    this.aldaViaPromotion$$0 = aldaViaPromotion;
  }
  
  public static AldaViaPromotion read(Parcel parcel, IdentityCollection identityMap)
  {
    int identity = parcel.readInt();
    // An instance already read from this parcel is returned as is
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (AldaViaPromotion) identityMap.get(identity);
    }
    int reservation = identityMap.reserve();
    AldaViaPromotion aldaViaPromotion = new AldaViaPromotion();
    identityMap.put(reservation, aldaViaPromotion);
    aldaViaPromotion.endDate = parcel.readLong();
    aldaViaPromotion.iconName = parcel.readString();
    aldaViaPromotion.description = parcel.readString();
    aldaViaPromotion.loyaltyCost = parcel.readInt();
    // Passing the shared identityMap means an id object already read earlier in this parcel comes
    // back as the same instance.
    aldaViaPromotion.id = AldaViaId$$Parcelable.read(parcel, identityMap);
    aldaViaPromotion.iconUrl = parcel.readString();
    aldaViaPromotion.title = parcel.readString();
    aldaViaPromotion.isFavorite = parcel.readInt() == 1;
    // A negative count stands for a null array
    int tagCount = parcel.readInt();
    AldaViaTag[] tags;
    if (tagCount < 0) {
      tags = null;
    } else {
      tags = new AldaViaTag[tagCount];
      for (int j = 0; j < tagCount; j++) {
        tags[j] = AldaViaTag$$Parcelable.read(parcel, identityMap);
      }
    }
    aldaViaPromotion.tags = tags;
    // The identity is bound only after every field, tags included, has been read.
    identityMap.put(identity, aldaViaPromotion);
    return aldaViaPromotion;
  }
  
  public static void write(AldaViaPromotion aldaViaPromotion, Parcel parcel, int flags, IdentityCollection identityMap)
  {
    int key = identityMap.getKey(aldaViaPromotion);
    if (key != -1)
    {
      parcel.writeInt(key);
      return;
    }
    // The key returned here is the identity that read later looks up.
    parcel.writeInt(identityMap.put(aldaViaPromotion));
    parcel.writeLong(aldaViaPromotion.endDate);
    parcel.writeString(aldaViaPromotion.iconName);
    parcel.writeString(aldaViaPromotion.description);
    parcel.writeInt(aldaViaPromotion.loyaltyCost);
    AldaViaId$$Parcelable.write(aldaViaPromotion.id, parcel, flags, identityMap);
    parcel.writeString(aldaViaPromotion.iconUrl);
    parcel.writeString(aldaViaPromotion.title);
    parcel.writeInt(aldaViaPromotion.isFavorite ? 1 : 0);
    // A null array is written as the count -1 and the write ends there, since tags are the last
    // field.
    if (aldaViaPromotion.tags == null) {
      parcel.writeInt(-1);
      return;
    }
    parcel.writeInt(aldaViaPromotion.tags.length);
    AldaViaTag[] tags = aldaViaPromotion.tags;
    // Each tag goes through the same identityMap, so a tag object appearing twice in the array is
    // written in full once and as a bare key the second time.
    for (AldaViaTag tag : tags) {
      AldaViaTag$$Parcelable.write(tag, parcel, flags, identityMap);
    }
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public AldaViaPromotion getParcel()
  {
    return this.aldaViaPromotion$$0;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    write(this.aldaViaPromotion$$0, parcel, flags, new IdentityCollection());
  }
}
