/*
 * Realm-stored zone record that also serves as a map ClusterItem placed at its center coordinates.
 * Every read and write inside the class goes through the realmGet$/realmSet$ accessors of
 * ZoneRealmProxyInterface. On a plain Zone these touch the fields directly, while a Realm-managed
 * proxy subclass overrides them to reach the stored row, so the same code works on both. clone
 * turns either kind into a plain copy with fresh PreStartQuestion objects, and toString and
 * getPosition read through the same accessors.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.ZoneRealmProxyInterface;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class Zone implements ClusterItem, RealmModel, ZoneRealmProxyInterface {

    /**
     * Holds -1; as a static field it is not a Realm column.
     */
    public static int NO_ID = -1;

    /**
     * Realm primary key, also indexed. Realm will not hold two zones with the same id, so
     * inserting a clone next to its source collides with the source's row unless the insert
     * updates it.
     */
    @PrimaryKey
    @Index
    public int id;

    public String name;

    public String area;

    public int pricePerMinute;
    public int minimumRideTime;

    /**
     * Center coordinates; getPosition builds the cluster marker position from these two values.
     */
    public double latCenter;
    public double lngCenter;

    /**
     * Integer amounts. Those named InCents are in cents, and this class never converts or checks
     * any of them.
     */
    public int bonus;
    public int insuranceInCents;
    public int outOfZoneFine;
    public int outOfZoneFineDelay;
    public int requiredBalanceInCents;

    /**
     * Never null on a newly built Zone, because the constructor assigns an empty list; a setter
     * call can still replace it.
     */
    public RealmList<PreStartQuestion> preStartQuestions;

    /**
     * Same names and types as the tutorial fields in AppSettings, but stored on each zone.
     */
    public String tutorialLink;
    public String tutorialChecksum;
    public int tutorialSize;

    public String advertisementTag;
    public String advertisementStartAppTag;

    public boolean subscriptionsAvailable;

    /**
     * Unlike the other fields, these two are private. They are reached through the getters and
     * setters below, which route through the Realm accessors, and they are kept as strings with no
     * parsing in this class.
     */
    private String firstRideEnabledTimeFrom;
    private String firstRideEnabledTimeTo;

    public String callCenterPhoneNumber;

    /**
     * When a proxy subclass is built, its Realm context is injected first, so the list assignment
     * that follows goes through a working proxy. On a plain Zone the check is false and only the
     * empty list is set.
     */
    public Zone() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$preStartQuestions(new RealmList<>());
    }

    /**
     * Reads through the accessor, so a managed zone returns the stored value rather than the plain
     * field.
     */
    public String getFirstRideEnabledTimeFrom() {
        return realmGet$firstRideEnabledTimeFrom();
    }

    public void setFirstRideEnabledTimeFrom(String firstRideEnabledTimeFrom) {
        realmSet$firstRideEnabledTimeFrom(firstRideEnabledTimeFrom);
    }

    public String getFirstRideEnabledTimeTo() {
        return realmGet$firstRideEnabledTimeTo();
    }

    public void setFirstRideEnabledTimeTo(String firstRideEnabledTimeTo) {
        realmSet$firstRideEnabledTimeTo(firstRideEnabledTimeTo);
    }

    @Override
    public Zone clone() {
        // Creates a plain, unmanaged Zone and copies every scalar field through the accessors, so
        // a managed source yields a copy that no Realm tracks.
        Zone clone = new Zone();
        clone.realmSet$id(realmGet$id());
        clone.realmSet$name(realmGet$name());
        clone.realmSet$area(realmGet$area());
        clone.realmSet$minimumRideTime(realmGet$minimumRideTime());
        clone.realmSet$pricePerMinute(realmGet$pricePerMinute());
        clone.realmSet$bonus(realmGet$bonus());
        clone.realmSet$latCenter(realmGet$latCenter());
        clone.realmSet$lngCenter(realmGet$lngCenter());
        clone.realmSet$insuranceInCents(realmGet$insuranceInCents());
        clone.realmSet$outOfZoneFine(realmGet$outOfZoneFine());
        clone.realmSet$outOfZoneFineDelay(realmGet$outOfZoneFineDelay());
        clone.realmSet$requiredBalanceInCents(realmGet$requiredBalanceInCents());
        clone.realmSet$tutorialLink(realmGet$tutorialLink());
        clone.realmSet$tutorialSize(realmGet$tutorialSize());
        clone.realmSet$tutorialChecksum(realmGet$tutorialChecksum());
        clone.realmSet$advertisementTag(realmGet$advertisementTag());
        clone.realmSet$advertisementStartAppTag(realmGet$advertisementStartAppTag());
        clone.realmSet$callCenterPhoneNumber(realmGet$callCenterPhoneNumber());
        clone.realmSet$subscriptionsAvailable(realmGet$subscriptionsAvailable());
        clone.realmSet$firstRideEnabledTimeFrom(realmGet$firstRideEnabledTimeFrom());
        clone.realmSet$firstRideEnabledTimeTo(realmGet$firstRideEnabledTimeTo());

        // Replaces the list the constructor set. The questions are rebuilt one by one below
        // instead of sharing the source list or its items, so changing a cloned question leaves
        // the original untouched.
        clone.realmSet$preStartQuestions(new RealmList<>());

        RealmList<PreStartQuestion> originalPreQuestions = realmGet$preStartQuestions();
        for (PreStartQuestion originalItem : originalPreQuestions) {
            // Only text and status are copied onto each new question.
            PreStartQuestion clonePreQuestion = new PreStartQuestion();
            clonePreQuestion.realmSet$text(originalItem.realmGet$text());
            clonePreQuestion.realmSet$status(originalItem.realmGet$status());
            clone.realmGet$preStartQuestions().add(clonePreQuestion);
        }
        return clone;
    }

    @Override
    public LatLng getPosition() {
        // LatLng clamps latitude to -90..90 and wraps longitude into -180..180, so a stored
        // lngCenter of 190 places the marker at -170.
        return new LatLng(realmGet$latCenter(), realmGet$lngCenter());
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
        // Null for the same reason as getTitle.
        return null;
    }

    @Override
    public String toString() {
        // Built from the accessors, so a managed zone prints its stored values; preStartQuestions
        // prints through RealmList's own toString.
        return "Zone{" +
                "id=" + realmGet$id() +
                ", name='" + realmGet$name() + '\'' +
                ", area='" + realmGet$area() + '\'' +
                ", pricePerMinute=" + realmGet$pricePerMinute() +
                ", minimumRideTime=" + realmGet$minimumRideTime() +
                ", latCenter=" + realmGet$latCenter() +
                ", lngCenter=" + realmGet$lngCenter() +
                ", bonus=" + realmGet$bonus() +
                ", insuranceInCents=" + realmGet$insuranceInCents() +
                ", outOfZoneFine=" + realmGet$outOfZoneFine() +
                ", outOfZoneFineDelay=" + realmGet$outOfZoneFineDelay() +
                ", requiredBalanceInCents=" + realmGet$requiredBalanceInCents() +
                ", preStartQuestions=" + realmGet$preStartQuestions() +
                ", tutorialLink=" + realmGet$tutorialLink() +
                ", tutorialChecksum=" + realmGet$tutorialChecksum() +
                ", tutorialSize=" + realmGet$tutorialSize() +
                ", advertisementTag=" + realmGet$advertisementTag() +
                ", advertisementStartAppTag=" + realmGet$advertisementStartAppTag() +
                ", callCenterPhoneNumber=" + realmGet$callCenterPhoneNumber() +
                ", subscriptionsAvailable=" + realmGet$subscriptionsAvailable() +
                ", firstRideEnabledTimeFrom=" + realmGet$firstRideEnabledTimeFrom() +
                ", firstRudeEnabledTimeTo=" + realmGet$firstRideEnabledTimeTo() +
                '}';
    }


    /**
     * ZoneRealmProxyInterface accessors. On this class each one reads its own field, and the Realm
     * proxy subclass overrides them to read the stored row. They must stay in step with the field
     * list, since clone and toString read through nothing else.
     */
    @Override
    public String realmGet$advertisementStartAppTag() {
        return advertisementStartAppTag;
    }

    @Override
    public String realmGet$advertisementTag() {
        return advertisementTag;
    }

    @Override
    public String realmGet$area() {
        return area;
    }

    @Override
    public int realmGet$bonus() {
        return bonus;
    }

    @Override
    public String realmGet$callCenterPhoneNumber() {
        return callCenterPhoneNumber;
    }

    @Override
    public String realmGet$firstRideEnabledTimeFrom() {
        return firstRideEnabledTimeFrom;
    }

    @Override
    public String realmGet$firstRideEnabledTimeTo() {
        return firstRideEnabledTimeTo;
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
    public double realmGet$latCenter() {
        return latCenter;
    }

    @Override
    public double realmGet$lngCenter() {
        return lngCenter;
    }

    @Override
    public int realmGet$minimumRideTime() {
        return minimumRideTime;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$outOfZoneFine() {
        return outOfZoneFine;
    }

    @Override
    public int realmGet$outOfZoneFineDelay() {
        return outOfZoneFineDelay;
    }

    /**
     * Returns the raw RealmList type the interface declares; what it holds is the PreStartQuestion
     * list in the field.
     */
    @Override
    public RealmList realmGet$preStartQuestions() {
        return preStartQuestions;
    }

    @Override
    public int realmGet$pricePerMinute() {
        return pricePerMinute;
    }

    @Override
    public int realmGet$requiredBalanceInCents() {
        return requiredBalanceInCents;
    }

    @Override
    public boolean realmGet$subscriptionsAvailable() {
        return subscriptionsAvailable;
    }

    @Override
    public String realmGet$tutorialChecksum() {
        return tutorialChecksum;
    }

    @Override
    public String realmGet$tutorialLink() {
        return tutorialLink;
    }

    @Override
    public int realmGet$tutorialSize() {
        return tutorialSize;
    }

    /**
     * Setters mirror the getters: on a plain Zone each stores its value in its field, and clone
     * calls them on a fresh unmanaged copy.
     */
    @Override
    public void realmSet$advertisementStartAppTag(String value) {
        advertisementStartAppTag = value;
    }

    @Override
    public void realmSet$advertisementTag(String value) {
        advertisementTag = value;
    }

    @Override
    public void realmSet$area(String value) {
        area = value;
    }

    @Override
    public void realmSet$bonus(int value) {
        bonus = value;
    }

    @Override
    public void realmSet$callCenterPhoneNumber(String value) {
        callCenterPhoneNumber = value;
    }

    @Override
    public void realmSet$firstRideEnabledTimeFrom(String value) {
        firstRideEnabledTimeFrom = value;
    }

    @Override
    public void realmSet$firstRideEnabledTimeTo(String value) {
        firstRideEnabledTimeTo = value;
    }

    @Override
    public void realmSet$id(int value) {
        id = value;
    }

    @Override
    public void realmSet$insuranceInCents(int value) {
        insuranceInCents = value;
    }

    @Override
    public void realmSet$latCenter(double value) {
        latCenter = value;
    }

    @Override
    public void realmSet$lngCenter(double value) {
        lngCenter = value;
    }

    @Override
    public void realmSet$minimumRideTime(int value) {
        minimumRideTime = value;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

    @Override
    public void realmSet$outOfZoneFine(int value) {
        outOfZoneFine = value;
    }

    @Override
    public void realmSet$outOfZoneFineDelay(int value) {
        outOfZoneFineDelay = value;
    }

    /**
     * Replaces the list reference itself, not its contents; clone uses this to attach a new empty
     * list before filling it.
     */
    @Override
    public void realmSet$preStartQuestions(RealmList value) {
        preStartQuestions = value;
    }

    @Override
    public void realmSet$pricePerMinute(int value) {
        pricePerMinute = value;
    }

    @Override
    public void realmSet$requiredBalanceInCents(int value) {
        requiredBalanceInCents = value;
    }

    @Override
    public void realmSet$subscriptionsAvailable(boolean value) {
        subscriptionsAvailable = value;
    }

    @Override
    public void realmSet$tutorialChecksum(String value) {
        tutorialChecksum = value;
    }

    @Override
    public void realmSet$tutorialLink(String value) {
        tutorialLink = value;
    }

    @Override
    public void realmSet$tutorialSize(int value) {
        tutorialSize = value;
    }
}
