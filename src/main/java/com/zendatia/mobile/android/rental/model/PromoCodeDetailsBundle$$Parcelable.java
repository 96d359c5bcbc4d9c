/*
 * Wraps a PromoCodeDetailsBundle for an Android Parcel as an identity int followed by its
 * basicData, written through PaymentHistoryPromoCode$$Parcelable with the same IdentityCollection.
 * read rebuilds the bundle in that order. detailsData is not written, so a bundle read back keeps
 * the null the no-argument constructor leaves there. CREATOR and writeToParcel each begin a new
 * collection, so identity sharing covers one parcel operation.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendatia.mobile.android.common.rest.model.PaymentHistoryPromoCode$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PromoCodeDetailsBundle$$Parcelable
    implements Parcelable, ParcelWrapper<PromoCodeDetailsBundle>
{
  private PromoCodeDetailsBundle promoCodeDetailsBundle$$0;
  public final static Parcelable.Creator<PromoCodeDetailsBundle$$Parcelable> CREATOR = new Parcelable.Creator<PromoCodeDetailsBundle$$Parcelable>()
  {


    @Override
    public PromoCodeDetailsBundle$$Parcelable createFromParcel(Parcel parcel$$0)
    {
      return new PromoCodeDetailsBundle$$Parcelable(PromoCodeDetailsBundle$$Parcelable.read(parcel$$0, new IdentityCollection()));
    }

    @Override
    public PromoCodeDetailsBundle$$Parcelable[] newArray(int size)
    {
      return new PromoCodeDetailsBundle$$Parcelable[size] ;
    }

  }
  ;

  public PromoCodeDetailsBundle$$Parcelable(PromoCodeDetailsBundle promoCodeDetailsBundle$$2) {
    promoCodeDetailsBundle$$0 = promoCodeDetailsBundle$$2;
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$1, int flags) {
    write(promoCodeDetailsBundle$$0, parcel$$1, flags, new IdentityCollection());
  }

  public static void write(PromoCodeDetailsBundle promoCodeDetailsBundle$$3, Parcel parcel$$2, int flags, IdentityCollection identityMap) {
    // A key other than -1 means this instance is already in the parcel, so only that key is
    // written.
    int identity = identityMap.getKey(promoCodeDetailsBundle$$3);
    if (identity != -1) {
        parcel$$2.writeInt(identity);
    } else {
        // put assigns the identity that read later matches. The nested promo code reuses the same
        // map, so shared instances are written once.
        parcel$$2.writeInt(identityMap.put(promoCodeDetailsBundle$$3));
      PaymentHistoryPromoCode$$Parcelable.write(promoCodeDetailsBundle$$3.basicData, parcel$$2, flags, identityMap);
    }
  }

  public static PromoCodeDetailsBundle read(Parcel parcel$$3, IdentityCollection identityMap) {
    int identity = parcel$$3.readInt();
    // A known identity returns the earlier instance with no further reads. A merely reserved
    // identity signals a loop, and reading stops.
    if (identityMap.containsKey(identity)) {
        if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return (PromoCodeDetailsBundle) identityMap.get(identity);
    } else {
        int key = identityMap.reserve();
        // The no-argument constructor creates a PaymentHistoryPromoCode, which is then replaced by
        // the one read from the parcel.
        PromoCodeDetailsBundle promoCodeDetailsBundle$$1 = new PromoCodeDetailsBundle();
        identityMap.put(key, promoCodeDetailsBundle$$1);
        promoCodeDetailsBundle$$1.basicData = PaymentHistoryPromoCode$$Parcelable.read(parcel$$3, identityMap);
        // The parcel's identity is bound only once basicData is set.
        identityMap.put(identity, promoCodeDetailsBundle$$1);
        return promoCodeDetailsBundle$$1;
    }
  }

  @Override
  public PromoCodeDetailsBundle getParcel() {
    return promoCodeDetailsBundle$$0;
  }

}
