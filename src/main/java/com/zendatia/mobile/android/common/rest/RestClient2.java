/*
 * Implements RestClient on top of a Retrofit RestService built over OkHttp, Gson and RxJava 2, so
 * each app call becomes a request to the backend API. Most methods forward to one RestService
 * call, some after building a request body from their arguments. Many run the work on a new
 * thread, deliver on the Android main thread and cache the result so that extra subscribers share
 * one request. login2, signUp2 and addCreditCard chain several steps: they block a worker thread
 * on a monitor until an auth or payment callback answers, then run follow-up REST calls, with
 * login2 and signUp2 first saving credentials to the StorageManager that the interceptors were
 * also given. A string-keyed map at the end holds observables that callers store and fetch
 * themselves.
 */
package com.zendatia.mobile.android.common.rest;

import com.auth0.api.APIClientException;
import com.auth0.api.callback.AuthenticationCallback;
import com.auth0.core.Token;
import com.auth0.core.UserProfile;
import com.google.android.gms.maps.model.LatLng;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.adapter.PaymentHistoryDeserializer;
import com.zendatia.mobile.android.common.rest.adapter.PaymentModelAdapter;
import com.zendatia.mobile.android.common.rest.adapter.StationDeserializer;
import com.zendatia.mobile.android.common.rest.adapter.ZoneDeserializer;
import com.zendatia.mobile.android.common.rest.interceptor.HeaderInterceptor;
import com.zendatia.mobile.android.common.rest.interceptor.ResponseLogInterceptor;
import com.zendatia.mobile.android.common.rest.interceptor.TimeoutRetryInterceptor;
import com.zendatia.mobile.android.common.rest.interceptor.TokenRefreshInterceptor;
import com.zendatia.mobile.android.common.rest.model.AdvertisementAction;
import com.zendatia.mobile.android.common.rest.model.AdvertisementActionLog;
import com.zendatia.mobile.android.common.rest.model.AppSettings;
import com.zendatia.mobile.android.common.rest.model.CreateUserBody;
import com.zendatia.mobile.android.common.rest.model.CreditCard;
import com.zendatia.mobile.android.common.rest.model.DrivingLicence;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse2;
import com.zendatia.mobile.android.common.rest.model.FeedbackRequest;
import com.zendatia.mobile.android.common.rest.model.GeoLocation;
import com.zendatia.mobile.android.common.rest.model.InfoMessage;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryCreditDetails;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryItem;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryPromoCodeDetails;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryRentDetails;
import com.zendatia.mobile.android.common.rest.model.PaymentHistorySubscription;
import com.zendatia.mobile.android.common.rest.model.PaymentModel;
import com.zendatia.mobile.android.common.rest.model.PaymentRequest;
import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;
import com.zendatia.mobile.android.common.rest.model.PromoAction;
import com.zendatia.mobile.android.common.rest.model.PromoCode;
import com.zendatia.mobile.android.common.rest.model.PromoCodeDetails;
import com.zendatia.mobile.android.common.rest.model.RentReference;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.RidePaymentOptions;
import com.zendatia.mobile.android.common.rest.model.ScooterSwitchBody;
import com.zendatia.mobile.android.common.rest.model.SelectOption;
import com.zendatia.mobile.android.common.rest.model.Scooter;
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan;
import com.zendatia.mobile.android.common.rest.model.TimePackageRide;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.rest.model.ZoneRentPaymentMethods;
import com.zendatia.mobile.android.common.rest.model.ZoneSubscriptionPlan;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.storage.model.Credentials;
import com.zendatia.mobile.android.common.utils.PaymentNonceFetcher;
import com.zendatia.mobile.android.common.utils.StringUtils;
import com.zendatia.mobile.android.common.utils.DrivingLicenseFiles;
import com.zendatia.mobile.android.common.utils.VideoCache;
import com.zendatia.mobile.android.common.utils.formatters.TimeFormatter;
import com.zendatia.mobile.android.profile.model.CreditCardBundle;
import com.zendatia.mobile.android.profile.model.DrivingLicenseBundle;
import com.zendatia.mobile.android.profile.model.LoginBundle;
import com.zendatia.mobile.android.profile.model.SignUpUserBundle;
import com.zendatia.mobile.android.rental.model.PaymentWrapper;
import com.zendatia.mobile.android.rental.model.RentalBundle;

