/*
 * A rental time package with three roles: Gson fills it from JSON, Realm stores it keyed by id,
 * and Parceler moves it through RentTimePackage$$Parcelable. fill, toString and the parcel wrapper
 * do all their reads and writes through the realmGet$ and realmSet$ methods. Here those methods
 * just read or assign the fields, but a Realm proxy subclass can override them.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.RentTimePackageRealmProxyInterface;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

import org.parceler.Parcel;

@Parcel
@RealmClass
public class RentTimePackage implements RealmModel, RentTimePackageRealmProxyInterface {
    /**
     * As the Realm primary key, with an index, id identifies one stored record, so two packages
     * with the same id refer to the same row.
     */
    @PrimaryKey
    @Index
    @SerializedName("id")
    public int id;

    @SerializedName("time_interval_seconds")
    public int timeIntervalSeconds;

    @SerializedName("price_in_cents")
    public int priceInCents;

    @SerializedName("insurance_in_cents")
    public int insuranceInCents;

    @SerializedName("grace_period")
    public int gracePeriod;

    /**
     * When this instance is a Realm proxy subclass, its object context is injected during
     * construction; for a plain instance the check fails and nothing happens.
     */
    public RentTimePackage() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies all five values through the accessors, so copying into a proxy writes them through
     * its overrides; for a null source it returns false and changes nothing.
     */
    public boolean fill(final RentTimePackage rentTimePackage) {
        if (rentTimePackage == null) {
            return false;
        }
        realmSet$id(rentTimePackage.realmGet$id());
        realmSet$timeIntervalSeconds(rentTimePackage.realmGet$timeIntervalSeconds());
        realmSet$priceInCents(rentTimePackage.realmGet$priceInCents());
        realmSet$insuranceInCents(rentTimePackage.realmGet$insuranceInCents());
        realmSet$gracePeriod(rentTimePackage.realmGet$gracePeriod());
        return true;
    }

    @Override
    public int realmGet$gracePeriod() {
        return gracePeriod;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$insuranceInCents() {
        return insuranceInCents;
    }

    @Override
    public int realmGet$priceInCents() {
        return priceInCents;
    }

    @Override
    public int realmGet$timeIntervalSeconds() {
        return timeIntervalSeconds;
    }

    @Override
    public void realmSet$gracePeriod(int gracePeriod) {
        this.gracePeriod = gracePeriod;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$insuranceInCents(int insuranceInCents) {
        this.insuranceInCents = insuranceInCents;
    }

    @Override
    public void realmSet$priceInCents(int priceInCents) {
        this.priceInCents = priceInCents;
    }

    @Override
    public void realmSet$timeIntervalSeconds(int timeIntervalSeconds) {
        this.timeIntervalSeconds = timeIntervalSeconds;
    }

    @Override
    public String toString() {
        return "RentTimePackage{" +
                "id=" + realmGet$id() +
                ", timeIntervalSeconds=" + realmGet$timeIntervalSeconds() +
                ", priceInCents=" + realmGet$priceInCents() +
                ", insuranceInCents=" + realmGet$insuranceInCents() +
                ", gracePeriod=" + realmGet$gracePeriod() +
                '}';
    }
}
