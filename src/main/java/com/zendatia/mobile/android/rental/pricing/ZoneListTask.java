/*
 * Loader that reads the stored SwitchScooterReason choices from local storage and returns them as
 * the result data.
 */
package com.zendatia.mobile.android.rental.pricing;

import android.content.Context;

import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.SwitchScooterReason;
import com.zendatia.mobile.android.common.storage.StorageManager;

public class ZoneListTask extends ProgressLoader {

    public ZoneListTask(Context context, StorageManager storage, RestClient restClient) {
        super(context, storage, restClient);
    }

    @Override
    public boolean shouldFetch() {
        return true;
    }

    @Override
    protected boolean requiresConnection() {
        // Returns false because fetchRemote reads only from storageManager and never from the REST
        // client.
        return false;
    }

    @Override
    protected LoadResult fetchRemote() throws InterruptedException {

        final LoadResult result = new LoadResult();

        try {
            SwitchScooterReason[] scooters = storageManager.getChoices();
            // Status 1 is set even when getChoices returns null or an empty array.
            result.setStatus(1);
            result.setData(scooters);
        } catch (Exception e) {
            // Any exception from getChoices becomes status 2 with its message, and the data is
            // then left unset.
            result.setStatus(2);
            result.setMessage(e.getMessage());
        }

        return result;
    }
}
