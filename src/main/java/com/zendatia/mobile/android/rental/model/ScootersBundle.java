/*
 * An immutable pair of zone id and parking id that can be parcelled with PaperParcel. CREATOR
 * comes from the generated PaperParcelScootersBundle, and writeToParcel and describeContents
 * delegate to PaperParcelable's default implementations. Changed values are produced by copy,
 * which always builds a new instance. copy$default keeps the current value of each field whose
 * mask bit is set. Equality and hashing use both ids.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import paperparcel.PaperParcel;
import paperparcel.PaperParcelable;

@PaperParcel
public final class ScootersBundle implements PaperParcelable {
    private final int zoneId;
    private final int parkingId;

    public ScootersBundle() {
        // Mask 3 sets both bits, so both ids become 0.
        this(0, 0, 3, null);
    }

    public ScootersBundle(int zoneId, int parkingId) {
        this.zoneId = zoneId;
        this.parkingId = parkingId;
    }

    public static final Parcelable.Creator<ScootersBundle> CREATOR = PaperParcelScootersBundle.creator;
    public static final ScootersBundle.Companion Companion = new ScootersBundle.Companion((DefaultConstructorMarker) null);

    // Uses the default value for every argument whose bit is set in mask.
    public ScootersBundle(int zoneId, int parkingId, int mask, DefaultConstructorMarker marker)
    {
        // Bit 1 replaces zoneId and bit 2 replaces parkingId with 0.
        this((mask & 1) != 0 ? 0 : zoneId, (mask & 2) != 0 ? 0 : parkingId);
    }

    /**
     * Here the bits work the other way from the mask constructor: a set bit keeps this bundle's
     * own value. For example, copy$default(b, 7, 0, 2, null) gives zoneId 7 and b's parkingId.
     */
    public static ScootersBundle copy$default(ScootersBundle bundle, int zoneId, int parkingId, int mask, Object unused) {
        return bundle.copy((mask & 1) != 0 ? bundle.zoneId : zoneId, (mask & 2) != 0 ? bundle.parkingId : parkingId);
    }

    public final int getZoneId() {
        return this.zoneId;
    }

    public final ScootersBundle copy(int zoneId, int parkingId) {
        return new ScootersBundle(zoneId, parkingId);
    }

    public final int getParkingId() {
        return this.parkingId;
    }

    public int describeContents() {
        return PaperParcelable.DefaultImpls.describeContents(this);
    }

    public boolean equals(Object o) {
        boolean result;
        if (this != o) {
            if (o instanceof ScootersBundle) {
                ScootersBundle other = (ScootersBundle)o;
                if (this.zoneId == ((ScootersBundle)other).zoneId && this.parkingId == ((ScootersBundle)other).parkingId) {
                    result = true;
                    return result;
                }
            }

            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public int hashCode() {
        // For example, zoneId 3 and parkingId 5 give 98. Different pairs can share a hash, such as
        // (1, 0) and (0, 31), both giving 31.
        return this.zoneId * 31 + this.parkingId;
    }

    public String toString() {
        return "ScootersBundle(zoneId=" + this.zoneId + ", parkingId=" + this.parkingId + ")";
    }

    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelable.DefaultImpls.writeToParcel(this, dest, flags);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
