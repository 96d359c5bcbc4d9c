/*
 * Builds the RideChargeBundle that describes the cost of riding one scooter in one zone.
 * fetchRemote seeds the bundle from the stored zone and then starts five requests whose callbacks
 * fill it in. They sync and save the user, find the highest battery level among available
 * scooters, read the battery level of the scooter returned for scooterGroupId, fetch the zone's
 * time packages and find the lowest monthly subscription price. Any failed request sets the result
 * to status 2 with a user message through reportError. Fields whose request failed keep their zero
 * or empty defaults.
 */
package com.zendatia.mobile.android.rental.pricing;

import android.content.Context;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.common.rest.model.Scooter;
import com.zendatia.mobile.android.common.rest.model.TimePackageRide;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.rental.model.RideChargeBundle;

public final class RideChargeLoader extends ProgressLoader {

    private final int zoneId;
    private final int scooterGroupId;
    private final int scooterId;
    private LoadResult result;

    public RideChargeLoader(Context context,
                            StorageManager storage,
                            RestClient restClient,
                            int zoneId,
                            int scooterId,
                            int scooterGroupId) {

        super(context, storage, restClient);

        this.zoneId = zoneId;
        this.scooterId = scooterId;
        this.scooterGroupId = scooterGroupId;

        result = new LoadResult();
    }

    @Override
    public boolean shouldFetch() {
        // A fetch needs all three ids to be set. Each id is compared with its own unset constant
        // exactly as written here.
        return zoneId != Zone.NO_ID
                && scooterGroupId != Scooter.unsetValue
                && scooterId != Parking.NO_ID;
    }

    @Override
    protected LoadResult fetchRemote() throws InterruptedException {
        // A fresh result on each call stops a previous call's error from carrying over. Status 1
        // marks a success until a failed request reports status 2.
        result = new LoadResult();
        result.setStatus(1);
        final Zone zone = storageManager.getZone(zoneId);
        final RideChargeBundle bundle = new RideChargeBundle();
        // The zone value is multiplied by 60 to give seconds, so 3 becomes 180.
        bundle.minimumRideTimeInSec = zone.realmGet$minimumRideTime() * 60;
        bundle.requiredBalanceInCents = zone.realmGet$requiredBalanceInCents();
        bundle.pricePerMinute = zone.realmGet$pricePerMinute();
        bundle.subscriptionsAvailable = zone.realmGet$subscriptionsAvailable();
        // These defaults remain whenever the matching request fails or emits nothing.
        bundle.batteryLevelOfAvailableScooter = 0;
        bundle.scooterBatteryLevel = 0;
        bundle.minMonthlyPriceInCents = 0;
        // Starting from an empty array means readers get an array rather than null unless a
        // response replaces it.
        bundle.timePackageRideArray = new TimePackageRide[0];

        restClient.getUser().subscribe((User d) -> {
            User.syncAndSave(storageManager, restClient, d);
        }, (Throwable it) -> {
            reportError(it);
        });

        // Each response array is flattened into single scooters, unavailable ones are dropped, and
        // max keeps the largest battery level. For example, available levels 40 and 85 give 85.
        hu.akarnokd.rxjava2.math.MathObservable.max(restClient.getScooters(scooterId)
                .flatMap(ScooterArrayToObservable.INSTANCE)
                .filter(AvailableScooterFilter.INSTANCE)
                .map(ScooterBatteryLevelMapper.INSTANCE))
                .subscribe(new BatteryLevelSetter(bundle), it -> {
                    reportError((Throwable) it);
                });

        // AllScootersFilter keeps every scooter, so each emitted scooter's battery level is
        // written and the last one remains.
        restClient.getScooter(scooterGroupId).filter(AllScootersFilter.INSTANCE)
                .subscribe(new ScooterBatteryLevelSetter(bundle), it -> {
                    reportError((Throwable) it);
                });

        // The whole time-package array from the response replaces the empty default.
        restClient.getRentPaymentMethods(zoneId).subscribe(new TimePackageRidesSetter(bundle), (Throwable it) -> {
            reportError(it);
        });

        // Plans are flattened, each one is mapped to its monthly price in cents, and min keeps the
        // cheapest. For example, prices 999 and 1499 give 999.
        hu.akarnokd.rxjava2.math.MathObservable.min(restClient.getSubscriptionPlansForZone(zone.realmGet$id())
                .flatMap(SubscriptionPlanArrayToObservable.INSTANCE)
                .map(SubscriptionPlanIdMapper.INSTANCE))
                .subscribe(new MinMonthlyPriceSetter(bundle), it -> {
                    reportError((Throwable) it);
                });

        // The bundle is attached right away, so any field whose callback has not run by this point
        // still holds its default.
        result.setData(bundle);
        return result;
    }

    /**
     * A null error is ignored. Otherwise the error is reported to the app and the result becomes
     * status 2 holding the user message. A later error replaces an earlier one.
     */
    private void reportError(Throwable error) {
        if (error != null) {
            final AppApplication instance = AppApplication.getInstance();
            instance.logError(error);
            // status 2 marks an error
            result.setStatus(2);
            // Only the user-facing message of the mapped error is kept on the result.
            final String errorInfo = ErrorMapper.toErrorInfo(error).userMsg;
            result.setMessage(errorInfo);
        }
    }
}
