/*
 * Holds the choices of a rental flow, namely zone, parking, scooter, payment wrapper, switch
 * reason and vehicle type, where an id counts as set only when above NO_ID. restore rebuilds it
 * from saved state or the launching Intent and never returns null. clearPartly resets the
 * scooter-related fields, while clear also drops zone and parking.
 */
package com.zendatia.mobile.android.rental.model;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.zendatia.mobile.android.common.rest.model.ScooterSwitchBody;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class RentalBundle {

    public static final String RENTAL_BUNDLE = "RENTAL_BUNDLE";
    public static final int NO_ID = 0;

    public int zoneId;
    public int parkingId;
    public int scooterId;
    public PaymentWrapper paymentWrapper;
    public ScooterSwitchBody switchReason;
    public String vehicleType;

    /**
     * Sets every id to NO_ID and every reference to null, the same values a new instance already
     * holds.
     */
    public static RentalBundle createEmptyInstance() {
        RentalBundle rentalBundle = new RentalBundle();
        rentalBundle.zoneId = NO_ID;
        rentalBundle.parkingId = NO_ID;
        rentalBundle.scooterId = NO_ID;
        rentalBundle.vehicleType = null;
        rentalBundle.paymentWrapper = null;
        rentalBundle.switchReason = null;
        return rentalBundle;
    }

    @Override
    public String toString() {
        return "RentalBundle{" +
                "zoneId=" + zoneId +
                ", parkingId=" + parkingId +
                ", scooterId=" + scooterId +
                ", paymentWrapper=" + paymentWrapper +
                ", switchReason=" + switchReason +
                ", vehicleType=" + vehicleType +
                '}';
    }

    public void clear() {
        clearPartly();
        parkingId = NO_ID;
        zoneId = NO_ID;
    }

    /**
     * Keeps zoneId and parkingId, so a zone and parking choice survive a new scooter selection.
     */
    public void clearPartly() {
        scooterId = NO_ID;
        paymentWrapper = null;
        switchReason = null;
        vehicleType = null;
    }

    /**
     * Strictly greater than NO_ID, so 0 and any negative id count as unset; the two checks below
     * follow the same rule.
     */
    public boolean isScooterValid() {
        return scooterId > NO_ID;
    }

    public boolean isZoneValid() {
        return zoneId > NO_ID;
    }

    public boolean isParkingValid() {
        return parkingId > NO_ID;
    }

    /**
     * Saved state wins over the intent: the extra is read only when savedInstanceState is null,
     * and a missing value at either source yields an empty instance.
     */
    public static RentalBundle restore(Bundle savedInstanceState, Intent intent) {

        RentalBundle rentalBundle = null;
        if (savedInstanceState == null && intent != null) {
            rentalBundle = Parcels.unwrap((Parcelable) intent.getParcelableExtra(RentalBundle.RENTAL_BUNDLE));
        } else if (savedInstanceState != null) {
            rentalBundle = Parcels.unwrap(savedInstanceState.getParcelable(RENTAL_BUNDLE));
        }

        if (rentalBundle == null) {
            rentalBundle = createEmptyInstance();
        }

        return rentalBundle;
    }
}
