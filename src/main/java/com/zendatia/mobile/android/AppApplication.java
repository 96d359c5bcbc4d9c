/*
 * Application subclass that builds the app's process-wide objects in onCreate and hands them out:
 * storage, the REST and Auth0 clients, the tab registry, the promotion objects, the Analytics
 * tracker and two Rx subjects. Once they exist, onCreate starts the zone and metadata fetches, and
 * the user and rent syncs if credentials are logged in. Each sync writes its result to storage,
 * and the user and rent syncs then broadcast an intent so screens can reload. Ad bundles travel
 * through adSubject: announceAd pushes filled values, clearAd pushes an empty one, and getAdStream
 * passes on only the filled data.
 */
package com.zendatia.mobile.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.multidex.MultiDex;

import com.auth0.api.authentication.AuthenticationAPIClient;
import com.auth0.core.Auth0;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.model.LatLng;
import com.aldavia.MB_ClientCredentials;
import com.aldavia.library.AldaViaLibrary;
import com.zendatia.mobile.android.advertisement.model.AdvertisementItemBundle;
import com.zendatia.mobile.android.common.base.ControllerRegistry;
import com.zendatia.mobile.android.common.data.PermissionType;
import com.zendatia.mobile.android.common.data.Resource;
import com.zendatia.mobile.android.common.data.ResourceState;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.RestClient2;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse;
import com.zendatia.mobile.android.common.rest.model.AppSettings;
import com.zendatia.mobile.android.common.rest.model.RideStatusCodes;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.common.utils.FeatureFlags;
import com.zendatia.mobile.android.common.utils.PermissionChecker;
import com.zendatia.mobile.android.common.utils.StringUtils;
import com.zendatia.mobile.android.common.utils.promotions.AdvertisementLifecycle;
import com.zendatia.mobile.android.common.utils.promotions.AdvertisementTracker;
import com.zendatia.mobile.android.common.utils.promotions.AldaViaListener;
import com.zendatia.mobile.android.common.utils.promotions.PromotionSelector;
import com.zendatia.mobile.android.core.navigation.TabRegistry;
import com.zendatia.mobile.android.main.controller.SplashScreenActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.realm.Realm;

public class AppApplication extends Application {
    /**
     * Application Instance
     */
    private static AppApplication instance;

    /**
     * Shared by every sync method here, and created only after Realm.init in onCreate.
     */
    private StorageManager storage;

    private AuthenticationAPIClient authClient;
    private RestClient apiClient;

    private TabRegistry appComponent;

    private FeatureFlags sessionState;

    private AldaViaLibrary aldaVia;
    private AldaViaListener mbCallback;
    private AdvertisementTracker bridgeSettings;
    private PromotionSelector bridgeManager;
    public AdvertisementLifecycle lifecycleCallbacks;

    private Tracker tracker;

    /**
     * A PublishSubject, so a subscriber sees only the events emitted after it subscribes;
     * clearSession is the emitter in this class.
     */
    private PublishSubject<Object> eventSubject;
    /**
     * A BehaviorSubject replays its latest Resource to each new subscriber, so a late getAdStream
     * subscriber still gets the current ad unless clearAd has since replaced it with an EMPTY
     * value.
     */
    private BehaviorSubject<Resource<AdvertisementItemBundle>> adSubject;

    /**
     * @return Application Instance
     */
    public static AppApplication getInstance() {
        return instance;
    }

    /**
     * Opens the dialer with the number filled in; an empty number returns without starting
     * anything.
     */
    private void dialPhone(String number) {
        if (StringUtils.isEmpty((CharSequence) number)) {
            return;
        }

        Intent mIntent = new Intent(Intent.ACTION_DIAL);

        mIntent.setData(Uri.fromParts("tel", number, null));
        // The activity is started from the application context rather than an Activity, and
        // Android requires NEW_TASK in that case.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(mIntent);
    }

    private void initLogger() {
        PrettyFormatStrategy loggerConfig = PrettyFormatStrategy.newBuilder()
                .tag("ZappScooter")
                .build();

        Logger.addLogAdapter(new AndroidLogAdapter(loggerConfig) {

            @Override
            public boolean isLoggable(int priority, String s) {
                // Both operands are fixed literals, so this is false for every priority and the
                // adapter prints nothing.
                return "production".equals("devel");
            }
        });

        Logger.d((Object) "Application started!");
    }

