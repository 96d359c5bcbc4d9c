/*
 * Loads pricing data for all zones and finds the zone nearest to a given location. fetchRemote
 * first downloads every zone, saves it through StorageManager and copies the stored zones into the
 * shared PricingBundle. If any zones are present, it then records the nearest zone id and fills
 * per-zone maps of ride charges and subscription plans from two more requests. The outcome goes
 * into one LoadResult kept for the loader's lifetime: status 1 with the PricingBundle as data, or
 * status 2 with an ErrorResponse. Errors from the nearest-zone, payment-methods and
 * subscription-plan requests are only logged, and the status is still set to 1.
 */
package com.zendatia.mobile.android.rental.pricing;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse;
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan;
import com.zendatia.mobile.android.common.rest.model.TimePackageRide;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.rest.model.ZoneRentPaymentMethods;
import com.zendatia.mobile.android.common.rest.model.ZoneSubscriptionPlan;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.rental.model.PricingBundle;

import io.reactivex.functions.Predicate;

import java.util.List;

public final class NearbyZoneRentalLoader extends ProgressLoader {
    /**
     * Accumulator that the request callbacks fill in place. It is returned both as the result data
     * and through getRentalData.
     */
    private final PricingBundle rentalData;
    /**
     * One LoadResult is reused for every fetch, and getResult returns this same instance.
     */
    private final LoadResult result;
    private final LatLng location;

    public NearbyZoneRentalLoader(Context context,
                                  StorageManager storage,
                                  RestClient restClient,
                                  LatLng location) {

        super(context, storage, restClient);

        this.location = location;
        rentalData = new PricingBundle(0, null, null, null, 15, null);
        result = new LoadResult();
    }

    @Override
    public boolean shouldFetch() {
        // Fetching is unconditional here, unlike RideChargeLoader, which first checks its ids.
        return true;
    }

    @Override
    protected LoadResult fetchRemote() throws InterruptedException {
        restClient.getAllZones()
                .subscribe((Zone[] result) -> {
                    // The zones are saved first and then read back from storage, so the list is
                    // filled from what storage returns rather than directly from the response.
                    storageManager.saveZones(result);

                    Zone[] items = storageManager.getZones();
                    for (int idx = 0; idx < items.length; ++idx) {
                        final Zone item = items[idx];

                        final List<Zone> zones = rentalData.getZones();
                        Zone zone = item;
                        zones.add(zone);
                    }
                }, (Throwable error) -> {
                    final ErrorResponse errorMessage = ErrorMapper.toErrorInfo(error);
                    // state 2 marks an error
                    result.setStatus(2);
                    result.setError(errorMessage);
                });

        // This check only catches an error that the callback had already recorded when subscribe
        // returned. In that case no further request is made.
        if (result.getStatus() == 2) {
            return result;
        }

        LoadResult result;
        Object zonePricingData;

        // An empty zone list takes the else branch, which reports a generic empty-content error.
        boolean isLoadRequiredDataValid = !rentalData.getZones().isEmpty();
        if (isLoadRequiredDataValid) {
            // The zone nearest to location is observed from storage. AllZonesFilter passes every
            // zone, so each emission overwrites zoneId.
            storageManager.observeZone(location).filter((Predicate<Zone>) AllZonesFilter.INSTANCE)
                    .subscribe((Zone zone) -> {
                        rentalData.setZoneId(zone.realmGet$id());
                    }, NearestZoneErrorLogger.INSTANCE);

            restClient.getZoneRentPaymentMethods()
                    .subscribe((ZoneRentPaymentMethods[] arrayOfZoneRentPaymentMethods) -> {
                        for (int index = 0; index < arrayOfZoneRentPaymentMethods.length; ++index) {
                            final ZoneRentPaymentMethods zoneRentPaymentMethods =
                                    arrayOfZoneRentPaymentMethods[index];
                            final int zoneId = zoneRentPaymentMethods.getZoneId();
                            final TimePackageRide[] arrayOfTimePackageRide =
                                    zoneRentPaymentMethods.getRideCharges();

                            // Ride charges are keyed by zone id. A repeated zone id in the
                            // response replaces the earlier array.
                            rentalData.getPayments().put(zoneId, arrayOfTimePackageRide);
                        }
                    }, PaymentMethodsErrorLogger.INSTANCE);

            restClient.getSubscriptionPlans()
                    .subscribe((ZoneSubscriptionPlan[] arrayOfZoneSubscriptionPlan) -> {
                        for (int index = 0; index < arrayOfZoneSubscriptionPlan.length; ++index) {
                            final ZoneSubscriptionPlan zoneSubscriptionPlan =
                                    arrayOfZoneSubscriptionPlan[index];
                            final int zoneId = zoneSubscriptionPlan.getZoneId();
                            final SubscriptionPlan[] arrayOfSubscriptionPlan =
                                    zoneSubscriptionPlan.getSubscriptions();

                            // Subscription plans are keyed by zone id in the same way, so the last
                            // entry for a zone wins.
                            rentalData.getSubscriptionPlans().put(zoneId, arrayOfSubscriptionPlan);
                        }
                    }, SubscriptionPlansErrorLogger.INSTANCE);

            // state 1 marks a success
            this.result.setStatus(1);
            result = this.result;
            zonePricingData = rentalData;
        } else {
            this.result.setStatus(2);
            result = this.result;
            // In this branch, data and error hold the same ErrorResponse object.
            zonePricingData = ErrorMapper.errorFromResource(R.string.common_content_empty);
            this.result.setError((ErrorResponse) zonePricingData);
        }

        // The local result and this.result point to the same object, so this sets the data of the
        // field's LoadResult.
        result.setData(zonePricingData);

        return this.result;
    }

    /**
     * Returns the live bundle that the callbacks fill, not a snapshot.
     */
    public final PricingBundle getRentalData() {
        return rentalData;
    }

    public final LoadResult getResult() {
        return result;
    }
}
