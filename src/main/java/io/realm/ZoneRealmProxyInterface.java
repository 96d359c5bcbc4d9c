/*
 * Declares one read accessor and one write accessor per stored zone field, and a Realm proxy class
 * implements them so the library can read and write a managed zone record through fixed method
 * names. The fields are ints, doubles, Strings, one boolean and one list of PreStartQuestion
 * records. Each getter returns the type its setter takes, so a value written through realmSet$
 * comes back from the matching realmGet$ with the same Java type.
 */
package io.realm;

/**
 * One get/set pair per persisted Zone field, as Realm's annotation processor generates it.
 */
public interface ZoneRealmProxyInterface {
    /**
     * The realmGet$ and realmSet$ prefixes keep these accessors apart from any plain getter or
     * setter the model class declares itself.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$area();
    public void realmSet$area(String value);
    public int realmGet$pricePerMinute();
    public void realmSet$pricePerMinute(int value);
    public int realmGet$minimumRideTime();
    public void realmSet$minimumRideTime(int value);
    public double realmGet$latCenter();
    public void realmSet$latCenter(double value);
    public double realmGet$lngCenter();
    public void realmSet$lngCenter(double value);
    public int realmGet$bonus();
    public void realmSet$bonus(int value);
    public int realmGet$insuranceInCents();
    public void realmSet$insuranceInCents(int value);
    public int realmGet$outOfZoneFine();
    public void realmSet$outOfZoneFine(int value);
    public int realmGet$outOfZoneFineDelay();
    public void realmSet$outOfZoneFineDelay(int value);
    public int realmGet$requiredBalanceInCents();
    public void realmSet$requiredBalanceInCents(int value);
    /**
     * Unlike the other fields, this one holds related objects: the getter hands back a RealmList
     * of PreStartQuestion rather than a single value, and the setter takes a whole list.
     */
    public RealmList<com.zendatia.mobile.android.common.rest.model.PreStartQuestion> realmGet$preStartQuestions();
    public void realmSet$preStartQuestions(RealmList<com.zendatia.mobile.android.common.rest.model.PreStartQuestion> value);
    public String realmGet$tutorialLink();
    public void realmSet$tutorialLink(String value);
    public String realmGet$tutorialChecksum();
    public void realmSet$tutorialChecksum(String value);
    public int realmGet$tutorialSize();
    public void realmSet$tutorialSize(int value);
    public String realmGet$advertisementTag();
    public void realmSet$advertisementTag(String value);
    public String realmGet$advertisementStartAppTag();
    public void realmSet$advertisementStartAppTag(String value);
    /**
     * This is the one boolean field, so its getter returns a primitive that can't be null, like
     * the int and double fields and unlike the String fields.
     */
    public boolean realmGet$subscriptionsAvailable();
    public void realmSet$subscriptionsAvailable(boolean value);
    public String realmGet$firstRideEnabledTimeFrom();
    public void realmSet$firstRideEnabledTimeFrom(String value);
    public String realmGet$firstRideEnabledTimeTo();
    public void realmSet$firstRideEnabledTimeTo(String value);
    public String realmGet$callCenterPhoneNumber();
    public void realmSet$callCenterPhoneNumber(String value);
}
