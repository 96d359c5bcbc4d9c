package com.zendatia.mobile.android.rental.pricing;

import android.content.Context;

import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.ErrorMapper;

/**
 * Fetches one credit's details by id and returns them as the result data.
 */
public class ScooterLoadTask extends ProgressLoader {

    private int scooterId;

    public ScooterLoadTask(Context context, StorageManager storage, RestClient restClient, int scooterId) {
        super(context, storage, restClient);
        this.scooterId = scooterId;
    }

    /**
     * Ids of zero or below never load.
     */
    @Override
    public boolean shouldFetch() {
        return this.scooterId > 0;
    }

    @Override
    protected LoadResult fetchRemote() throws InterruptedException {

        final LoadResult result = new LoadResult();

        // The result is filled only if getPaymentCreditDetails emits before subscribe returns. Otherwise it
        // comes back unchanged. A failure keeps both the mapped error and the raw message.
        restClient.getPaymentCreditDetails(this.scooterId).subscribe(scooter -> {
            result.setStatus(1);
            result.setData(scooter);
        }, err -> {
            result.setStatus(2);
            result.setError(ErrorMapper.toErrorInfo(err));
            result.setMessage(err.getMessage());
        });

        return result;
    }
}
