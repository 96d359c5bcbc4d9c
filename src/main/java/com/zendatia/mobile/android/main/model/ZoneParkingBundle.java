/*
 * Groups zone and parking arrays with a default zone id. The constructor starts with empty arrays
 * and Zone.NO_ID, so no field begins null.
 */
package com.zendatia.mobile.android.main.model;

import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.common.rest.model.Zone;

public class ZoneParkingBundle {
    public Zone[] zones;
    public Parking[] parkings;
    public int defaultZoneId;

    public ZoneParkingBundle() {
        zones = new Zone[]{};
        parkings = new Parking[]{};
        defaultZoneId = Zone.NO_ID;
    }
}
