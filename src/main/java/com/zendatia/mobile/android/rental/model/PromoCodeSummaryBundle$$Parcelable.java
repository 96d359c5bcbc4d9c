/*
 * Carries a PromoCodeSummaryBundle through an Android Parcel using Parceler's IdentityCollection,
 * so a bundle met twice in one pass is stored once and read back as one shared instance.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and hand it to the static write
 * and read, which pass it on to PromoCodeDetails$$Parcelable for the nested details. The stream is
 * an int identity key followed, the first time only, by the details, and read must consume fields
 * in exactly the order write emits them.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendatia.mobile.android.common.rest.model.PromoCodeDetails$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PromoCodeSummaryBundle$$Parcelable
    implements Parcelable, ParcelWrapper<PromoCodeSummaryBundle> {
  private PromoCodeSummaryBundle promoCodeSummaryBundle;

  public PromoCodeSummaryBundle$$Parcelable(PromoCodeSummaryBundle bundle) {
    promoCodeSummaryBundle = bundle;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(promoCodeSummaryBundle, parcel, flags, new IdentityCollection());
  }

  public static void write(PromoCodeSummaryBundle bundle, Parcel parcel, int flags, IdentityCollection identityCollection) {
    // getKey returns -1 for a bundle not yet written with this collection; any other value means
    // it went out earlier, so only that key is written as a back-reference.
    int identity = identityCollection.getKey(bundle);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put registers the bundle and returns its new key, which is written before the nested
      // fields so read can match it.
      parcel.writeInt(identityCollection.put(bundle));
      PromoCodeDetails$$Parcelable.write(bundle.details, parcel, flags, identityCollection);
    }
  }

  @Override
  public PromoCodeSummaryBundle getParcel() {
    return promoCodeSummaryBundle;
  }

  public static final Parcelable.Creator<PromoCodeSummaryBundle$$Parcelable> CREATOR = new Parcelable.Creator<PromoCodeSummaryBundle$$Parcelable>() {
    @Override
    public PromoCodeSummaryBundle$$Parcelable createFromParcel(Parcel parcel) {
      return new PromoCodeSummaryBundle$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public PromoCodeSummaryBundle$$Parcelable[] newArray(int size) {
      return new PromoCodeSummaryBundle$$Parcelable[size];
    }
  };

  public static PromoCodeSummaryBundle read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    // A known identity is either a finished instance to share or one still marked reserved, which
    // means a cycle; the second case stops the read with ParcelerRuntimeException.
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (PromoCodeSummaryBundle) identityCollection.get(identity);
    }
    int reservation = identityCollection.reserve();
    PromoCodeSummaryBundle bundle = new PromoCodeSummaryBundle();
    // The bare bundle is registered under a reserved key before its details are read, and under
    // the stream's identity only after, so later references to that identity get this completed
    // object.
    identityCollection.put(reservation, bundle);
    bundle.details = PromoCodeDetails$$Parcelable.read(parcel, identityCollection);
    identityCollection.put(identity, bundle);
    return bundle;
  }
}