    /**
     * Fetches the current rent on a new thread and handles it on the main thread.
     */
    private void syncRent() {
        getApiClient()
                .getCurrentRent()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(error -> {
                    // A flagged error is turned into the locally stored rent; any other error is
                    // wrapped in a RuntimeException, which is why the error handler below reads
                    // getCause().
                    ErrorResponse errorInfo = ErrorMapper.toErrorInfo(error);
                    if (!errorInfo.isFlagged) {
                        throw new RuntimeException(error);
                    }

                    return storage.getRent();
                })
                .subscribe(rent -> {
                    // When saveRent returns false, the scooter of a non-null rent is released and
                    // local rent state is reset; either branch then broadcasts RENT_UPDATED.
                    if (storage.saveRent(rent)) {
                        if (!storage.isJustAfterRented()) {
                            storage.saveRentingState();
                        }
                    } else {
                        if (rent != null) {
                            unchooseScooter(rent.scooterId);
                        }

                        storage.clearRent();
                        storage.saveOtherState();
                    }

                    sendBroadcast(new Intent("com.zendatia.mobile.android.RENT_UPDATED_ACTION"));
                }, error -> {
                    // Unwraps the RuntimeException thrown in onErrorReturn to reach the original
                    // error.
                    ErrorResponse errorInfo = ErrorMapper.toErrorInfo(error.getCause());
                    if (errorInfo.isFlagged) {
                        return;
                    }

                    storage.saveOtherState();
                    // Only an error whose code passes isCode14 also clears the rent and
                    // broadcasts; other errors just set the other state.
                    if (RideStatusCodes.isCode14(errorInfo.code)) {
                        storage.clearRent();
                        storage.saveOtherState();

                        sendBroadcast(new Intent("com.zendatia.mobile.android.RENT_UPDATED_ACTION"));
                    }
                });
    }

    /**
     * Fire-and-forget: no schedulers are set, and the response or error is only logged.
     */
    public void unchooseScooter(int code) {
        apiClient
                .unchooseScooter(code)
                .subscribe(response -> Logger.d((Object) response.toString()), e -> Logger.e(e, "unchooseScooter"));
    }

    /**
     * Hands the library to bridgeManager before storing it, so bridgeManager must already exist; a
     * null clears both.
     */
    public void setAldaVia(AldaViaLibrary lib) {
        bridgeManager.setLibrary(lib);
        this.aldaVia = lib;
    }

    public void announceAd(AdvertisementItemBundle ad) {
        Logger.t("AldaVia").d((Object) "announceAd");
        // A null ad is ignored and leaves the stream's current value as it was.
        if (ad != null) {
            Logger.t("AldaVia").d((Object) ("announceAd " + ad));
            adSubject.onNext(new Resource<>(ResourceState.FILLED, ad));
        }
    }

    /**
     * Receives the AppSettings from subscribeAuth and stores them along with their switch-scooter
     * reasons.
     */
    public void onRentChanged(AppSettings data) {
        storage.saveMetaData(data);
        storage.saveChoices(data.switchScooterReasons);

        Logger.d((Object) data.toString());
    }

    /**
     * Maps and logs at debug level only, so callers that pass errors here drop them.
     */
    public void logError(Throwable throwable) {
        ErrorResponse errorInfo = ErrorMapper.toErrorInfo(throwable);

        Logger.d((Object) errorInfo.toString());
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Must run this early so classes kept in secondary dex files can be loaded later.
        MultiDex.install(this);
    }

    /**
     * Synchronized, so concurrent first calls still create a single tracker from the
     * global_tracker config.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }

        return tracker;
    }

    public Observable<Object> getEvents() {
        // hide() keeps callers from casting the result back to the subject and emitting into it.
        return eventSubject.hide();
    }

    /**
     * Runs both syncs only while the stored credentials report a login; the two requests proceed
     * independently.
     */
    public void onLoggedIn() {
        if (storage.getCredentials()
                .isLogged()) {
            syncUser();
            syncRent();
        }
    }

    public void subscribeAuth() {
        // No schedulers are set, so onRentChanged runs on whatever thread the client's observable
        // emits on.
        getApiClient()
                .getMetaData()
                .subscribe(this::onRentChanged, this::logError);
    }

    public void subscribeZones() {
        getApiClient()
                .getAllZones()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(storage::saveZones, this::logError);
    }

