/*
 * Holds a ride rating being edited: star count, free-text description and the rent it belongs to,
 * with setters so the values can change. It is parcelled through PaperParcel, with CREATOR taken
 * from PaperParcelRateYourRideBundle. The Companion's restore rebuilds it from saved state or from
 * the activity extras. isValid requires a positive rent id, 1 to 5 stars and a description that
 * FieldValidator accepts for that star count. The mask constructor and copy$default fill each
 * omitted parameter with a default (0, empty string, 0) or with the source bundle's value.
 */
package com.zendatia.mobile.android.main.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.zendatia.mobile.android.common.utils.FieldValidator;

import paperparcel.PaperParcel;
import paperparcel.PaperParcelable;

@PaperParcel
public final class RateYourRideBundle implements PaperParcelable {
    /**
     * These keys for the rent id extra and for the saved bundle are reached from outside only
     * through the Companion getters.
     */
    private static final String BUNDLE_RENT_ID_TAG = "BUNDLE_RENT_ID_TAG";
    private static final String REPORT_ISSUE_BUNDLE = "REPORT_ISSUE_BUNDLE";

    private int stars;
    private String description;
    private int rentId;

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static final Parcelable.Creator<RateYourRideBundle> CREATOR = PaperParcelRateYourRideBundle.CREATOR;

    public final boolean isValid() {
        // The validator gets the star count as well, and its result is compared with 0, so whether
        // a description passes can depend on the rating. Because the checks short-circuit, stars
        // of 6 or a rent id of 0 fail before the validator runs.
        return rentId > 0 && stars > 0 && stars <= 5 && FieldValidator.validateRideDescription(this.description, stars) == 0;
    }

    public final int getStars() {
        return stars;
    }

    public final void setStars(int stars) {
        this.stars = stars;
    }

    public final int getRentId() {
        return rentId;
    }

    public final void setRentId(int rentId) {
        this.rentId = rentId;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        // Throws on null, so this setter never stores a null description.
        Intrinsics.checkParameterIsNotNull(description, "<set-?>");
        this.description = description;
    }

    public static final String accessReportIssueBundleKey() {
        return REPORT_ISSUE_BUNDLE;
    }

    public static final String accessBundleRentIdTag() {
        return BUNDLE_RENT_ID_TAG;
    }

    /**
     * Every other constructor ends here, so this null check on description covers them all.
     */
    public RateYourRideBundle(int stars, String description, int rentId) {
        Intrinsics.checkParameterIsNotNull(description, "description");
        this.stars = stars;
        this.description = description;
        this.rentId = rentId;
    }

    @Override
    public int describeContents() {
        return PaperParcelable.DefaultImpls.describeContents(this);
    }

    public final RateYourRideBundle copy(int stars, String description, int rentId) {
        Intrinsics.checkParameterIsNotNull(description, "description");
        return new RateYourRideBundle(stars, description, rentId);
    }

    // Copy with defaults: each set bit of the mask keeps the source bundle's value
    public static RateYourRideBundle copy$default(RateYourRideBundle source, int stars, String description, int rentId, int mask, Object ignored) {
        // For example, mask 5 keeps the source's stars and rent id and takes the passed
        // description.
        if((mask & 1) != 0) {
            stars = source.stars;
        }

        if((mask & 2) != 0) {
            description = source.description;
        }

        if((mask & 4) != 0) {
            rentId = source.rentId;
        }

        return source.copy(stars, description, rentId);
    }

    @Override
    public String toString() {
        return "RateYourRideBundle(stars=" + stars + ", description=" + description + ", rentId=" + rentId + ")";
    }

    @Override
    public int hashCode() {
        // Computes (stars*31 + descriptionHash)*31 + rentId, with a null description adding 0. For
        // example, stars 2, a description hashing to 10 and rent id 3 give (62+10)*31+3 = 2235.
        int result = stars * 31;
        String descriptionValue = description;
        int hash = result;
        if(descriptionValue != null) {
            hash = result + descriptionValue.hashCode();
        }

        return hash * 31 + rentId;
    }

    @Override
    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof RateYourRideBundle) {
                RateYourRideBundle bundle = (RateYourRideBundle)other;
                // All three fields must match. The description is compared with areEqual, which
                // treats two nulls as equal.
                if((stars == bundle.stars?1:0) != 0 && Intrinsics.areEqual((Object) description, (Object) bundle.description) && (rentId == bundle.rentId?1:0) != 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        PaperParcelable.DefaultImpls.writeToParcel(this, dest, flags);
    }

    // Default-argument constructor: each set bit of the mask selects that parameter's default
    public RateYourRideBundle(int stars, String description, int rentId, int mask, DefaultConstructorMarker marker) {
        // Mask 7, which the no-argument constructor passes, gives stars 0, description "" and rent
        // id 0. The null passed for the description therefore never reaches the checked
        // constructor.
        this((mask & 1) != 0 ? 0 : stars, (mask & 2) != 0 ? "" : description, (mask & 4) != 0 ? 0 : rentId);
    }

    public RateYourRideBundle() {
        this(0, (String)null, 0, 7, (DefaultConstructorMarker)null);
    }

    public static final class Companion {
        /**
         * Prefers the bundle saved in the instance state. Only when there is none does it build a
         * default bundle and take the rent id from the extras, with 0 when that extra is absent.
         */
        public final RateYourRideBundle restore(Bundle savedInstanceState, Bundle activityExtras) {
            RateYourRideBundle bundle = (RateYourRideBundle)null;
            if(savedInstanceState != null) {
                // The saved value is cast directly, so it has to have been stored as this
                // Parcelable type itself.
                bundle = (RateYourRideBundle)savedInstanceState.getParcelable(getReportIssueBundleKey());
            }

            if(bundle == null) {
                bundle = new RateYourRideBundle(0, (String)null, 0, 7, (DefaultConstructorMarker)null);
                if(activityExtras != null) {
                    // A rent id left at 0 keeps isValid false until setRentId supplies a positive
                    // one.
                    bundle.setRentId(activityExtras.getInt(getBundleRentIdTag(), 0));
                }
            }

            return bundle;
        }

        public final String getReportIssueBundleKey() {
            return RateYourRideBundle.accessReportIssueBundleKey();
        }

        public final String getBundleRentIdTag() {
            return RateYourRideBundle.accessBundleRentIdTag();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
