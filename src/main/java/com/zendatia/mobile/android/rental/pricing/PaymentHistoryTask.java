/*
 * Loader that fetches the first page of payment history subscriptions for one zone and returns
 * them paired with that zone id. fetchRemote calls app.onLoggedIn, subscribes to the REST call and
 * returns its LoadResult. deliver fills that result on success and HistoryErrorHandler fills it on
 * failure.
 */
package com.zendatia.mobile.android.rental.pricing;

import android.content.Context;
import android.util.Pair;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.PaymentHistorySubscription;
import com.zendatia.mobile.android.common.storage.StorageManager;

import java.util.List;

public final class PaymentHistoryTask extends ProgressLoader {

    public PaymentHistoryTask(
            final Context context,
            final StorageManager storage,
            final RestClient restClient,
            final int zoneId) {
        super(context, storage, restClient);
        this.zoneId = zoneId;
    }

    @Override
    public boolean shouldFetch() {
        // Always fetches, and the zone id is passed to the request as given, including 0.
        return true;
    }

    @Override
    protected LoadResult fetchRemote() throws InterruptedException {

        final AppApplication app = AppApplication.getInstance();
        final LoadResult result = new LoadResult();

        // app.onLoggedIn() runs before the request is made.
        app.onLoggedIn();

        restClient
                .getPaymentHistorySubscriptions(Integer.valueOf(PAGE_SIZE), Integer.valueOf(zoneId))
                .subscribe(
                        list -> deliver(result, list), new HistoryErrorHandler(result));

        return result;
    }

    /*
    helper section
     */

    private final int zoneId;

    /**
     * Requested page size, which other classes can also read through COMPANION.getPageSize().
     */
    private final static int PAGE_SIZE = 10;

    private boolean deliver(LoadResult result, List<PaymentHistorySubscription> list) {
        result.setStatus(1);
        // Data is a Pair of (list, zoneId), with the zone id boxed into the second slot.
        result.setData(new Pair(list, zoneId));
        return true;
    }

    /**
     * Static holder that gives read access to PAGE_SIZE; its private constructor leaves COMPANION
     * as the only instance.
     */
    public static final Companion COMPANION = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final int getPageSize() {
            return PAGE_SIZE;
        }
    }
}
