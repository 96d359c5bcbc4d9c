/*
 * Holds the dashboard's data about the current rental as public fields that the Parceler wrapper
 * copies into a Parcel. restore fills it from a Rent, or returns a bundle with default field
 * values when the Rent is null.
 */
package com.zendatia.mobile.android.main.model;

import com.zendatia.mobile.android.common.rest.model.PaymentModel;
import com.zendatia.mobile.android.common.rest.model.Rent;

import org.parceler.Parcel;

@Parcel
public class DashboardDataBundle {

    public String rentScooterSideIdentifier;
    public String rentVehicleType;
    public long rentStartDate;
    public int rentScooterId;
    public PaymentModel paymentModel;


    public static DashboardDataBundle restore(Rent currentRentScooter) {

        DashboardDataBundle dashboardDataBundle = new DashboardDataBundle();

        if(currentRentScooter != null) {

            dashboardDataBundle.rentScooterId = currentRentScooter.scooterId;
            // The vehicle type is joined directly to the scooter's side identifier, e.g. type "S"
            // and identifier "12" give "S12".
            dashboardDataBundle.rentScooterSideIdentifier = currentRentScooter.vehicleType + currentRentScooter.scooterSideIdentifier;
            dashboardDataBundle.rentVehicleType = currentRentScooter.vehicleType;
            dashboardDataBundle.rentStartDate = currentRentScooter.startDate;
            dashboardDataBundle.paymentModel = currentRentScooter.paymentModel;
        }

        return dashboardDataBundle;
    }
}
