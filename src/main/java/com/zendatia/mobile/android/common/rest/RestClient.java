/*
 * Declares the backend calls that screens use, each answering with an RxJava Observable, or a
 * Completable where no value comes back. Its parameters are app-side types such as bundles, LatLng
 * and page numbers, while RestService holds the HTTP paths and bodies. Beside the calls sits a
 * keyed store of Observables: hasCached, getCached, putCached and removeCached.
 */
package com.zendatia.mobile.android.common.rest;

import com.google.android.gms.maps.model.LatLng;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.model.AdvertisementAction;
import com.zendatia.mobile.android.common.rest.model.AdvertisementActionLog;
import com.zendatia.mobile.android.common.rest.model.AppSettings;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse2;
import com.zendatia.mobile.android.common.rest.model.FeedbackRequest;
import com.zendatia.mobile.android.common.rest.model.InfoMessage;
import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryCreditDetails;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryItem;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryPromoCodeDetails;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryRentDetails;
import com.zendatia.mobile.android.common.rest.model.PaymentHistorySubscription;
import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;
import com.zendatia.mobile.android.common.rest.model.PromoAction;
import com.zendatia.mobile.android.common.rest.model.PromoCodeDetails;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.RidePaymentOptions;
import com.zendatia.mobile.android.common.rest.model.Scooter;
import com.zendatia.mobile.android.common.rest.model.ScooterSwitchBody;
import com.zendatia.mobile.android.common.rest.model.SelectOption;
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan;
import com.zendatia.mobile.android.common.rest.model.TimePackageRide;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.rest.model.ZoneRentPaymentMethods;
import com.zendatia.mobile.android.common.rest.model.ZoneSubscriptionPlan;
import com.zendatia.mobile.android.profile.model.CreditCardBundle;
import com.zendatia.mobile.android.profile.model.DrivingLicenseBundle;
import com.zendatia.mobile.android.profile.model.LoginBundle;
import com.zendatia.mobile.android.profile.model.SignUpUserBundle;
import com.zendatia.mobile.android.rental.model.RentalBundle;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * The app's client of its backend: sign-in, user, zones and scooters, rents, payments,
 * advertisement statistics, and a keyed store of Observables that screens reuse across
 * configuration changes.
 */
public interface RestClient {

    // sign-in and user
    Observable<LoadResult> login2(LoginBundle bundle);

    /**
     * Sends the sign-up bundle together with a location; RestService creates users from a
     * CreateUserBody.
     */
    Observable<User> signUp2(SignUpUserBundle bundle, LatLng location);

    Observable<User> getUser();

    /**
     * Unlike the other user calls, answers with an ErrorResponse instead of a User.
     */
    Observable<ErrorResponse> deleteUser(FeedbackRequest request);

    Observable<User> acceptDisclaimers(boolean value);

    Observable<User> markTutorialWatched(boolean value);

    Observable<User> markQuizSolved(boolean value);

    Observable<User> setRidingExperience(String value);

    Observable<User> updatePhone(String phone);

    /**
     * Takes the one-time code as a String; RestService's verification call takes a PromoCode body.
     */
    Observable<User> verifyPhone(String otp);

    Observable<User> addCreditCard(CreditCardBundle bundle);

    Observable<User> addDrivingLicence(DrivingLicenseBundle bundle);

    // zones, parkings and scooters
    Observable<Zone[]> getAllZones();

    Observable<Zone> getZones(Integer scooterId);

    /**
     * RestService asks for the nearest zone with latitude and longitude as two separate query
     * values, not a LatLng.
     */
    Observable<Zone> getZonesNear(LatLng location);

    Observable<Parking[]> getParkings(Integer zoneId);

    Observable<Scooter[]> getScooters(Integer zoneId);

    Observable<Scooter> getScooter(Integer scooterId);

    /**
     * Answers only an Integer id, whereas RestService's scooter-parking call answers a whole
     * Parking.
     */
    Observable<Integer> getParkingId(Integer scooterId);

