/*
 * Retrofit builds an HTTP request from each annotated method: {name} placeholders in the path take
 * the @Path argument, @Query arguments become query values, and an @Body argument is serialized as
 * the request body. Each call answers as an RxJava Observable or Completable; through Retrofit's
 * RxJava 2 adapter, a response outside 2xx ends the stream with an HttpException. Three methods
 * share the name rxGetZones and are told apart only by their parameters.
 */
package com.zendatia.mobile.android.common.rest;

import com.zendatia.mobile.android.common.rest.model.AdvertisementAction;
import com.zendatia.mobile.android.common.rest.model.AdvertisementActionLog;
import com.zendatia.mobile.android.common.rest.model.AppSettings;
import com.zendatia.mobile.android.common.rest.model.AuthToken;
import com.zendatia.mobile.android.common.rest.model.CreateUserBody;
import com.zendatia.mobile.android.common.rest.model.CreditCard;
import com.zendatia.mobile.android.common.rest.model.DrivingLicence;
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
import com.zendatia.mobile.android.common.rest.model.PaymentRequest;
import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;
import com.zendatia.mobile.android.common.rest.model.PromoCode;
import com.zendatia.mobile.android.common.rest.model.PromoCodeDetails;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.RentReference;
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

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The backend's REST paths, relative to the base URL (backend_base_url). The signed-in user is
 * the one named by the bearer token that HeaderInterceptor adds.
 */
public interface RestService {

    // zones, parkings, scooters

    @GET("zones")
    Observable<Zone[]> rxGetZones();

    @GET("scooters/{scooterId}/zone")
    Observable<Zone> rxGetZones(@Path("scooterId") Integer scooterId);

    /**
     * Primitive doubles, so both values are always sent: lat 52.5 and lng 13.4 give
     * zones/nearest?lat=52.5&lng=13.4.
     */
    @GET("zones/nearest")
    Observable<Zone> rxGetZones(@Query("lat") double lat, @Query("lng") double lng);

    @GET("zones/{zoneId}/parkings")
    Observable<Parking[]> rxGetParkings(@Path("zoneId") Integer zoneId);

    /**
     * Scooters are listed per parking, so the id here is a parking id.
     */
    @GET("parkings/{parkingId}/scooters")
    Observable<Scooter[]> rxGetScooters(@Path("parkingId") Integer parkingId);

    @GET("scooters/{scooterId}")
    Observable<Scooter> rxGetScooter(@Path("scooterId") Integer scooterId);

    @GET("scooters/{scooterId}/parking")
    Observable<Parking> rxScooterParking(@Path("scooterId") Integer scooterId);

    /**
     * Only the status counts: any 2xx completes, whatever body comes back.
     */
    @POST("zones/{zoneId}/roadcrew")
    Completable rxNotifyRoadcrew(@Path("zoneId") Integer zoneId);

    // rents

    /** A rent with id 0 when the user has none. */
    @GET("rents/current")
    Observable<Rent> rxGetCurrentRent();

    @POST("scooters/{scooterId}/choose")
    Observable<Rent> rxScooterChoose(@Path("scooterId") Integer scooterId);

    @POST("scooters/{scooterId}/unchoose")
    Observable<Rent> rxScooterUnchoose(@Path("scooterId") Integer scooterId);

    /**
     * The scooter goes in the path and the payment choice in a PaymentRequest body.
     */
    @POST("scooters/{scooterId}/start")
    Observable<Rent> rxScooterStartRent(@Path("scooterId") Integer scooterId, @Body PaymentRequest paymentRequest);

    /**
     * The rent being stopped travels in a RentReference body beside the scooter id in the path.
     */
    @POST("scooters/{scooterId}/stop")
    Observable<Rent> rxScooterStopRent(@Path("scooterId") Integer scooterId, @Body RentReference rentReference);

    @POST("scooters/{scooterId}/unlock")
    Observable<Scooter> rxScooterUnlock(@Path("scooterId") Integer scooterId);

    @POST("scooters/{scooterId}/switch")
    Observable<Rent> rxScooterSwitch(@Path("scooterId") Integer scooterId, @Body ScooterSwitchBody switchBody);

    @POST("scooters/{scooterId}/helmet_missing")
    Observable<ErrorResponse> rxScooterHelmetMissing(@Path("scooterId") Integer scooterId);

    /**
     * The feedback goes out as an InfoMessage, and an InfoMessage comes back.
     */
    @POST("rents/{rentId}/feedback")
    Observable<InfoMessage> rxRentFeedback(@Path("rentId") Integer rentId, @Body InfoMessage feedback);

    @POST("rents/{rentId}/rating")
    Completable rxRentRate(@Path("rentId") Integer rentId, @Body SelectOption option);

    // user

    @GET("user")
    Observable<User> rxGetUser();

