/*
 * Describes one parking spot that is stored in Realm, drawn as a map cluster item and checked
 * before use. Realm reads and writes its state through the realmGet$/realmSet$ pairs, which touch
 * the public fields directly, so a value set either way is seen by both. getPosition builds a
 * LatLng from latitude and longitude on each call, and isValid uses that position to reject spots
 * that sit at the origin. clone gives an independent copy field by field.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.zendatia.mobile.android.common.utils.MapUtils;

import io.realm.ParkingRealmProxyInterface;
import io.realm.RealmModel;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class Parking implements ClusterItem, RealmModel, ParkingRealmProxyInterface {
    /**
     * Primary key; isValid treats any value of zero or below as unset.
     */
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

    /**
     * As -1, it fails the id > 0 check in isValid, so a Parking carrying it is never valid.
     */
    public static int NO_ID = -1;
    /**
     * Integer.MIN_VALUE, the lowest int, so it can never equal an id that passes isValid.
     */
    public static final int EMPTY_PARKING = Integer.MIN_VALUE;

    public Parking() {}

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
        // Built anew on each call from the current coordinates, so a later change to latitude or
        // longitude shows up on the next call.
        return new LatLng(latitude, longitude);
    }

    /**
     * maps-utils 0.5 asks cluster items for a marker title and snippet. The renderers style the
     * markers themselves, so there are none.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    public boolean isValid() {
        // The checks run left to right and stop at the first failure: a spot with id 5, a name and
        // zoneId 0 fails on zoneId > 0 before MapUtils.isAtOrigin is ever called.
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

    /**
     * Each Realm accessor below reads or writes the matching public field directly, with no checks
     * or conversion.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int value) {
        id = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public void realmSet$address(String value) {
        address = value;
    }

    @Override
    public int realmGet$zoneId() {
        return zoneId;
    }

    @Override
    public void realmSet$zoneId(int value) {
        zoneId = value;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public void realmSet$latitude(double value) {
        latitude = value;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public void realmSet$longitude(double value) {
        longitude = value;
    }

    @Override
    public int realmGet$availableSpots() {
        return availableSpots;
    }

    @Override
    public void realmSet$availableSpots(int value) {
        availableSpots = value;
    }

    @Override
    public int realmGet$availableScooters() {
        return availableScooters;
    }

    @Override
    public void realmSet$availableScooters(int value) {
        availableScooters = value;
    }

    @Override
    public boolean realmGet$pickUpBonus() {
        return pickUpBonus;
    }

    @Override
    public void realmSet$pickUpBonus(boolean value) {
        pickUpBonus = value;
    }

    @Override
    public boolean realmGet$dropOffBonus() {
        return dropOffBonus;
    }

    @Override
    public void realmSet$dropOffBonus(boolean value) {
        dropOffBonus = value;
    }
}