import com.orhanobut.logger.Logger;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one RestService for the life of the object, built in the constructor from the URL and the
 * fields set before it.
 */
public class RestClient2 implements RestClient {

    /**
     * Retrofit proxy created once in the constructor; every network method goes through it.
     */
    private RestService restService;
    /**
     * Caller-managed store of observables keyed by string, read and written only through the cache
     * methods at the end; raw Observable lets values of any element type share one map.
     */
    private HashMap<String, Observable> responseCache;
    /**
     * Read only inside createRestService, so changing it after construction would not add or
     * remove the body logger.
     */
    private boolean loggingEnabled;
    private String auth0Domain;
    private String auth0ClientId;
    private String auth0ClientSecret;

    /**
     * The same instance is passed to the token refresh and header interceptors, and login2 and
     * signUp2 write new credentials into it.
     */
    private StorageManager credentialsStorage;

    public RestClient2(String apiUrl,
                      String auth0Domain,
                      String auth0ClientId,
                      String auth0ClientSecret,
                      StorageManager credentialsStorage,
                      boolean loggingEnabled) {
        this.auth0Domain = auth0Domain;
        this.auth0ClientId = auth0ClientId;
        this.auth0ClientSecret = auth0ClientSecret;
        this.loggingEnabled = loggingEnabled;
        this.credentialsStorage = credentialsStorage;
        // Must come after the field assignments above: createRestService reads loggingEnabled and
        // credentialsStorage, which would still be false and null if this ran first.
        this.restService = createRestService(apiUrl);
        // Starts empty; no method in this class adds entries except putCached.
        this.responseCache = new HashMap<>();
    }

    /**
     * Builds the whole HTTP stack in one pass: an OkHttp client with interceptors and timeouts, a
     * Gson instance with custom adapters, and a Retrofit proxy whose methods return RxJava 2
     * types. The Gson date pattern quotes Z, so it is matched as a literal character rather than
     * read as a zone offset, and Zone, Parking, PaymentHistoryItem and PaymentModel are handled by
     * their registered adapters instead of default reflection.
     */
    private RestService createRestService(String apiUrl) {

        // HTTP CLIENT
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        // GSON PARSER
        com.google.gson.Gson gson = new com.google.gson.GsonBuilder()
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'")
                .registerTypeAdapter(Zone.class, new ZoneDeserializer())
                .registerTypeAdapter(Parking.class, new StationDeserializer())
                .registerTypeAdapter(PaymentHistoryItem.class, new PaymentHistoryDeserializer())
                .registerTypeAdapter(PaymentModel.class, new PaymentModelAdapter())
                .create();

        // INTERCEPTORS
        okHttpClientBuilder.addInterceptor(new TokenRefreshInterceptor(credentialsStorage));
        // OkHttp runs application interceptors in the order they are added, so the token refresh
        // interceptor acts on each request first and this header interceptor next.
        okHttpClientBuilder.addInterceptor(new HeaderInterceptor(credentialsStorage));
        okHttpClientBuilder.addInterceptor(new ResponseLogInterceptor());
        okHttpClientBuilder.addInterceptor(new TimeoutRetryInterceptor());
        // Body logging is added last, so it sees the request after the earlier interceptors have
        // changed it and sees the response before they do; Level.BODY writes whole request and
        // response bodies to the log.
        if (loggingEnabled) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okHttpClientBuilder.addInterceptor(loggingInterceptor);
        }
        // Each phase gets its own 60 second limit, and the read limit applies to each read, so a
        // response can take longer than 60 seconds in total as long as no single read stalls that
        // long.
        okHttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        OkHttpClient client = okHttpClientBuilder.build();

        // RxJava2CallAdapterFactory.create() yields synchronous observables: the HTTP call runs on
        // whichever thread subscribes. That is why later methods either add schedulers or run
        // inside a create block that is already on a worker thread.
        return new Retrofit.Builder().baseUrl(apiUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(RestService.class);
    }

