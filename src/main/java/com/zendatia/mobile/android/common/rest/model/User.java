/*
 * Holds the signed-in account as parsed from JSON, using boxed flags so a missing key stays null.
 * User$$Parcelable carries it through Android Parcels. The helper methods read the flags and the
 * subscription, and syncAndSave merges a freshly fetched user with the stored one before
 * persisting it through StorageManager.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.orhanobut.logger.Logger;
import com.google.gson.annotations.SerializedName;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.storage.StorageManager;
import org.parceler.Parcel;

/**
 * User$$Parcelable reads and writes these public fields directly, so a field added here must also
 * be added there, in both write and read.
 */
@Parcel
public class User {

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("phone")
    public String phone;

    @SerializedName("email")
    public String email;

    @SerializedName("phone_verified")
    public Boolean phoneVerified;

    @SerializedName("watched_tutorial")
    public Boolean watchedTutorial;

    @SerializedName("did_solve_quiz")
    public Boolean quizSolved;

    @SerializedName("has_riding_experience")
    public String ridingExperience;

    @SerializedName("did_accept_disclamers")
    public Boolean disclaimersAccepted;

    @SerializedName("locked")
    public Boolean locked;

    @SerializedName("can_rent")
    public Boolean canRent;

    @SerializedName("card_detail")
    public CreditCard cardDetail;

    @SerializedName("licence_detail")
    public DrivingLicence licenceDetail;

    @SerializedName("profile_completed")
    public Boolean profileCompleted;

    @SerializedName("charge")
    public Integer charge;

    @SerializedName("balance")
    public Integer totalBalance;

    @SerializedName("verified_in_key_west")
    public Boolean verifiedInKeyWest;

    @SerializedName("topup_detail")
    public UserTopUpDetails topUpDetail;

    @SerializedName("subscription")
    public Subscription subscription;

    @SerializedName("registration_datetime")
    public Long registrationDatetimeInSeconds;

    @SerializedName("number_of_rents")
    public Integer numberOfRents;

    public RidingExperience getRidingExperienceStatus() {
        try {
            // Upper-cases before the lookup, so 'yes' maps to YES; a null or unmatched string,
            // such as 'maybe', throws and ends as UNKNOWN.
            return RidingExperience.valueOf(ridingExperience.toUpperCase());
        } catch (Exception e) {
            return RidingExperience.UNKNOWN;
        }
    }

    public void setRidingExperienceStatus(RidingExperience ridingExperienceStatus) {
        // Stores the constant name, for example YES, which getRidingExperienceStatus reads back; a
        // null argument throws NullPointerException.
        this.ridingExperience = ridingExperienceStatus.name();
    }

    /**
     * Copies every JSON field by reference, so nested objects such as cardDetail end up shared by
     * both users; a null source returns false and changes nothing.
     */
    public boolean fill(final User sourceUser) {
        if (sourceUser == null) return false;

        this.firstName = sourceUser.firstName;
        this.lastName = sourceUser.lastName;
        this.phone = sourceUser.phone;
        this.email = sourceUser.email;
        this.phoneVerified = sourceUser.phoneVerified;
        this.watchedTutorial = sourceUser.watchedTutorial;
        this.quizSolved = sourceUser.quizSolved;
        this.ridingExperience = sourceUser.ridingExperience;
        this.disclaimersAccepted = sourceUser.disclaimersAccepted;
        this.locked = sourceUser.locked;
        this.canRent = sourceUser.canRent;
        this.cardDetail = sourceUser.cardDetail;
        this.licenceDetail = sourceUser.licenceDetail;
        this.profileCompleted = sourceUser.profileCompleted;
        this.charge = sourceUser.charge;
        this.totalBalance = sourceUser.totalBalance;
        this.verifiedInKeyWest = sourceUser.verifiedInKeyWest;
        this.topUpDetail = sourceUser.topUpDetail;
        this.subscription = sourceUser.subscription;
        this.registrationDatetimeInSeconds = sourceUser.registrationDatetimeInSeconds;
        this.numberOfRents = sourceUser.numberOfRents;

        return true;
    }

    /**
     * A user without the flag, as a reply may leave it, counts as not having watched the video.
     */
    public boolean hasWatchedTutorial() {
        return Boolean.TRUE.equals(watchedTutorial);
    }

    public boolean hasSubscription() {
        return subscription != null;
    }

    public boolean hasSubscriptionInCurrentZone(final StorageManager storageManager) {
        // Looks up the zone at the last known location; if no zone is found there, the result is
        // false.
        Zone currentZone = storageManager.getZoneAt(storageManager.getLastKnownLocation());
        return hasSubscriptionInZone(currentZone);
    }

    public boolean hasSubscriptionInZone(final Zone zone) {
        // Subscription, plan and zone must all be non-null before the ids are compared, so a
        // missing one gives false.
        return subscription != null
                && subscription.getPlan() != null
                && zone != null
                && subscription.getPlan().getZoneId() == zone.realmGet$id();
    }

    public boolean hasSubscriptionInZoneId(int id) {
        // The same check as hasSubscriptionInZone, but against a raw zone id.
        return subscription != null
                && subscription.getPlan() != null
                && subscription.getPlan().getZoneId() == id;
    }

    public static void syncAndSave(final StorageManager storageManager, final RestClient restClient, final User syncUser) {
        // Keeps the watched-tutorial flag from being lost. If the stored user has it but the
        // fetched one lacks it, the fetched copy is set to true and the server is told again. The
        // stored user is dereferenced directly, so one must already be saved.
        if (storageManager.getUser().hasWatchedTutorial() && !syncUser.hasWatchedTutorial()) {
            syncUser.watchedTutorial = true;
            // The request is fire-and-forget: its result is ignored, a failure is only logged, and
            // saving does not wait for it.
            restClient.markTutorialWatched(true).subscribe(user -> {
                // do nothing
            }, throwable -> Logger.d("syncAndSave " + throwable.getMessage(), new Object[0]));
        }

        storageManager.saveUser(syncUser);
    }

    @Override
    public String toString() {
        return "User{" +
                "firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", phoneVerified=" + phoneVerified +
                ", watchedTutorial=" + watchedTutorial +
                ", quizSolved=" + quizSolved +
                ", ridingExperience='" + ridingExperience + '\'' +
                ", disclaimersAccepted=" + disclaimersAccepted +
                ", locked=" + locked +
                ", canRent=" + canRent +
                ", cardDetail=" + cardDetail +
                ", licenceDetail=" + licenceDetail +
                ", profileCompleted=" + profileCompleted +
                ", charge=" + charge +
                ", totalBalance=" + totalBalance +
                ", verifiedInKeyWest=" + verifiedInKeyWest +
                ", topUpDetail=" + topUpDetail +
                ", subscription=" + subscription +
                ", registrationDatetimeInSeconds=" + registrationDatetimeInSeconds +
                ", numberOfRents=" + numberOfRents +
                '}';
    }
}
