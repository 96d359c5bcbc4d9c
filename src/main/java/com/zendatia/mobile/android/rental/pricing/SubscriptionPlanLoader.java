/*
 * Loads the subscription plans for a zone and picks which plan to show first for the given user.
 * fetchRemote first sets the zone id in planSelection, either from the constructor or from a zone
 * near location, then requests that zone's plans and lets applyPlans fill the plan list and
 * position. The same planSelection and result objects are reused on every fetch and returned with
 * status 1 even when a request fails, because errors are only logged.
 */
package com.zendatia.mobile.android.rental.pricing;

import android.content.Context;
import android.support.annotation.NonNull;

import kotlin.collections.IndexedValue;

import com.google.android.gms.maps.model.LatLng;
import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.rental.model.SubscriptionPlansBundle;

public final class SubscriptionPlanLoader extends ProgressLoader {
    /**
     * Used only when zoneId is -1 or lower; it is not marked NonNull.
     */
    private final LatLng location;
    private final User user;
    private final int zoneId;
    private final SubscriptionPlansBundle planSelection = new SubscriptionPlansBundle();
    private final LoadResult result = new LoadResult();

    public SubscriptionPlanLoader(@NonNull final Context context,
                                  @NonNull final StorageManager storage,
                                  @NonNull final RestClient restClient,
                                  final LatLng location,
                                  @NonNull final User user,
                                  final int zoneId) {
        super(context, storage, restClient);
        this.location = location;
        this.user = user;
        this.zoneId = zoneId;
    }

    @Override
    public boolean shouldFetch() {
        return true;
    }

    @Override
    protected LoadResult fetchRemote() throws InterruptedException {
        loadZone(location, zoneId);

        restClient.getSubscriptionPlansForZone(planSelection.getZoneId()).subscribe(
                plans -> {
                    applyPlans(plans);
                },
                throwable -> {
                    com.orhanobut.logger.Logger.e(throwable, "Get subscription plans for zone");
                }
        );

        // Status 1 is set whatever the outcome; after an error, planSelection keeps whatever zone
        // and plans it already held.
        result.setStatus(1);
        result.setData(planSelection);
        return result;
    }

    private void applyPlans(@NonNull final SubscriptionPlan[] plans) {
        final int userPlanId;
        // A user without a subscription or plan gets id 0, so findSelectedPlanIndex skips its
        // search for the current plan.
        if (user.subscription != null && user.subscription.getPlan() != null) {
            userPlanId = user.subscription.getPlan().getId();
        } else {
            userPlanId = 0;
        }
        // Clearing first keeps a repeated fetch from duplicating plans in the reused bundle.
        planSelection.getPlans().clear();
        // For example, plans 3 (archived), 5 and 7 give [5, 7] for a user without a plan and [3,
        // 5, 7] for a user on plan 3.
        for (SubscriptionPlan plan : plans) {
            // archived plans are only shown when they are the user's current plan
            if (!plan.isArchived() || plan.getId() == userPlanId) {
                planSelection.getPlans().add(plan);
            }
        }
        planSelection.setPosition(findSelectedPlanIndex(plans, userPlanId));
    }

    /**
     * Picks, in order, the user's current plan, the first promoted plan, or the middle one,
     * indexing the plans array as received; with no match and nothing promoted, 5 plans give 2, 4
     * plans give 2 and none gives 0.
     */
    private int findSelectedPlanIndex(@NonNull final SubscriptionPlan[] plans, final int userPlanId) {
        if (userPlanId > 0) {
            for (IndexedValue indexed : kotlin.collections.ArraysKt.withIndex((Object[]) plans)) {
                if (((SubscriptionPlan) indexed.getValue()).getId() == userPlanId) {
                    return indexed.getIndex();
                }
            }
        }

        // select first promoted plan
        for (IndexedValue indexed : kotlin.collections.ArraysKt.withIndex((Object[]) plans)) {
            if (((SubscriptionPlan) indexed.getValue()).isPromoted()) {
                return indexed.getIndex();
            }
        }

        // else select default from the middle of list
        return plans.length / 2;
    }

    private void loadZone(LatLng latLng, int zoneId) {
        // A zone id of 0 or more is used as given; anything lower triggers a lookup of zones near
        // latLng.
        if (zoneId > -1) {
            fillZone(zoneId);
        } else {
            // Every zone passes zoneAccepted, so each emitted zone's id is written in turn and the
            // last one emitted wins; a lookup error is only logged and leaves the zone id
            // unchanged.
            restClient.getZonesNear(latLng)
                    .filter(SubscriptionPlanLoader::zoneAccepted)
                    .map(Zone::realmGet$id)
                    .subscribe(
                            SubscriptionPlanLoader.this::fillZone,
                            throwable -> {
                                com.orhanobut.logger.Logger.e(throwable, "Find the nearest zone");
                            }
                    );
        }

    }

    private static final boolean zoneAccepted(Zone zone) {
        return true;
    }

    private void fillZone(int zoneId) {
        planSelection.setZoneId(zoneId);
    }
}