    /**
     * Like the other bare pass-throughs here, returns the Retrofit observable with no schedulers
     * or cache, so the request runs on the subscribing thread and each new subscription sends a
     * new request.
     */
    @Override
    public Observable<List<PaymentHistorySubscription>> getPaymentHistorySubscriptions(Integer userId,
                                                                                       Integer page) {
        return this.restService.rxGetPaymentHistorySubscription(userId, page);
    }

    @Override
    public Observable<PaymentHistoryItem[]> getPaymentHistory(Integer userId, Integer page) {
        return this.restService.rxGetPaymentHistory(userId, page);
    }

    @Override
    public Observable<Scooter[]> getScooters(Integer zoneId) {
        return this.restService.rxGetScooters(zoneId);
    }

    @Override
    public Observable<Rent> getCurrentRent() {
        return this.restService.rxGetCurrentRent();
    }

    /**
     * Sends a User with only disclaimersAccepted set, through the same update endpoint that the
     * other profile setters below use.
     */
    @Override
    public Observable<User> acceptDisclaimers(boolean value) {
        User user = new User();
        user.disclaimersAccepted = value;

        // The request runs on a new thread and results arrive on the main thread. cache() makes
        // the call once, on the first subscription, and replays the result to later subscribers,
        // so resubscribing does not send the update twice.
        return this.restService.rxUpdateUser(user)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    /**
     * Same pattern as acceptDisclaimers, but sets only watchedTutorial.
     */
    @Override
    public Observable<User> markTutorialWatched(boolean value) {
        User user = new User();
        user.watchedTutorial = value;

        return this.restService.rxUpdateUser(user)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    /**
     * The OTP is carried in the code field of a PromoCode body; the call is scheduled and cached
     * like the profile setters.
     */
    @Override
    public Observable<User> verifyPhone(String otp) {
        PromoCode promoCode = new PromoCode();
        promoCode.code = otp;
        return this.restService.rxVerifyPhone(promoCode)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    /**
     * Same update pattern with only phone set; the string is sent as given, without formatting.
     */
    @Override
    public Observable<User> updatePhone(String phone) {
        User user = new User();
        user.phone = phone;

        return this.restService.rxUpdateUser(user)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    /**
     * Same update pattern, setting only quizSolved.
     */
    @Override
    public Observable<User> markQuizSolved(boolean value) {
        User user = new User();
        user.quizSolved = value;

        return this.restService.rxUpdateUser(user)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    /**
     * The value is lower-cased before sending; a null value throws NullPointerException here, on
     * the caller's thread, before any observable exists.
     */
    @Override
    public Observable<User> setRidingExperience(String value) {
        User user = new User();
        user.ridingExperience = value.toLowerCase();

        return this.restService.rxUpdateUser(user)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    @Override
    public Observable<SubscriptionPlan[]> getSubscriptionPlansForZone(Integer zoneId) {
        return this.restService.rxGetSubscriptionPlansForZone(zoneId);
    }

    /**
     * Unlike getSubscriptionPlansForZone it takes no zone and returns ZoneSubscriptionPlan entries
     * for every zone.
     */
    @Override
    public Observable<ZoneSubscriptionPlan[]> getSubscriptionPlans() {
        return this.restService.rxGetSubscriptionPlansForAllZones();
    }

    @Override
    public Observable<ZoneRentPaymentMethods[]> getZoneRentPaymentMethods() {
        return this.restService.rxGetZoneRentPaymentMethods();
    }

    /**
     * Signs in through the auth client, stores the returned tokens, then fetches the user and
     * current rent and emits them together as one LoadResult. The flow runs inside
     * Observable.create on a new thread because it blocks in lock.wait() and in synchronous REST
     * calls. The result is delivered on the main thread and cached, so the login runs once per
     * returned observable however many subscribe.
     */
    @Override
    public Observable<LoadResult> login2(LoginBundle bundle) {
        return Observable.<LoadResult>create(emitter -> {
            // A fresh monitor for each subscription, used only to hand the callback result back to
            // this thread.
            Object lock = new Object();
            AppApplication application = AppApplication.getInstance();
            try {
                // An invalid bundle fails through the catch below, which also clears the session.
                if (!bundle.isValid()) {
                    throw new Exception("Login bundle is not valid");
                }

                // The monitor is held from here until lock.wait() releases it, so a callback on
                // another thread cannot enter its synchronized block and call notify before this
                // thread is waiting.
                synchronized (lock) {
                    // One-slot holder that the callback fills, with a String error message on
                    // failure or Credentials on success; the checks after the wait tell these
                    // apart.
                    final Object[] result = new Object[1];

                    // Starts the sign-in request; its callback arrives later and fills result.
                    application.getAuthClient()
                            .login(bundle.email, bundle.password)
                            .start(new AuthenticationCallback() {
                                @Override
                                public void onFailure(Throwable ex) {
                                    synchronized (lock) {
                                        Logger.e(ex, "onFailure");
                                        String err = null;
                                        try {
                                            // Prefers error_description from the server's error
                                            // body. If ex is not an APIClientException, or the
                                            // lookup or cast throws, it falls back to
                                            // ex.getMessage(). If both yield null, the slot stays
                                            // null and ends up as "Unknown issue".
                                            err = (String) ((APIClientException) ex).getResponseError().get("error_description");
                                        } catch (Exception exc) {
                                            err = ex.getMessage();
                                        } finally {
                                            result[0] = err;
                                        }
                                        lock.notify();
                                    }
                                }

                                @Override
                                public void onSuccess(UserProfile userProfile, Token token) {
                                    synchronized (lock) {
                                        Credentials credentials = new Credentials();
                                        credentials.token = token.getIdToken();
                                        credentials.refreshToken = token.getRefreshToken();
                                        // Stores the current time in milliseconds, the moment the
                                        // token arrived, not a value read from the token.
                                        credentials.expDate = System.currentTimeMillis();

                                        result[0] = credentials;
                                        lock.notify();
                                    }
                                }});
                    // block until the callback stores its result
                    lock.wait();

                    // A null slot means the failure callback found no message at all.
                    if (result[0] == null) {
                        throw new Exception("Unknown issue");
                    }

                    // A String is the failure message and becomes the text of the exception passed
                    // to onError.
                    if (result[0] instanceof String) {
                        throw new Exception((String) result[0]);
                    }

                    if (!(result[0] instanceof Credentials)) {
                        throw new Exception("Unknown issue");
                    }

                    Credentials credentials = (Credentials) result[0];
                    // Saved before the follow-up requests, so the interceptors that share this
                    // storage can read the new credentials when those requests are built.
                    credentialsStorage.saveCredentials(credentials);

                    // A null rent is swapped for a placeholder with id -1 before zipping; the zip
                    // function turns any id of 0 or less back into null.
                    Observable<Rent> currentRentObservable = restService.rxGetCurrentRent()
                            .flatMap(rent -> {
                                if (rent == null) {
                                    rent = new Rent();
                                    rent.id = -1;
                                }
                                return Observable.just(rent);
                            });

                    // zip pairs the user and rent responses. Both are synchronous, so they run one
                    // after the other on this thread, and an error from either goes to the error
                    // handler below.
                    Observable.zip(restService.rxGetUser(), currentRentObservable, (user, rent) -> {
                        // Example: a placeholder id of -1, or a server rent with id 0, both give a
                        // null rent in the result.
                        if (rent.id <= 0) {
                            rent = null;
                        }

                        LoadResult loadResult = new LoadResult();
                        // The data array is ordered user then rent, and the rent slot may be null.
                        loadResult.setData(new Object[]{ user, rent });
                        loadResult.setType(1);
                        return loadResult;

                    }).subscribe(loadResult -> {
                        emitter.onNext(loadResult);
                        emitter.onComplete();
                    }, error -> {
                        // A failed follow-up request clears the session even though credentials
                        // were already saved above.
                        application.clearSession();
                        emitter.onError(error);
                    });
                }
            } catch (Throwable t) {
                // Covers an invalid bundle, a failed sign-in, an interrupted wait and a failed
                // save alike: the session is cleared and the error goes to the subscriber.
                application.clearSession();
                emitter.onError(t);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    /**
     * Uses the same blocking auth pattern as login2, but for sign-up. It then creates the user
     * record on the server from the bundle's name and email and the given location, and emits that
     * User.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Observable<User> signUp2(SignUpUserBundle bundle, LatLng location) {
        return Observable.<User>create(emitter -> {
            Object lock = new Object();
            AppApplication application = AppApplication.getInstance();

            try {
                if (!bundle.isValid()) {
                    throw new Exception("Sign up bundle is not valid");
                }

                synchronized (lock) {
                    final Object[] result = new Object[1];

                    application.getAuthClient()
                            .signUp(bundle.email, bundle.password)
                            .start(new AuthenticationCallback() {
                                @Override
                                public void onFailure(Throwable ex) {
                                    synchronized (lock) {
                                        Logger.e(ex, "onFailure");
                                        String err = null;
                                        try {
                                            // Reads the description key here, not
                                            // error_description as login2 does; the fallback to
                                            // ex.getMessage() is the same.
                                            err = (String) ((APIClientException) ex).getResponseError().get("description");
                                        } catch (Exception exc) {
                                            err = ex.getMessage();
                                        } finally {
                                            result[0] = err;
                                        }
                                        lock.notify();
                                    }
                                }

                                @Override
                                public void onSuccess(UserProfile userProfile, Token token) {
                                    synchronized (lock) {
                                        Credentials credentials = new Credentials();
                                        credentials.token = token.getIdToken();
                                        credentials.refreshToken = token.getRefreshToken();
                                        credentials.expDate = System.currentTimeMillis();

                                        result[0] = credentials;
                                        lock.notify();
                                    }
                                }});
                    // block until the callback stores its result
                    lock.wait();

                    if (result[0] == null) {
                        throw new Exception("Unknown issue");
                    }

                    if (result[0] instanceof String) {
                        throw new Exception((String) result[0]);
                    }

                    if (!(result[0] instanceof Credentials)) {
                        throw new Exception("Unknown issue");
                    }

                    Credentials credentials = (Credentials) result[0];
                    credentialsStorage.saveCredentials(credentials);

                    // A null location throws here and ends in the catch, which clears the freshly
                    // saved session.
                    GeoLocation geoLocation = new GeoLocation();
                    geoLocation.lat = location.latitude;
                    geoLocation.lng = location.longitude;

                    CreateUserBody userRequestBody = new CreateUserBody(bundle.firstName, bundle.lastName, bundle.email, geoLocation);
                    User user = new User();

                    // The create call is synchronous on this thread, so the consumer from
                    // UserFillCallback.forUser receives the response before user is emitted below.
                    // On error the emitter is terminated first, and RxJava drops the later onNext
                    // and onComplete.
                    restService.rxCreateUser(userRequestBody)
                            .subscribe(UserFillCallback.forUser(user), error -> {
                                application.clearSession();
                                emitter.onError(error);
                            });

                    // Emitted only after the synchronous create call above has returned.
                    emitter.onNext(user);
                    emitter.onComplete();
                }
            } catch (Throwable t) {
                application.clearSession();
                emitter.onError(t);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }


    /**
     * Sends the feedback request body with the deletion call; scheduled and cached like the
     * profile setters.
     */
    @Override
    public Observable<ErrorResponse> deleteUser(FeedbackRequest request) {
        return this.restService.rxDeleteUser(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    @Override
    public Observable<User> getUser() {
        return this.restService.rxGetUser();
    }

    /**
     * Three steps run in order on the worker thread. It fetches a Braintree client token from the
     * API, turns the card details into a payment nonce through PaymentNonceFetcher, then registers
     * the card with the server, sending the nonce, the holder name and the last four digits, and
     * emits the user.
     */
    @Override
    public Observable<User> addCreditCard(CreditCardBundle bundle) {
        return Observable.<User>create(emitter -> {
            try {
                if (!bundle.isValid()) {
                    throw new Exception("Credit card bundle is not valid");
                }

                // 1. fetch Brain Tree token

                Object lock = new Object();
                // Held until lock.wait() below releases it, so a nonce callback running on another
                // thread cannot notify before the wait starts.
                synchronized (lock) {
                    // Collects the token string; it stays empty if the token call fails.
                    StringBuilder tokenBuilder = new StringBuilder();
                    // Runs synchronously, so the token is appended before the next line; a failure
                    // calls emitter.onError, which also disposes the emitter.
                    restService.rxBrainTreeToken().subscribe(brainTreeToken -> tokenBuilder.append(brainTreeToken.token), emitter::onError);
                    // That disposal is the failure signal, so the method stops here instead of
                    // requesting a nonce without a token; the check is also true if the subscriber
                    // has already disposed.
                    if (emitter.isDisposed()) {
                        return;
                    }

                    // 2. fetch nonce token

                    com.braintreepayments.api.models.CardBuilder cardBuilder = new com.braintreepayments.api.models.CardBuilder()
                            .cardNumber(bundle.number)
                            .cvv(bundle.cvv)
                            .postalCode(bundle.zip)
                            .countryName(bundle.country)
                            .expirationDate(bundle.mm + "/" + bundle.yy);

                    // Holds the nonce String on success or the Exception on failure.
                    final Object[] result = new Object[1];
                    PaymentNonceFetcher.fetchNonce(tokenBuilder.toString(), cardBuilder, new com.braintreepayments.api.interfaces.HttpResponseCallback() {
                        @Override
                        public void failure(Exception ex) {
                            synchronized (lock) {
                                result[0] = ex;
                                lock.notify();
                            }
                        }

                        @Override
                        public void success(String nonce) {
                            synchronized (lock) {
                                result[0] = nonce;
                                lock.notify();
                            }
                        }
                    });
                    // block until the callback stores its result
                    lock.wait();

                    // A null slot, from a null nonce or a null exception, becomes "Unknown issue".
                    if (result[0] == null) {
                        throw new Exception("Unknown issue");
                    }

                    // A failure from the nonce callback is rethrown unchanged and reaches onError
                    // through the outer catch.
                    if (result[0] instanceof Throwable) {
                        throw (Throwable) result[0];
                    }

                    if (!(result[0] instanceof String)) {
                        throw new Exception("Unknown issue");
                    }

                    String nonce = (String) result[0];

                    // 3. make server API call

                    CreditCard creditCard = new CreditCard();
                    creditCard.holderFirstName = bundle.firstName;
                    creditCard.holderLastName = bundle.lastName;
                    // Only the last four digits of the card number go into this request; within
                    // this method the full number is used only for the nonce.
                    creditCard.last4Digits = StringUtils.lastFourDigits(bundle.number);
                    creditCard.nonce = nonce;

                    User user = new User();
                    // Synchronous like the other calls here: the consumer from
                    // UserFillConsumer.forUser gets the response before user is emitted. On error
                    // the emitter terminates and the later emits are dropped.
                    restService.rxCreateCreditCard(creditCard)
                            .subscribe(UserFillConsumer.forUser(user), emitter::onError);

                    emitter.onNext(user);
                    emitter.onComplete();
                }

            } catch (Throwable t) {
                emitter.onError(t);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    /**
     * Encodes the licence photo as Base64 and reformats the expiry date, then posts the licence,
     * fetches the user and emits it; the local licence files are cleared only after both calls
     * succeed.
     */
    @Override
    public Observable<User> addDrivingLicence(DrivingLicenseBundle bundle) {
        return Observable.<User>create(emitter -> {
            try {
                if (!bundle.isValid()) {
                    throw new Exception("Driving license bundle is not valid");
                }

                // Reads the photo from bundle.photoPath; any failure while reading or encoding it
                // lands in the catch and goes to onError.
                String photo = VideoCache.encodeImageBase64(DrivingLicenseBundle.getPhoto(bundle.photoPath));

                DrivingLicence drivingLicenceRequest = new DrivingLicence();
                drivingLicenceRequest.firstName = bundle.firstName;
                drivingLicenceRequest.lastName = bundle.lastName;
                drivingLicenceRequest.documentId = bundle.licenseNumber;
                // The expiry text is parsed with MM/dd/yyyy and written back out as yyyy-MM-dd, so
                // month/day/year input becomes year-month-day.
                drivingLicenceRequest.expDate = new TimeFormatter(bundle.expDate).setInputFormat("MM/dd/yyyy").setOutputFormat("yyyy-MM-dd").getText().toString();
                drivingLicenceRequest.confirmation = bundle.confirmation;
                drivingLicenceRequest.photo = photo;

                Observable<DrivingLicence> observable1 = restService.rxCreateDrivingLicence(drivingLicenceRequest);
                Observable<User> observable2 = restService.rxGetUser();

                // zip subscribes to the licence call first, and since both calls are synchronous
                // the user is fetched only after the licence request has finished; the licence
                // value is discarded and only the user is passed on.
                Observable.zip(observable1, observable2, (licence, user) -> {
                    // Runs only when both calls emitted a value, so the stored files are kept if
                    // either call fails.
                    DrivingLicenseFiles.clearDrivingLicense();
                    return user;
                })
                .subscribe(user -> {
                    emitter.onNext(user);
                    emitter.onComplete();
                }, emitter::onError);

            } catch (Throwable t) {
                emitter.onError(t);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    @Override
    public Observable<Zone[]> getAllZones() {
        return this.restService.rxGetZones();
    }

    /**
     * One of two rxGetZones overloads, this one by scooter id, the other by coordinates in
     * getZonesNear; both return a single Zone, while getAllZones returns an array.
     */
    @Override
    public Observable<Zone> getZones(Integer scooterId) {
        return this.restService.rxGetZones(scooterId);
    }

    @Override
    public Observable<Parking[]> getParkings(Integer zoneId) {
        return this.restService.rxGetParkings(zoneId);
    }

    @Override
    public Observable<Zone> getZonesNear(LatLng location) {
        return this.restService.rxGetZones(location.latitude, location.longitude);
    }

    /**
     * Copies only the type and id of the chosen payment from the bundle into a fresh PaymentModel,
     * and every rent start passes false as the second PaymentRequest argument.
     */
    @Override
    public Observable<Rent> startRent(RentalBundle bundle) {
        PaymentWrapper paymentWrapper = bundle.paymentWrapper;

        PaymentModel paymentModel = new PaymentModel();
        paymentModel.setType(paymentWrapper.getType());
        paymentModel.setId(paymentWrapper.getId());
        PaymentRequest paymentRequest = new PaymentRequest(paymentModel, false);

        return this.restService.rxScooterStartRent(bundle.scooterId, paymentRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    /**
     * Wraps rentId in a RentReference body for the stop call on the given scooter.
     */
    @Override
    public Observable<Rent> stopRent(Integer scooterId, Integer rentId) {
        RentReference rentReference = new RentReference();
        rentReference.rentId = rentId;

        return this.restService.rxScooterStopRent(scooterId, rentReference)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    @Override
    public Observable<Scooter> unlockScooter(Integer scooterId) {
        return this.restService.rxScooterUnlock(scooterId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    @Override
    public Observable<Rent> switchScooter(Integer scooterId, ScooterSwitchBody switchBody) {
        return this.restService.rxScooterSwitch(scooterId, switchBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    @Override
    public Observable<User> buyPrepaidTopUp(Integer zoneId, RidePaymentOptions paymentOptions) {
        return this.restService.rxBuyPrepaidTopUp(zoneId, paymentOptions)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    @Override
    public Observable<InfoMessage> sendRentFeedback(Integer scooterId, InfoMessage feedbackBody) {
        return this.restService.rxRentFeedback(scooterId, feedbackBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    @Override
    public Observable<Rent> chooseScooter(Integer zoneId) {
        return this.restService.rxScooterChoose(zoneId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    /**
     * Unlike its neighbours it delivers on a new thread rather than the main thread and is not
     * cached, so each subscription sends a new unchoose request.
     */
    @Override
    public Observable<Rent> unchooseScooter(Integer scooterId) {
        return this.restService.rxScooterUnchoose(scooterId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread());
    }

    @Override
    public Observable<User> enableRecurringTopUp(Integer recurringPrepaidTopUpId) {
        return this.restService.rxEnableRecurringPrepaidTopUp(recurringPrepaidTopUpId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    @Override
    public Observable<User> disableRecurringTopUp() {
        return this.restService.rxDisableRecurringPrepaidTopUp()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    /**
     * Uses the io scheduler rather than a new thread; io reuses pooled threads between calls.
     */
    @Override
    public Observable<User> cancelSubscription() {
        return this.restService.rxCancelUserSubscription()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    @Override
    public Observable<User> buySubscription(Integer planId) {
        return this.restService.rxBuyUserSubscription(planId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    @Override
    public Observable<Scooter> getScooter(Integer scooterId) {
        return this.restService.rxGetScooter(scooterId);
    }

    @Override
    public Observable<PrepaidTopUp[]> getPrepaidTopUps() {
        return this.restService.rxGetPrepaidTopUps();
    }

    /**
     * Maps the parking response to its id through realmGet$id. map runs after observeOn, so on the
     * main thread, and the cache replays the Integer rather than the Parking.
     */
    @Override
    public Observable<Integer> getParkingId(Integer scooterId) {
        return this.restService.rxScooterParking(scooterId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(Parking::realmGet$id)
                .cache();
    }

    @Override
    public Observable<ErrorResponse> reportHelmetMissing(Integer scooterId) {
        return this.restService.rxScooterHelmetMissing(scooterId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    @Override
    public Observable<PromoCodeDetails> redeemPromoCode(ErrorResponse2 errorResponse) {
        return this.restService.rxRedeemPromoCode(errorResponse)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
    }

    @Override
    public Observable<TimePackageRide[]> getRentPaymentMethods(Integer zoneId) {
        return this.restService.rxGetRentPaymentMethods(zoneId);
    }

    /**
     * Sends the string returned by action.name(), not the action object.
     */
    @Override
    public Observable<AdvertisementActionLog[]> getAdvertisementStatistics(PromoAction action) {
        return this.restService.rxGetAdvertisementStatistics(action.name());
    }

    /**
     * Completable calls carry no response value; this one signals completion on the main thread
     * and is not cached, so each subscription sends the actions again.
     */
    @Override
    public Completable sendAdvertisementActions(AdvertisementAction[] actions) {
        return this.restService.rxSendAdvertisementAction(actions)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs on a new thread with no observeOn, so completion and errors are signalled on that
     * worker thread.
     */
    @Override
    public Completable notifyAdvertisementClick(String url) {
        return this.restService.rxNotifyAdvertisementClick(url)
                .subscribeOn(Schedulers.newThread());
    }

    @Override
    public Observable<PaymentHistoryRentDetails> getPaymentRentDetails(Integer rentId) {
        return this.restService.rxGetPaymentRentDetails(rentId);
    }

    @Override
    public Observable<PaymentHistoryCreditDetails> getPaymentCreditDetails(Integer creditId) {
        return this.restService.rxGetPaymentCreditDetails(creditId);
    }

    @Override
    public Observable<PaymentHistoryPromoCodeDetails> getPaymentPromoCodeDetails(Integer promoCodeId) {
        return this.restService.rxGetPaymentPromoCodeDetails(promoCodeId);
    }

    /**
     * Completes on a new thread rather than the main thread, so callers that touch views must
     * switch threads themselves.
     */
    @Override
    public Completable rentRate(Integer id, SelectOption option) {
        return this.restService.rxRentRate(id, option)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread());
    }

    @Override
    public Completable notifyRoadcrew(Integer zoneId) {
        return this.restService.rxNotifyRoadcrew(zoneId)
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * Delivers settings on a worker thread and is not cached; each subscription fetches them
     * again.
     */
    @Override
    public Observable<AppSettings> getMetaData() {
        return this.restService.rxGetMetaData()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread());
    }

    // ----------------------------------------------------------------------
    //
    // Cached responses
    //
    // ----------------------------------------------------------------------

    @Override
    public boolean hasCached(String key) {
        // Also true for a key stored with a null value, since HashMap accepts null values.
        return this.responseCache.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> Observable<T> getCached(String key) {
        // Unchecked cast: asking for the wrong T fails only with a ClassCastException where the
        // items are used; an unknown key gives null.
        return (Observable<T>) this.responseCache.get(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void putCached(String key, Observable value) {
        // put alone would replace any old value for the key; either way the earlier observable is
        // dropped and not returned, unlike with removeCached.
        if (this.responseCache.containsKey(key)) {
            this.responseCache.remove(key);
        }
        this.responseCache.put(key, value);
    }

    @Override
    public Observable removeCached(String key) {
        // Returns the removed observable, or null when the key was absent.
        return this.responseCache.remove(key);
    }
}