    /**
     * Fetches the user on a new thread, saves it through User.syncAndSave on the main thread, then
     * broadcasts USER_UPDATED.
     */
    public void syncUser() {
        getApiClient()
                .getUser()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    User.syncAndSave(storage, getApiClient(), user);

                    sendBroadcast(new Intent("com.zendatia.mobile.android.USER_UPDATED_ACTION"));
                }, this::logError);
    }

    public AuthenticationAPIClient getAuthClient() {
        return authClient;
    }

    public RestClient getApiClient() {
        return apiClient;
    }

    public StorageManager getStorage() {
        return storage;
    }

    public void dialCallCenter() {
        // Looks up the zone at the last known location; when there is no zone, the throw in onNext
        // reaches the error handler, which dials the metadata's call-center number instead.
        LatLng location = storage.getLastKnownLocation();

        storage
                .observeZoneAt(location)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(zone -> {
                    if (zone == null) {
                        throw new RuntimeException("No zone found");
                    } else {
                        dialPhone(zone.realmGet$callCenterPhoneNumber());
                    }
                }, error -> dialPhone(storage
                        .getMetaData().callCenterPhoneNumber));
    }

    /**
     * Wipes user, rent and credentials, resets the state, then emits a bare Object so getEvents
     * subscribers react to the session ending.
     */
    public void clearSession() {
        storage.clearUser();
        storage.clearRent();
        storage.clearCredentials();
        storage.saveOtherState();

        eventSubject.onNext(new Object());
    }

    public AldaViaLibrary getAldaVia() {
        return aldaVia;
    }

    public FeatureFlags getSessionState() {
        return sessionState;
    }

    public TabRegistry getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so anything created below can already reach the instance through
        // getInstance.
        instance = this;
        sessionState = new FeatureFlags();
        eventSubject = PublishSubject.create();
        adSubject = BehaviorSubject.create();

        appComponent = new TabRegistry();
        ControllerRegistry.registerControllers(appComponent);

        // Realm must be initialised before StorageManager uses it.
        Realm.init(this);
        storage = StorageManager.getInstance(this);

        initLogger();

        // The client takes storage and the same constant comparison used by the logger, so storage
        // has to exist first.
        apiClient = new RestClient2(
                getString(R.string.backend_base_url),
                getString(R.string.backend_sha_pin_1),
                getString(R.string.backend_sha_pin_2),
                getString(R.string.backend_sha_pin_3),
                storage,
                "production".equals("devel")
        );

        authClient = new Auth0(
                getString(R.string.auth0_client_id),
                getString(R.string.auth0_domain_name)
        ).newAuthenticationAPIClient();

        bridgeSettings = new AdvertisementTracker();
        // Needs apiClient, and must exist before setAldaVia can be called.
        bridgeManager = new PromotionSelector(apiClient, bridgeSettings);

        // These three calls need both storage and apiClient, so they come after both are built.
        subscribeZones();

        subscribeAuth();

        onLoggedIn();

        // Built from the promotion objects above and registered for both activity lifecycle and
        // component callbacks.
        lifecycleCallbacks = new AdvertisementLifecycle(getApplicationContext(), storage, bridgeManager, bridgeSettings);

        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        registerComponentCallbacks(lifecycleCallbacks);

        // Both mbCallback and bridgeManager must exist before initAldaVia: the former is
        // passed to MB_InitLibrary, and the latter is used by setAldaVia.
        mbCallback = new AldaViaListener();

        initAldaVia();
    }

    public PromotionSelector getBridgeManager() {
        return bridgeManager;
    }

    public AdvertisementTracker getBridgeSettings() {
        return bridgeSettings;
    }

    /**
     * Any failure while reading the package info yields "none".
     */
    public String getVersionName() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "none";
        }
    }

    /**
     * Starts the AldaVia SDK only when both the storage and location permissions are granted; if
     * either is missing, the library is cleared on bridgeManager through setAldaVia(null).
     */
    public void initAldaVia() {
        PermissionChecker permissionChecker = new PermissionChecker(this);
        // This local boolean shadows the StorageManager field for the rest of the method.
        boolean storage = permissionChecker.hasPermission(PermissionType.STORAGE);
        boolean location = permissionChecker.hasPermission(PermissionType.LOCATION);

        Logger
                .t("AldaVia")
                .d((Object) ("initAldaVia storage: " + storage + " location: " + location));

        if (storage && location) {
            Logger
                    .t("AldaVia")
                    .d((Object) ("initAldaVia mbLib: " + aldaVia));

            // aldaVia is only assigned through setAldaVia, so MB_InitLibrary runs on
            // every call while it stays null.
            if (aldaVia != null) {
                return;
            }

            String clientKey = getString(R.string.mb_client_key);
            String secret = getString(R.string.mb_client_secret);

            AldaViaLibrary.MB_InitLibrary(
                    this, new MB_ClientCredentials(this, clientKey, secret), mbCallback);
            // The SDK's coupon and background-fetch notifications open the launcher with their
            // "_mb" payload.
            AldaViaLibrary.uniqInstance.MB_SetMainAppActivity(SplashScreenActivity.class);


            Logger
                    .t("AldaVia")
                    .d((Object) "initAldaVia MB_InitLibrary");
        } else {
            setAldaVia(null);
        }
    }

    public void clearAd() {
        // Makes EMPTY the latest value, which getAdStream filters out, so new subscribers get
        // nothing until the next announceAd.
        adSubject.onNext(new Resource<>(ResourceState.EMPTY, null));
    }

    public Observable<AdvertisementItemBundle> getAdStream() {
        // For example, after announceAd(a) a new subscriber gets a at once; after announceAd(a)
        // followed by clearAd(), it gets nothing.
        return adSubject
                .hide()
                .filter(value -> value.getState() == ResourceState.FILLED)
                .map(Resource::getData);
    }

    public boolean isInAdvertisement() {
        // Delegates to the lifecycle callbacks created in onCreate.
        return lifecycleCallbacks.isInAdvertisement();
    }
}
