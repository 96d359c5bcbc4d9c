/*
 * Three outcomes that are stored in RideChargePackageBundle.status and parcelled by constant name.
 */
package com.zendatia.mobile.android.rental.model;

public enum RideChargeStatus {
    GOOD_CHOICE,
    SELECT_OTHER_SCOOTER,
    NO_SCOOTER_AVAILABLE
}
