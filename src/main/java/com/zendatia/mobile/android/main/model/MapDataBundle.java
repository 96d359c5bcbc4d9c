/*
 * Collects what a map view draws: one zone plus lists of parkings and zones. The no-argument
 * constructor starts with an empty Zone and empty lists. The other constructor copies the arrays
 * into fresh lists, keeping only the parkings whose isValid returns true.
 */
package com.zendatia.mobile.android.main.model;

import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.common.rest.model.Zone;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MapDataBundle {
    public Zone zone;
    public List<Parking> parkings;
    public List<Zone> zones;

    public MapDataBundle() {
        this.zone = new Zone();
        this.parkings = new LinkedList<>();
        this.zones = new LinkedList<>();
    }

    public MapDataBundle(Zone zone, Parking[] parkings, Zone[] zones) {
        this.zone = zone;
        this.parkings = new LinkedList<>();
        this.zones = new LinkedList<>();


        loadParkings(parkings);
        setZones(zones);

    }

    private void loadParkings(Parking[] parkings) {
        // A null array leaves the list unchanged, while a non-null one replaces its contents. In
        // the constructor the list is fresh, so both cases start from empty.
        if (parkings != null) {
            this.parkings.clear();
            for (Parking parking : parkings) {
                if (parking.isValid()) {
                    this.parkings.add(parking);
                }
            }
        }
    }

    public void setZones(Zone[] zones) {
        if (zones != null) {
            this.zones.clear();
            // Zones are copied exactly as given, with no validity filter, unlike parkings.
            Collections.addAll(this.zones, zones);
        }
    }

    @Override
    public String toString() {
        // Reports only the list sizes, not the elements.
        return "MapDataBundle{" +
                "zone: " + zone +
                ", parkings size: " + parkings.size() +
                ", zones size: " + zones.size() +
                '}';
    }
}
