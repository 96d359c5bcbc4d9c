/*
 * Records one vehicle used during a rental, with its pick-up and return times, as parsed from
 * JSON.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;

public class ScooterSwitchHistory {

    @SerializedName("scooter_itrike_vehicle_type")
    public String scooterVehicleType;

    @SerializedName("scooter_side_identifier")
    public String scooterSideIdentifier;

    @SerializedName("pick_date")
    public long pickDate;

    @SerializedName("return_date")
    public long returnDate;

    public String getFullIdentifier() {
        // Joins type code and side identifier the same way Scooter.getFullIdentifier does, so the
        // two give matching strings for the same vehicle.
        return scooterVehicleType + scooterSideIdentifier;
    }

    @Override
    public String toString() {
        // Only the side identifier is quoted in the output; the other values are printed bare.
        final StringBuffer sb = new StringBuffer("ScooterSwitchHistory{");
        sb.append("pickDate=").append(pickDate);
        sb.append(", returnDate=").append(returnDate);
        sb.append(", scooterVehicleType=").append(scooterVehicleType);
        sb.append(", scooterSideIdentifier='").append(scooterSideIdentifier).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
