package com.zendatia.mobile.android.common.rest.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.zendatia.mobile.android.common.utils.MapUtils;

import io.realm.RealmModel;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-stored parking spot that the map clustering library groups by getPosition().
 */
@RealmClass
public class Parking implements ClusterItem, RealmModel {
    @PrimaryKey
    @Index
    public int id;
    public int zoneId;
    public String name;
    public String address;
    public double latitude;
    public double longitude;
    public boolean dropOffBonus;
    public boolean pickUpBonus;
    public int availableScooters;
    public int availableSpots;

    public static int NO_ID = -1;
    public static final int EMPTY_PARKING = Integer.MIN_VALUE;

    public Parking() {}

    /**
     * Copies every field into a new instance made with the plain constructor. A field added to the
     * class must be added here too, or copies lose it.
     */
    @Override
    public Parking clone() {
        Parking result = new Parking();
        result.id = id;
        result.name = name;
        result.zoneId = zoneId;
        result.latitude = latitude;
        result.longitude = longitude;
        result.dropOffBonus = dropOffBonus;
        result.pickUpBonus = pickUpBonus;
        result.availableScooters = availableScooters;
        result.availableSpots = availableSpots;
        result.address = address;
        return result;
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    /**
     * A zero id or zoneId, as left by the default constructor, makes the spot invalid, as does a
     * missing name or a position MapUtils treats as the origin.
     */
    public boolean isValid() {
        return id > 0 && name != null && zoneId > 0 && !MapUtils.isAtOrigin(getPosition());
    }

    @Override
    public String toString() {
        return "Parking{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", zoneId=" + zoneId +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", dropOffBonus=" + dropOffBonus +
                ", pickUpBonus=" + pickUpBonus +
                ", availableScooters=" + availableScooters +
                ", availableSpots=" + availableSpots +
                ", address='" + address + '\'' +
                '}';
    }
}
