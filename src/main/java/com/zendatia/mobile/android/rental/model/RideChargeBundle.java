/*
 * Holds ride pricing and battery values for one zone, namely per-minute price, required balance,
 * minimum ride time, battery levels, subscription availability, time packages and a payment
 * wrapper, and saves or restores them across state changes. restore reads the private
 * RIDE_CHARGE_BUNDLE key and falls back to a new instance, so callers always get an object. clear
 * resets every field by running fill with a default bundle.
 */
package com.zendatia.mobile.android.rental.model;

import android.os.Bundle;

import com.zendatia.mobile.android.common.rest.model.TimePackageRide;

import java.util.Arrays;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class RideChargeBundle {

    private static final String RIDE_CHARGE_BUNDLE = "RIDE_CHARGE_BUNDLE";

    public int zoneId;
    public int minimumRideTimeInSec;
    public int requiredBalanceInCents;
    public int pricePerMinute;
    public int scooterBatteryLevel;
    public int batteryLevelOfAvailableScooter;
    public int minMonthlyPriceInCents;
    public boolean subscriptionsAvailable;

    /**
     * Defaults to an empty array rather than null, so callers see zero packages until filled;
     * toString still guards null because fill and unparceling can set it.
     */
    public TimePackageRide[] timePackageRideArray = new TimePackageRide[0];

    public PaymentWrapper paymentWrapper;

    @Override
    public String toString() {
        return "RideChargeBundle{" +
                "zoneId=" + zoneId +
                ",minimumRideTimeInSec=" + minimumRideTimeInSec +
                ", requiredBalanceInCents=" + requiredBalanceInCents +
                ", pricePerMinute=" + pricePerMinute +
                ", scooterBatteryLevel=" + scooterBatteryLevel +
                ", batteryLevelOfAvailableScooter=" + batteryLevelOfAvailableScooter +
                ", subscriptionsAvailable=" + subscriptionsAvailable +
                ", paymentWrapper=" + paymentWrapper +
                ", minMonthlyPriceInCents=" + minMonthlyPriceInCents +
                ", timePackageRideArray=" + (timePackageRideArray == null ? "null" : Arrays.asList(timePackageRideArray).toString()) +
                '}';
    }

    /**
     * Filling from a fresh instance sets the numbers to 0, the flag to false, the array to empty
     * and the wrapper to null, while anyone holding this object keeps the same reference.
     */
    public void clear() {
        fill(new RideChargeBundle());
    }

    /**
     * Copies field by field; the array and payment wrapper are shared by reference, so later
     * changes to the array's elements show in both bundles. Null input returns false and leaves
     * every field unchanged.
     */
    public boolean fill(RideChargeBundle another) {
        if (another == null) {
            return false;
        }
        zoneId = another.zoneId;
        minimumRideTimeInSec = another.minimumRideTimeInSec;
        pricePerMinute = another.pricePerMinute;
        requiredBalanceInCents = another.requiredBalanceInCents;
        scooterBatteryLevel = another.scooterBatteryLevel;
        batteryLevelOfAvailableScooter = another.batteryLevelOfAvailableScooter;
        paymentWrapper = another.paymentWrapper;
        subscriptionsAvailable = another.subscriptionsAvailable;
        timePackageRideArray = another.timePackageRideArray;
        minMonthlyPriceInCents = another.minMonthlyPriceInCents;
        return true;
    }

    public static RideChargeBundle restore(Bundle savedInstanceState) {
        RideChargeBundle rideChargeBundle = null;
        if (savedInstanceState != null) {
            rideChargeBundle = Parcels.unwrap(savedInstanceState.getParcelable(RIDE_CHARGE_BUNDLE));
        }

        // Covers both no saved state and a saved state without this key.
        if (rideChargeBundle == null) {
            rideChargeBundle = new RideChargeBundle();
        }

        return rideChargeBundle;
    }

}
