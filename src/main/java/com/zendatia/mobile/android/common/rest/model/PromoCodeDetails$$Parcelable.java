/*
 * Converts a PromoCodeDetails to and from an Android Parcel. writeToParcel and the CREATOR each
 * create a fresh IdentityCollection and pass it to the static write or read. Those two share one
 * stream layout: an identity int, then code, description, validUntil, valueInCents, validFrom and
 * type. read has to consume values in exactly the order write produces them, so adding or
 * reordering a field means changing both methods together.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PromoCodeDetails$$Parcelable
    implements Parcelable, ParcelWrapper<PromoCodeDetails> {

  /**
   * The wrapped instance that writeToParcel serializes and getParcel hands back; it is set once in
   * the constructor.
   */
  private PromoCodeDetails promoCodeDetails$$0;

  public PromoCodeDetails$$Parcelable(PromoCodeDetails promoCodeDetails$$2) {
    promoCodeDetails$$0 = promoCodeDetails$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(promoCodeDetails$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(PromoCodeDetails promoCodeDetails$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // A result other than -1 means this object was already written in the current pass, so only
    // its key is written as a back-reference and no fields follow.
    int identity$$0 = identityMap$$0.getKey(promoCodeDetails$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // put registers the object and returns its new key, which is written ahead of the fields so
      // read can map the rebuilt object to the same number.
      parcel$$1.writeInt(identityMap$$0.put(promoCodeDetails$$1));
      parcel$$1.writeString(promoCodeDetails$$1.code);
      parcel$$1.writeString(promoCodeDetails$$1.description);
      parcel$$1.writeInt(promoCodeDetails$$1.validUntil);
      parcel$$1.writeInt(promoCodeDetails$$1.valueInCents);
      parcel$$1.writeInt(promoCodeDetails$$1.validFrom);
      parcel$$1.writeString(promoCodeDetails$$1.type);
    }
  }

  public static PromoCodeDetails read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return identityMap$$1.get(identity$$1);
    } else {
      // The half-built object sits under a reserved key while its fields are read; finding a
      // reserved identity in the check above means a cycle, and the exception is raised.
      int key$$0 = identityMap$$1.reserve();
      PromoCodeDetails promoCodeDetails$$3 = new PromoCodeDetails();
      identityMap$$1.put(key$$0, promoCodeDetails$$3);
      promoCodeDetails$$3.code = parcel$$2.readString();
      promoCodeDetails$$3.description = parcel$$2.readString();
      promoCodeDetails$$3.validUntil = parcel$$2.readInt();
      promoCodeDetails$$3.valueInCents = parcel$$2.readInt();
      promoCodeDetails$$3.validFrom = parcel$$2.readInt();
      promoCodeDetails$$3.type = parcel$$2.readString();
      // Registering under the identity taken from the stream lets later back-references to that
      // number return this same instance.
      identityMap$$1.put(identity$$1, promoCodeDetails$$3);
      return promoCodeDetails$$3;
    }
  }

  @Override
  public PromoCodeDetails getParcel() {
    return promoCodeDetails$$0;
  }

  public static final Creator<PromoCodeDetails$$Parcelable> CREATOR = new Creator<PromoCodeDetails$$Parcelable>() {
    @Override
    public PromoCodeDetails$$Parcelable[] newArray(int size) {
      return new PromoCodeDetails$$Parcelable[size];
    }

    @Override
    public PromoCodeDetails$$Parcelable createFromParcel(Parcel parcel$$3) {
      return new PromoCodeDetails$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
  };
}