    // rents
    Observable<Rent> getCurrentRent();

    Observable<Rent> chooseScooter(Integer zoneId);

    Observable<Rent> unchooseScooter(Integer scooterId);

    /**
     * Takes one bundle here; RestService's start call takes the scooter id in the path and a
     * PaymentRequest body.
     */
    Observable<Rent> startRent(RentalBundle bundle);

    /**
     * Needs both ids: RestService puts the scooter id in the path and the rent in a RentReference
     * body.
     */
    Observable<Rent> stopRent(Integer scooterId, Integer rentId);

    Observable<Scooter> unlockScooter(Integer scooterId);

    Observable<Rent> switchScooter(Integer scooterId, ScooterSwitchBody switchBody);

    Observable<ErrorResponse> reportHelmetMissing(Integer scooterId);

    Observable<InfoMessage> sendRentFeedback(Integer scooterId, InfoMessage feedbackBody);

    /**
     * A Completable: subscribers learn only that the call finished or failed, with no value.
     */
    Completable rentRate(Integer id, SelectOption option);

    Completable notifyRoadcrew(Integer zoneId);

    // payments
    Observable<PrepaidTopUp[]> getPrepaidTopUps();

    Observable<User> buyPrepaidTopUp(Integer zoneId, RidePaymentOptions paymentOptions);

    /**
     * Enabling names a recurring top-up by id; disabling, below, takes none.
     */
    Observable<User> enableRecurringTopUp(Integer recurringPrepaidTopUpId);

    Observable<User> disableRecurringTopUp();

    Observable<SubscriptionPlan[]> getSubscriptionPlansForZone(Integer zoneId);

    /**
     * Covers all zones as ZoneSubscriptionPlan entries, unlike the per-zone call above that
     * answers SubscriptionPlan.
     */
    Observable<ZoneSubscriptionPlan[]> getSubscriptionPlans();

    Observable<User> buySubscription(Integer planId);

    /**
     * Takes no plan id, as RestService cancels through a single user/subscription path.
     */
    Observable<User> cancelSubscription();

    Observable<ZoneRentPaymentMethods[]> getZoneRentPaymentMethods();

    Observable<TimePackageRide[]> getRentPaymentMethods(Integer zoneId);

    Observable<PromoCodeDetails> redeemPromoCode(ErrorResponse2 errorResponse);

    /**
     * Takes a user id and a page number, whereas RestService pages payment history by limit and
     * offset queries.
     */
    Observable<PaymentHistoryItem[]> getPaymentHistory(Integer userId, Integer page);

    Observable<List<PaymentHistorySubscription>> getPaymentHistorySubscriptions(Integer userId, Integer page);

    Observable<PaymentHistoryRentDetails> getPaymentRentDetails(Integer rentId);

    Observable<PaymentHistoryCreditDetails> getPaymentCreditDetails(Integer creditId);

    Observable<PaymentHistoryPromoCodeDetails> getPaymentPromoCodeDetails(Integer promoCodeId);

    // settings and advertisements
    Observable<AppSettings> getMetaData();

    /**
     * Takes a PromoAction; RestService sends the type as a String query value.
     */
    Observable<AdvertisementActionLog[]> getAdvertisementStatistics(PromoAction action);

    /**
     * Takes the same AdvertisementAction[] type that LocalStatsStore.markVisited takes, so a batch
     * that was sent can be marked with that very array.
     */
    Completable sendAdvertisementActions(AdvertisementAction[] actions);

    /**
     * Completes without a value; RestService passes the url as a query parameter.
     */
    Completable notifyAdvertisementClick(String url);

    // Observables kept by key
    boolean hasCached(String key);

    <T> Observable<T> getCached(String key);

    /**
     * Stores the Observable untyped; getCached later hands it back as whatever T its caller asks
     * for, so everyone using a key must agree on the element type, or a ClassCastException appears
     * where items are used.
     */
    void putCached(String key, Observable value);

    Observable removeCached(String key);
}
