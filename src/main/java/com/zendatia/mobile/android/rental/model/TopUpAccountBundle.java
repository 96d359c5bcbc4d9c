/*
 * Carries a zone id, a prepaid top-up and a payment wrapper, and can be parcelled with
 * PaperParcel. CREATOR comes from the generated PaperParcelTopUpAccountBundle, and writeToParcel
 * and describeContents delegate to PaperParcelable's default implementations. All three fields can
 * be reassigned, either through setters or by fill, which takes another instance's values. The
 * Companion's restore reads an instance from an Android Bundle under bundleKey. When the Bundle or
 * its entry is missing, it falls back to zone id 0 with both references null. equals, hashCode and
 * toString cover all three fields.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import paperparcel.PaperParcel;
import paperparcel.PaperParcelable;

@PaperParcel
public final class TopUpAccountBundle implements PaperParcelable {
    private int zoneId;
    private PrepaidTopUp prepaidTopUp;
    private PaymentWrapper paymentWrapper;

    public TopUpAccountBundle(int zoneId, PrepaidTopUp prepaidTopUp, PaymentWrapper paymentWrapper) {
        this.zoneId = zoneId;
        this.prepaidTopUp = prepaidTopUp;
        this.paymentWrapper = paymentWrapper;
    }

    /**
     * Gives the Companion access to the private bundleKey.
     */
    public static final String getBundleKey() {
        return bundleKey;
    }

    public TopUpAccountBundle() {
        // Mask 7 replaces all three arguments with defaults: zone id 0 and both references null.
        this(0, null, null, 7, null);
    }

    public final int getZoneId() {
        return this.zoneId;
    }

    public final void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public final void setPrepaidTopUp(PrepaidTopUp prepaidTopUp) {
        this.prepaidTopUp = prepaidTopUp;
    }

    public final void setPaymentWrapper(PaymentWrapper paymentWrapper) {
        this.paymentWrapper = paymentWrapper;
    }

    /**
     * restore looks up the parcelable under this key, so whatever stores the bundle must use the
     * same key, available through getBundleKey.
     */
    private static final String bundleKey = "TOP_UP_ACCOUNT_BUNDLE";
    public static final TopUpAccountBundle.Companion Companion = new TopUpAccountBundle.Companion((DefaultConstructorMarker) null);

    // Uses the default value for every argument whose bit is set in mask.
    public TopUpAccountBundle(int zoneId, PrepaidTopUp prepaidTopUp, PaymentWrapper paymentWrapper, int mask, DefaultConstructorMarker marker)
    {
        // Bit 1 sets zoneId to 0, bit 2 sets prepaidTopUp to null, and bit 4 sets paymentWrapper
        // to null. Unlike PricingBundle and SubscriptionPlansBundle, the default zone id here is
        // 0.
        this((mask & 1) != 0 ? 0 : zoneId, (mask & 2) != 0 ? (PrepaidTopUp) null : prepaidTopUp,
                (mask & 4) != 0 ? (PaymentWrapper) null : paymentWrapper);
    }

    public final PrepaidTopUp getPrepaidTopUp() {
        return this.prepaidTopUp;
    }

    public final PaymentWrapper getPaymentWrapper() {
        return this.paymentWrapper;
    }

    /**
     * Copies references, not the objects themselves, so afterwards both bundles share the same
     * top-up and payment wrapper. A null other returns false and leaves this unchanged.
     */
    public final boolean fill(TopUpAccountBundle other) {
        if (other == null) {
            return false;
        } else {
            this.zoneId = other.zoneId;
            this.prepaidTopUp = other.prepaidTopUp;
            this.paymentWrapper = other.paymentWrapper;
            return true;
        }
    }

    public int describeContents() {
        return PaperParcelable.DefaultImpls.describeContents(this);
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TopUpAccountBundle) {
                TopUpAccountBundle topUpAccountBundle = (TopUpAccountBundle) o;
                if (this.zoneId == topUpAccountBundle.zoneId && Intrinsics.areEqual(this.prepaidTopUp, topUpAccountBundle.prepaidTopUp) && Intrinsics.areEqual(this.paymentWrapper, topUpAccountBundle.paymentWrapper))
                    return true;
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = this.zoneId;
        result = result * 31;
        Object prepaidTopUp = this.prepaidTopUp;
        // A null reference adds 0. For example, zoneId 4 with both references null gives 4*31*31 =
        // 3844.
        result = (result + (prepaidTopUp != null ? prepaidTopUp.hashCode() : 0)) * 31;
        return result + (this.paymentWrapper != null ? this.paymentWrapper.hashCode() : 0);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TopUpAccountBundle(zoneId=").append(this.zoneId).append(", prepaidTopUp=").append(this.prepaidTopUp).append(", paymentWrapper=").append(this.paymentWrapper).append(")");
        return sb.toString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelable.DefaultImpls.writeToParcel(this, dest, flags);
    }

    public static final class Companion {
        public final String getBundleKey() {
            return TopUpAccountBundle.getBundleKey();
        }

        /**
         * The entry is cast directly, without Parcels.unwrap, because this class is itself
         * Parcelable. A Parcelable of another type stored under the key throws ClassCastException.
         */
        public final TopUpAccountBundle restore(Bundle args) {
            TopUpAccountBundle restored;
            if (args != null) {
                restored = (TopUpAccountBundle) args.getParcelable(this.getBundleKey());
            } else {
                restored = null;
            }
            // The fallback uses mask 7, so it matches the no-argument constructor: zone id 0 and
            // both references null.
            return restored == null ? new TopUpAccountBundle(0, null, null, 7, null) : restored;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a Parcel, and here it
     * comes from the generated class.
     */
    public static final Parcelable.Creator<TopUpAccountBundle> CREATOR = PaperParcelTopUpAccountBundle.creator;
}
