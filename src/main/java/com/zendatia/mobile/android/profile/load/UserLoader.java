/*
 * Loads the current user through the REST client for a progress-driven screen and turns the call's
 * outcome into a LoadResult. Success gives code 1, an empty message and the user as data. An error
 * gives code 2, the error's message and error info mapped by ErrorMapper.
 */
package com.zendatia.mobile.android.profile.load;

import android.content.Context;

import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.ErrorMapper;

public class UserLoader extends ProgressLoader {
    public UserLoader(Context context, StorageManager storageManager, RestClient restClient) {
        super(context, storageManager, restClient);
    }

    @Override
    public boolean shouldFetch() {
        // Unlike the token loader there is no precondition, so every request may go to the
        // network.
        return true;
    }

    @Override
    protected LoadResult fetchRemote() throws InterruptedException {
        LoadResult result = new LoadResult();

        restClient.getUser().subscribe(
                user -> {
                    result.setCode(1);
                    result.setMessage("");
                    result.setData(user);
                },
                error -> {
                    result.setCode(2);
                    result.setMessage(error.getMessage());
                    result.setError(ErrorMapper.toErrorInfo(error));
                });

        return result;
    }
}
