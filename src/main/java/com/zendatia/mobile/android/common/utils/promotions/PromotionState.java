/*
 * Mutable holder of a carousel's promotion array, its current position and a circle flag, with
 * constructors and copies that fill in defaults from a bit mask. The no-argument constructor
 * passes mask 7, which gives an empty array, position -1 and circle false.
 */
package com.zendatia.mobile.android.common.utils.promotions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.zendatia.mobile.android.advertisement.model.AldaViaPromotion;

import java.util.Arrays;

public final class PromotionState {

    private AldaViaPromotion[] promotions;
    private int position;
    private boolean circle;

    public PromotionState() {
        this(null, 0, false, 7, null);
    }

    /**
     * The array is stored by reference, so later writes into it by the caller change this state
     * too.
     */
    public PromotionState(AldaViaPromotion[] array, int position, boolean circle) {
        Intrinsics.checkParameterIsNotNull(array, "array");
        this.promotions = array;
        this.position = position;
        this.circle = circle;
    }

    // Default-argument constructor: each mask bit selects the default for one parameter
    public PromotionState(AldaViaPromotion[] promotions, int position, boolean circle, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new AldaViaPromotion[0] : promotions, (mask & 2) != 0 ? -1 : position, (mask & 4) != 0 ? false : circle);
    }

    // Copy with defaults: each mask bit keeps the source's value for one parameter
    public static PromotionState copyWithDefaults(PromotionState source, AldaViaPromotion[] promotions, int position, boolean circle, int mask, Object marker) {
        // For example, mask 6 takes the new array but keeps the source's position and circle.
        return source.copy((mask & 1) != 0 ? source.promotions : promotions, (mask & 2) != 0 ? source.position : position, (mask & 4) != 0 ? source.circle : circle);
    }

    /**
     * Produces a new state that shares the given array rather than copying it.
     */
    public final PromotionState copy(AldaViaPromotion[] array, int position, boolean circle) {
        Intrinsics.checkParameterIsNotNull(array, "array");
        return new PromotionState(array, position, circle);
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setCircle(boolean circle) {
        this.circle = circle;
    }

    public final void setPromotions(AldaViaPromotion[] promotions) {
        Intrinsics.checkParameterIsNotNull(promotions, "<set-?>");
        this.promotions = promotions;
    }

    public final AldaViaPromotion[] getPromotions() {
        return this.promotions;
    }

    public final int getPosition() {
        return this.position;
    }

    public final boolean isCircle() {
        return this.circle;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            // areEqual on arrays falls back to Object.equals, so two states are equal only when
            // they hold the same array instance, not merely arrays with equal contents.
            if ((o instanceof PromotionState) && Intrinsics.areEqual(this.promotions, ((PromotionState) o).promotions)) {
                if ((this.position == ((PromotionState) o).position) && this.circle == ((PromotionState) o).circle) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        AldaViaPromotion[] promotions = this.promotions;
        // Hashes the array by content with Arrays.hashCode, then mixes in the position and the
        // circle flag using the usual multiplier of 31.
        int hashCode = (((promotions != null ? Arrays.hashCode(promotions) : 0) * 31) + this.position) * 31;
        return hashCode + (this.circle ? 1 : 0);
    }

    @Override
    public String toString() {
        return "CollectionItem(array=" + Arrays.toString(this.promotions) + ", position=" + this.position + ", circle=" + this.circle + ")";
    }
}
