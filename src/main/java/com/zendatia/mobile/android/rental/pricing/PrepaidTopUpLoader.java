/*
 * Loader that always fetches the prepaid top-up list and reports it through a LoadResult filled by
 * a success consumer and an error consumer.
 */
package com.zendatia.mobile.android.rental.pricing;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.storage.StorageManager;

import io.reactivex.functions.Consumer;

public final class PrepaidTopUpLoader extends ProgressLoader {
    public PrepaidTopUpLoader(@NonNull Context context, @NonNull StorageManager storage, @NonNull RestClient restClient) {
        super(context, storage, restClient);
    }

    @Override
    public boolean shouldFetch() {
        return true;
    }

    @Override
    protected LoadResult fetchRemote() throws InterruptedException {
        AppApplication application = AppApplication.getInstance();
        final LoadResult result = new LoadResult();

        application.onLoggedIn();
        // The result is returned right after subscribing, so it carries status 1 with sorted
        // top-ups or status 2 with a message only if the request has already finished by then.
        restClient.getPrepaidTopUps().subscribe(new PrepaidTopUpsConsumer(result), (Consumer) new PrepaidErrorConsumer(result));
        return result;
    }
}
