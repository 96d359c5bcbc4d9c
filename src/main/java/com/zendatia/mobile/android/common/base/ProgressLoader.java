/*
 * Base AsyncTaskLoader that, on a worker thread, either fetches remote data or returns a cached
 * result, and keeps the last result for redelivery. Subclasses decide through shouldFetch,
 * implement fetchRemote and may override getCachedResult, requiresConnection and cancelOnStop.
 * onStartLoading redelivers a kept result and forces a load when content changed or nothing is
 * kept; onReset stops loading and drops the result.
 */
package com.zendatia.mobile.android.common.base;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.support.v4.content.AsyncTaskLoader;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.NetworkUtils;

/**
 * Loader that fetches remote data or falls back to cached data
 */
public abstract class ProgressLoader
        extends AsyncTaskLoader {

    /**
     * Held across the whole decide-and-fetch step in load; subclasses can synchronize on it as
     * well.
     */
    protected final Object lock = new Object();

    protected StorageManager storageManager;
    protected RestClient restClient;
    /**
     * Set after every fetch attempt in load, including the no-connection case; the cached path
     * leaves it unchanged.
     */
    protected long lastLoadedAt;
    protected boolean loading;

    private LoadResult result;

    public ProgressLoader(Context context, StorageManager storageManager, RestClient restClient) {
        super(context);

        this.storageManager = storageManager;
        this.restClient = restClient;
        this.loading = false;
    }

    public abstract boolean shouldFetch();

    protected boolean requiresConnection() {
        return true;
    }

    protected boolean cancelOnStop() {
        return false;
    }

    protected abstract LoadResult fetchRemote() throws InterruptedException;

    protected LoadResult noConnectionResult() {
        final LoadResult result = new LoadResult();

        // Status 3 with the no-connection text, returned instead of fetching when a connection is
        // required and missing.
        result.setStatus(3);
        result.setMessage(AppApplication.getInstance().getString(R.string.error_network_no_connection));

        return result;
    }

    protected LoadResult getCachedResult() {
        // By default there is no cache, so a load that should not fetch yields null.
        return null;
    }

    protected void clearResult() {
        result = null;
    }

    @Override
    @WorkerThread
    public Object loadInBackground() {
        return load();
    }

    /**
     * Any exception, including InterruptedException from fetchRemote, becomes a status 2 result
     * carrying the exception message, so load does not throw. The result is kept in the field even
     * when it is null.
     */
    @WorkerThread
    public LoadResult load() {
        loading = true;
        LoadResult result = null;

        try {
            synchronized (lock) {
                if (shouldFetch()) {
                    if (requiresConnection() &&
                            !NetworkUtils.isNetworkConnected(getContext())) {
                        //if pre condition wasn't fulfilled
                        result = noConnectionResult();
                    } else {
                        //tries to fetch the remote data
                        result = fetchRemote();
                    }

                    //updates the last load timestamp
                    lastLoadedAt = System.currentTimeMillis();
                } else {
                    //tries to fetch the cached data
                    result = getCachedResult();
                }
            }
        } catch (Exception e) {
            result = new LoadResult();
            result.setStatus(2);
            result.setMessage(e.getMessage());
        }

        loading = false;
        this.result = result;
        return result;
    }

    public void deliverLoadResult(LoadResult result) {
        // A reset loader drops the result instead of delivering it; a started loader delivers it,
        // and a stopped one keeps it for onStartLoading.
        if (isReset()) {
            clearResult();

            return;
        }

        if (isStarted()) {
            super.deliverResult(result);
        }
    }

    @Override
    protected boolean onCancelLoad() {
        return super.onCancelLoad();
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        if (result != null) {
            deliverLoadResult(result);
        }

        if (isStarted()) {
            // needsLoad prevents a second forced load while one is running or when a result is
            // already kept.
            if (takeContentChanged() || needsLoad()) {
                forceLoad();
            }
        }
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();

        // With the default of false, a running load continues after the loader stops.
        if (cancelOnStop()) {
            cancelLoad();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();

        onStopLoading();

        if (result != null) {
            clearResult();
        }
    }

    @Override
    public void deliverResult(Object data) {
        // The loader type is raw, so results arrive as Object and are cast back before delivery.
        this.deliverLoadResult((LoadResult) data);
    }

    public boolean isLoading() {
        return loading;
    }

    public LoadResult getResult() {
        return result;
    }

    private boolean needsLoad() {
        return result == null && !isLoading();
    }
}
