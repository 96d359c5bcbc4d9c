/*
 * Assembles a PaymentsBundle from prepaid top-ups, the current user and the subscription plans for
 * the zone at the last known location. The consumers share one LoadResult and one bundle, and the
 * user and plan requests run only if the top-ups set status 1. The bundle becomes the result data
 * only if the status is still 1 at the end.
 */
package com.zendatia.mobile.android.rental.pricing;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.MapUtils;
import com.zendatia.mobile.android.rental.model.PaymentsBundle;

import io.reactivex.Observable;

public final class PaymentsTask extends ProgressLoader {

    public PaymentsTask(
            final Context context,
            final StorageManager storage,
            final RestClient restClient) {
        super(context, storage, restClient);
    }

    @Override
    public boolean shouldFetch() {
        return true;
    }

    @Override
    protected LoadResult fetchRemote() throws InterruptedException {

        final LoadResult result = new LoadResult();
        final PaymentsBundle bundle = new PaymentsBundle();
        bundle.zoneId = findZoneId();
        // The threshold is copied in cents straight from stored metadata.
        bundle.minimalBalanceForRecurring = storageManager.getMetaData().recurringPaymentsThresholdInCents;

        restClient
            .getPrepaidTopUps()
            .subscribe(new TopUpsConsumer(result, bundle), new ErrorHandler(result));

        // the remaining requests run only when the top-ups were loaded
        if (result.getStatus() != 1) {
            return result;
        } else {

            // On failure, UserErrorHandler sets status 2 and a message and leaves bundle.user
            // unset.
            restClient
                .getUser()
                .subscribe(user -> {
                    result.setStatus(1);
                    User.syncAndSave(storageManager, restClient, user);
                    bundle.user = user;
                }, new UserErrorHandler(result));

            Observable<Zone> zoneObservable =
                storageManager
                    .observeZone(storageManager.getLastKnownLocation());

            // Plans are requested for each zone that observeZone emits. PlansConsumer sets status
            // 1 on success, while a failure is only logged, so the status stays whatever the user
            // step left.
            zoneObservable
                .flatMap(zone ->
                        restClient
                        .getSubscriptionPlansForZone(zone.realmGet$id()))
                .subscribe(new PlansConsumer(result, bundle), LogErrorHandler.INSTANCE);

            // With status 2 the caller gets the message but no bundle.
            if (result.getStatus() == 1) {
                result.setData(bundle);
            }


        }

        return result;
    }

    private int findZoneId() {

        int zoneId = 0;
        LatLng location = storageManager.getLastKnownLocation();
        // Yields 0 when the location is at the map origin, when no zone is stored there, or when
        // MapUtils.isPointInZone rejects the point.
        if (!MapUtils.isAtOrigin(location)) {
            Zone zone = storageManager.getZoneAt(location);

            if ((zone != null) && MapUtils.isPointInZone(location, zone.realmGet$id(), storageManager)) {
                zoneId = zone.realmGet$id();
            }
        }
        return zoneId;
    }
}