    /**
     * Creates the user from a CreateUserBody; updates go through the PATCH below.
     */
    @POST("user")
    Observable<User> rxCreateUser(@Body CreateUserBody body);

    /** Sets only the fields present in the body. */
    @PATCH("user")
    Observable<User> rxUpdateUser(@Body User user);

    @HTTP(method = "DELETE", path = "user", hasBody = true)
    Observable<ErrorResponse> rxDeleteUser(@Body FeedbackRequest request);

    @POST("user/phone/verification")
    Observable<User> rxVerifyPhone(@Body PromoCode code);

    /**
     * Answers the User, while the licence call below answers a DrivingLicence.
     */
    @POST("user/card")
    Observable<User> rxCreateCreditCard(@Body CreditCard creditCard);

    @POST("user/licence")
    Observable<DrivingLicence> rxCreateDrivingLicence(@Body DrivingLicence drivingLicence);

    /** The client token for the card processor. */
    @GET("payments/client_token")
    Observable<AuthToken> rxBrainTreeToken();

    // payments

    @GET("topups")
    Observable<PrepaidTopUp[]> rxGetPrepaidTopUps();

    /**
     * The top-up id goes in the path and the payment options in the body.
     */
    @POST("topups/{topUpId}/purchase")
    Observable<User> rxBuyPrepaidTopUp(@Path("topUpId") Integer topUpId, @Body RidePaymentOptions options);

    @POST("topups/{topUpId}/recurring")
    Observable<User> rxEnableRecurringPrepaidTopUp(@Path("topUpId") Integer topUpId);

    /**
     * Takes no id: there is one recurring-top-up path to DELETE, unlike the POST above that names
     * a top-up.
     */
    @DELETE("topups/recurring")
    Observable<User> rxDisableRecurringPrepaidTopUp();

    @GET("zones/{zoneId}/subscription_plans")
    Observable<SubscriptionPlan[]> rxGetSubscriptionPlansForZone(@Path("zoneId") Integer zoneId);

    /**
     * Answers ZoneSubscriptionPlan entries for all zones, against SubscriptionPlan for the
     * per-zone call above.
     */
    @GET("subscription_plans")
    Observable<ZoneSubscriptionPlan[]> rxGetSubscriptionPlansForAllZones();

    @POST("subscription_plans/{planId}/purchase")
    Observable<User> rxBuyUserSubscription(@Path("planId") Integer planId);

    /**
     * Cancels with DELETE on user/subscription, taking no plan id.
     */
    @DELETE("user/subscription")
    Observable<User> rxCancelUserSubscription();

    @GET("ride_charges")
    Observable<ZoneRentPaymentMethods[]> rxGetZoneRentPaymentMethods();

    @GET("zones/{zoneId}/ride_charges")
    Observable<TimePackageRide[]> rxGetRentPaymentMethods(@Path("zoneId") Integer zoneId);

    @POST("promocodes/redeem")
    Observable<PromoCodeDetails> rxRedeemPromoCode(@Body ErrorResponse2 code);

    @GET("payment_history")
    Observable<PaymentHistoryItem[]> rxGetPaymentHistory(@Query("limit") Integer limit, @Query("offset") Integer offset);

    /**
     * Uses the same paging queries, but answers a List where the history above answers an array.
     */
    @GET("payment_history/subscriptions")
    Observable<List<PaymentHistorySubscription>> rxGetPaymentHistorySubscription(@Query("limit") Integer limit, @Query("offset") Integer offset);

    /**
     * Each of the three detail calls puts its id in the path under a different segment: rents,
     * credits or promocodes.
     */
    @GET("payment_history/rents/{id}")
    Observable<PaymentHistoryRentDetails> rxGetPaymentRentDetails(@Path("id") Integer rentId);

    @GET("payment_history/credits/{id}")
    Observable<PaymentHistoryCreditDetails> rxGetPaymentCreditDetails(@Path("id") Integer creditId);

    @GET("payment_history/promocodes/{id}")
    Observable<PaymentHistoryPromoCodeDetails> rxGetPaymentPromoCodeDetails(@Path("id") Integer promoCodeId);

    // settings and advertisements

    @GET("metadata")
    Observable<AppSettings> rxGetMetaData();

    @GET("advertisements/statistics")
    Observable<AdvertisementActionLog[]> rxGetAdvertisementStatistics(@Query("type") String type);

    /**
     * Sends the whole array as one request body, so several actions need only one request.
     */
    @POST("advertisements/actions")
    Completable rxSendAdvertisementAction(@Body AdvertisementAction[] actions);

    /**
     * Retrofit URL-encodes the value, so characters such as & or = inside the url stay part of it
     * instead of splitting the query.
     */
    @POST("advertisements/clicks")
    Completable rxNotifyAdvertisementClick(@Query("url") String url);
}
