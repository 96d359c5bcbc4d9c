/*
 * Maps each Scooter.VehicleType to a small int by ordinal, so code can switch on 1 for SCOOTER and
 * 2 for KICK_SCOOTER.
 */
package com.zendatia.mobile.android.common.utils;

import com.zendatia.mobile.android.common.rest.model.Scooter;

// Switch case indices for the vehicle type values.
public final class VehicleTypeSwitchMap {

	/**
	 * Sized to the number of enum constants, so every ordinal is a valid index; types not set
	 * below read 0.
	 */
	public static final int[] vehicleTypeOrdinals = new int[Scooter.VehicleType.values().length];
	
	static {
		vehicleTypeOrdinals[Scooter.VehicleType.SCOOTER.ordinal()] = 1;
		vehicleTypeOrdinals[Scooter.VehicleType.KICK_SCOOTER.ordinal()] = 2;
	}
}
