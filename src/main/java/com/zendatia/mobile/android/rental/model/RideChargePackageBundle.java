/*
 * A Parceler-annotated holder of a time, a total price, a minimum battery level and a
 * RideChargeStatus, with helpers to pull one out of an Android Bundle and to copy another
 * instance's fields. Its fields are public because the generated wrapper reads and writes them
 * directly.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Bundle;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class RideChargePackageBundle {
    public static final String RIDE_CHARGE_PACKAGE_BUNDLE = "RIDE_CHARGE_PACKAGE_BUNDLE";
    public int time;
    public int totalPrice;
    public RideChargeStatus status;
    public int minimumBatteryLevel;

    public static RideChargePackageBundle restore(Bundle args) {
        // If args is null, or unwrapping yields null, the caller gets a fresh instance with zeros
        // and a null status rather than null.
        RideChargePackageBundle rideChargePackageBundle = args != null ? Parcels.<RideChargePackageBundle>unwrap(args.getParcelable(RIDE_CHARGE_PACKAGE_BUNDLE)) : null;
        return rideChargePackageBundle == null ? new RideChargePackageBundle() : rideChargePackageBundle;
    }

    /**
     * Copies all four fields from other and returns true. A null other returns false and leaves
     * this unchanged.
     */
    public boolean fill(RideChargePackageBundle other) {
        if (other == null) {
            return false;
        }
        time = other.time;
        totalPrice = other.totalPrice;
        status = other.status;
        minimumBatteryLevel = other.minimumBatteryLevel;
        return true;
    }
}
