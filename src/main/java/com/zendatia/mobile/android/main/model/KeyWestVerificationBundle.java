/*
 * Carries a single zone id as an immutable value that PaperParcel can parcel. CREATOR is taken
 * from PaperParcelKeyWestVerificationBundle, which reads the id back as one int, while
 * writeToParcel delegates to PaperParcelable's default implementation. Equality and the hash code
 * depend only on the zone id, so two bundles for the same zone compare equal. The no-argument
 * constructor goes through the mask constructor and ends with zone id 0, which isZoneSelected
 * reports as no selection.
 */
package com.zendatia.mobile.android.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import paperparcel.PaperParcel;
import paperparcel.PaperParcelable;

@PaperParcel
public final class KeyWestVerificationBundle implements PaperParcelable {
    private final int zoneId;

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static final Parcelable.Creator<KeyWestVerificationBundle> CREATOR = PaperParcelKeyWestVerificationBundle.CREATOR;

    public final boolean isZoneSelected() {
        // Only positive ids count as selected, so 0 from the default constructor and any negative
        // id both give false.
        return zoneId > 0;
    }

    public final int getZoneId() {
        return zoneId;
    }

    public KeyWestVerificationBundle(int zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public int describeContents() {
        return PaperParcelable.DefaultImpls.describeContents(this);
    }

    @Override
    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof KeyWestVerificationBundle) {
                KeyWestVerificationBundle bundle = (KeyWestVerificationBundle)other;
                // The zone id is the only field compared.
                if((zoneId == bundle.zoneId?1:0) != 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Using the zone id itself as the hash matches equals, which compares only that field.
        return zoneId;
    }

    @Override
    public String toString() {
        return "KeyWestVerificationBundle(zoneId=" + zoneId + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Throws when dest is null, before any delegation happens.
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        PaperParcelable.DefaultImpls.writeToParcel(this, dest, flags);
    }

    // Default-argument constructor: bit 0 of the mask selects the default zone id
    public KeyWestVerificationBundle(int zoneId, int mask, DefaultConstructorMarker marker) {
        // For example, mask 1 gives zone id 0 whatever id was passed, while mask 0 keeps the
        // passed id.
        this((mask & 1) != 0 ? 0 : zoneId);
    }

    public KeyWestVerificationBundle() {
        this(0, 1, (DefaultConstructorMarker)null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
