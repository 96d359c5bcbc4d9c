/*
 * Declares paired getter and setter methods for one parking record's fields: identifier, name,
 * address, zone, coordinates, spot and scooter counts, and two bonus flags.
 */
package io.realm;

public interface ParkingRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public int realmGet$zoneId();
    public void realmSet$zoneId(int value);
    /**
     * Latitude and longitude are stored as separate doubles.
     */
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    /**
     * Spot and scooter availability are held as separate integer counts.
     */
    public int realmGet$availableSpots();
    public void realmSet$availableSpots(int value);
    public int realmGet$availableScooters();
    public void realmSet$availableScooters(int value);
    /**
     * Pick-up and drop-off bonuses are independent boolean flags.
     */
    public boolean realmGet$pickUpBonus();
    public void realmSet$pickUpBonus(boolean value);
    public boolean realmGet$dropOffBonus();
    public void realmSet$dropOffBonus(boolean value);
}
