/*
 * Models a vehicle parsed from JSON and sets the order in which vehicles sort. compareWith ranks
 * first by the priority ScooterStatus gives the status string, then by battery level from highest
 * down, then by side identifier length, and last by side identifier text. The nested VehicleType
 * enum maps the type code to a kind of vehicle.
 */
package com.zendatia.mobile.android.common.rest.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Scooter implements Comparable {

    @SerializedName("id")
    public int id;

    @SerializedName("is_locked")
    public boolean locked;

    @SerializedName("itrike_vehicle_type")
    public String vehicleType;

    @SerializedName("side_identifier")
    public String sideIdentifier;

    @SerializedName("battery_level")
    public int batteryLevel;

    @SerializedName("status")
    public String status;
    public static int unsetValue = -1;

    @Override
    public int compareTo(@NonNull Object another) {
        // The cast is unchecked, so an argument that is not a Scooter throws ClassCastException.
        return compareWith((Scooter) another);
    }

    public int compareWith(@NonNull Scooter anotherScooter) {
        // first criteria is to compare by vehicle status priority (lowest value first)
        ScooterStatus thisScooterStatus = ScooterStatus.getStatus(this.status);
        if (thisScooterStatus == null){
            return 0;
        }
        ScooterStatus anotherScooterStatus = ScooterStatus.getStatus(anotherScooter.status);
        if (anotherScooterStatus == null){
            return 0;
        }
        // Lower priority sorts first, so available (0) comes before rented (2); an unknown or null
        // status becomes archived (6) and sorts last.
        Integer statusComparisonResult = Integer.valueOf(thisScooterStatus.getPriority()).compareTo(anotherScooterStatus.getPriority());
        if (statusComparisonResult != 0) {
            return statusComparisonResult;
        }

        // second, sort by battery level (descending)
        int batteryLevelComparisonResult = Integer.valueOf(this.batteryLevel).compareTo(anotherScooter.batteryLevel) * -1;
        if (batteryLevelComparisonResult != 0) {
            return batteryLevelComparisonResult;
        }
        // finally, sort by side identifier length, then alphabetically
        int sideIdentifierSizeComparisonResult = Integer.valueOf(this.sideIdentifier.length()).compareTo(anotherScooter.sideIdentifier.length());
        if (sideIdentifierSizeComparisonResult != 0) {
            return sideIdentifierSizeComparisonResult;
        }

        return this.sideIdentifier.compareTo(anotherScooter.sideIdentifier);
    }

    public String getFullIdentifier() {
        // Joins with no separator, so type 'K' and side '12' give 'K12'.
        return vehicleType + sideIdentifier;
    }

    public VehicleType getVehicleType() {
        return VehicleType.identify(this.vehicleType);
    }

    public enum VehicleType {
        SCOOTER("C"), KICK_SCOOTER("K");

        private final String identifier;
        VehicleType(final String identifier) {
            this.identifier = identifier;
        }

        @Nullable
        public static VehicleType identify(String identifier) {
            for (VehicleType vehicleType : VehicleType.values()) {
                // equals is called on the constant, so a null identifier matches nothing and the
                // method returns null instead of throwing.
                if (vehicleType.identifier.equals(identifier)) {
                    return vehicleType;
                }
            }
            return null;
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
