package io.realm;

/**
 * One get/set pair per persisted RentTimePackage field, as Realm's annotation processor generates it.
 */
public interface RentTimePackageRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$timeIntervalSeconds();
    public void realmSet$timeIntervalSeconds(int value);
    public int realmGet$priceInCents();
    public void realmSet$priceInCents(int value);
    public int realmGet$insuranceInCents();
    public void realmSet$insuranceInCents(int value);
    public int realmGet$gracePeriod();
    public void realmSet$gracePeriod(int value);
}
