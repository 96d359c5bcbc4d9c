/*
 * Wraps an EnterPromoCodeBundle so it can go into an Android Parcel as an identity int followed by
 * the code string. CREATOR and writeToParcel each start a fresh IdentityCollection and pass it to
 * the static read and write. Other writers can call read and write with a shared map, so an
 * instance already written in the same parcel is sent only as its identity. read must consume
 * exactly what write produced, in the same order.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EnterPromoCodeBundle$$Parcelable
    implements Parcelable, ParcelWrapper<EnterPromoCodeBundle>
{
  /**
   * The wrapped bundle that writeToParcel serializes and getParcel hands back.
   */
  private EnterPromoCodeBundle enterPromoCodeBundle$$0;
  public final static Parcelable.Creator<EnterPromoCodeBundle$$Parcelable> CREATOR = new Parcelable.Creator<EnterPromoCodeBundle$$Parcelable>()
  {


    @Override
    public EnterPromoCodeBundle$$Parcelable createFromParcel(Parcel parcel$$0)
    {
      return new EnterPromoCodeBundle$$Parcelable(EnterPromoCodeBundle$$Parcelable.read(parcel$$0, new IdentityCollection()));
    }

    @Override
    public EnterPromoCodeBundle$$Parcelable[] newArray(int size)
    {
      return new EnterPromoCodeBundle$$Parcelable[size] ;
    }

  }
  ;

  public EnterPromoCodeBundle$$Parcelable(EnterPromoCodeBundle enterPromoCodeBundle$$2) {
    enterPromoCodeBundle$$0 = enterPromoCodeBundle$$2;
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$1, int flags) {
    write(enterPromoCodeBundle$$0, parcel$$1, flags, new IdentityCollection());
  }

  public static void write(EnterPromoCodeBundle enterPromoCodeBundle$$3, Parcel parcel$$2, int flags, IdentityCollection identityMap) {
    // getKey returns -1 for an instance not yet in the map. Any other value means the instance was
    // written earlier in this parcel, so only that key is written.
    int identity = identityMap.getKey(enterPromoCodeBundle$$3);
    if (identity != -1) {
        parcel$$2.writeInt(identity);
    } else {
        // On first sighting, put assigns the key that read later uses to recognize repeats, and
        // the fields follow it. For a fresh bundle with code "SPRING" and key 3, the parcel holds
        // 3 and then "SPRING".
        parcel$$2.writeInt(identityMap.put(enterPromoCodeBundle$$3));
      parcel$$2.writeString(enterPromoCodeBundle$$3.code);
    }
  }

  public static EnterPromoCodeBundle read(Parcel parcel$$3, IdentityCollection identityMap) {
    int identity = parcel$$3.readInt();
    // A known identity means the instance was already read from this parcel, so it is returned as
    // is and no fields are read. An identity whose entry is only reserved points at an object
    // still under construction, so reading stops with the exception.
    if (identityMap.containsKey(identity)) {
        if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return (EnterPromoCodeBundle) identityMap.get(identity);
    } else {
        // The new instance is held under a reserved key while its field is read. It is bound to
        // the identity from the parcel only afterwards.
        int key = identityMap.reserve();
        EnterPromoCodeBundle enterPromoCodeBundle$$1 = new EnterPromoCodeBundle();
        identityMap.put(key, enterPromoCodeBundle$$1);
        enterPromoCodeBundle$$1.code = parcel$$3.readString();
        identityMap.put(identity, enterPromoCodeBundle$$1);
        return enterPromoCodeBundle$$1;
    }
  }

  @Override
  public EnterPromoCodeBundle getParcel() {
    return enterPromoCodeBundle$$0;
  }

}
