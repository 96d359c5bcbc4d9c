/*
 * Loader that fetches payment rent details for one trip id and stores either them or the mapped
 * error in a LoadResult.
 */
package com.zendatia.mobile.android.rental.pricing;

import android.content.Context;

import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.ErrorMapper;

public class BalanceTask extends ProgressLoader {

    private int tripId;

    public BalanceTask(Context context, StorageManager storage, RestClient restClient, int tripId) {
        super(context, storage, restClient);
        this.tripId = tripId;
    }

    @Override
    public boolean shouldFetch() {
        // A trip id of zero or below means there is nothing to load, so the fetch is skipped.
        return this.tripId > 0;
    }

    @Override
    protected LoadResult fetchRemote() throws InterruptedException {

        final LoadResult result = new LoadResult();

        // The result is filled only if getPaymentRentDetails emits before subscribe returns. A failure keeps
        // both the mapped error and the raw message.
        restClient.getPaymentRentDetails(this.tripId).subscribe(trip -> {
            // Status 1 marks success and carries the trip as data; status 2 below marks failure.
            result.setStatus(1);
            result.setData(trip);
        }, err -> {
            result.setStatus(2);
            // ErrorMapper supplies the structured error, while the message is the throwable's own
            // text rather than the mapped one.
            result.setError(ErrorMapper.toErrorInfo(err));
            result.setMessage(err.getMessage());
        });

        return result;
    }
}
