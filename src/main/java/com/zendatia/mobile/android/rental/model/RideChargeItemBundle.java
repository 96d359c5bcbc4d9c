/*
 * Pairs a time-package ride with a position and selected/enabled flags. Only the selected flag can
 * change after construction, through setSelected. equals and hashCode include selected, so
 * toggling it changes both, and an instance already stored in a hash-based collection may no
 * longer be found there.
 */
package com.zendatia.mobile.android.rental.model;

import com.zendatia.mobile.android.common.rest.model.TimePackageRide;

import kotlin.jvm.internal.Intrinsics;

public final class RideChargeItemBundle {
    private final int position;
    private final TimePackageRide timePackageRide;
    private boolean selected;
    private boolean enabled;

    public RideChargeItemBundle(TimePackageRide timePackageRide, boolean selected, boolean enabled, int position) {
        this.timePackageRide = timePackageRide;
        this.selected = selected;
        this.enabled = enabled;
        this.position = position;
    }

    public final TimePackageRide getTimePackageRide() {
        return this.timePackageRide;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getPosition() {
        return this.position;
    }

    public boolean equals(Object o) {
        boolean result;
        if (this != o) {
            if (o instanceof RideChargeItemBundle) {
                RideChargeItemBundle rideChargeItemBundle = (RideChargeItemBundle)o;
                // All four fields must match, and a null ride equals only another null ride.
                if (Intrinsics.areEqual(this.timePackageRide, rideChargeItemBundle.timePackageRide) && this.selected == rideChargeItemBundle.selected && this.enabled == rideChargeItemBundle.enabled && this.position == rideChargeItemBundle.position) {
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
        TimePackageRide timePackageRide = this.timePackageRide;
        // The hash is ((h(ride)*31 + selected)*31 + enabled)*31 + position, with each flag counted
        // as 1 or 0 and a null ride as 0. For example, a null ride, selected, enabled, at position
        // 2 gives ((0 + 1)*31 + 1)*31 + 2 = 994.
        int result = (timePackageRide != null ? timePackageRide.hashCode() : 0) * 31;
        int partial;
        partial = this.selected ? 1 : 0;

        partial = (result + partial) * 31;
        result = this.enabled ? 1 : 0;

        return (partial + result) * 31 + this.position;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RideChargeItemBundle(timePackageRide=").append(this.timePackageRide).append(", selected=").append(this.selected).append(", enabled=").append(this.enabled).append(", position=").append(this.position).append(")");
        return sb.toString();
    }
}
