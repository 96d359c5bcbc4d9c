/*
 * Gson-filled pairing of a zone id with its TimePackageRide charges. It is read-only through
 * getters and has value-style equals, hashCode and toString.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class ZoneRentPaymentMethods {

    @SerializedName("zone_id")
    private int zoneId;

    @SerializedName("ride_charges")
    private TimePackageRide[] rideCharges;

    public final int getZoneId() {
        return this.zoneId;
    }

    public final TimePackageRide[] getRideCharges() {
        return this.rideCharges;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ZoneRentPaymentMethods) {
                ZoneRentPaymentMethods zoneRentPaymentMethods = (ZoneRentPaymentMethods) obj;
                // zoneId must match, and rideCharges must pass Intrinsics.areEqual, which treats
                // two null arrays as equal and otherwise calls the array's equals.
                if (this.zoneId == zoneRentPaymentMethods.zoneId && Intrinsics.areEqual(this.rideCharges, zoneRentPaymentMethods.rideCharges)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The result is zoneId*31 plus the content hash of rideCharges, or plus 0 when the array
        // is null; zoneId 2 with no charges gives 62.
        int i = this.zoneId * 31;
        TimePackageRide[] timePackageRideArr = this.rideCharges;
        return i + (timePackageRideArr != null ? Arrays.hashCode(timePackageRideArr) : 0);
    }

    @Override
    public String toString() {
        // Arrays.toString prints each charge, and prints "null" when the array is missing.
        return "ZoneRentPaymentMethods(zoneId=" + this.zoneId + ", rideCharges=" + Arrays.toString(this.rideCharges) + ")";
    }
}
