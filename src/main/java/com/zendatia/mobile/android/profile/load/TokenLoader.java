/*
 * Downloads text for a token string and reports the outcome through LoadResult codes. Code 1
 * carries the downloaded text as data. Code 3 marks an empty download. Code 2 is the cached
 * fallback, which has no data and only the no-connection message. A fetch is allowed only when a
 * token is present.
 */
package com.zendatia.mobile.android.profile.load;

import android.content.Context;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.NetworkUtils;
import com.zendatia.mobile.android.common.utils.StringUtils;

public class TokenLoader extends ProgressLoader {
    /**
     * Set once at construction; an empty value turns fetching off through shouldFetch.
     */
    private String token;

    public TokenLoader(Context context, StorageManager storageManager, RestClient restClient, String token) {
        super(context, storageManager, restClient);
        this.token = token;
    }

    @Override
    public boolean shouldFetch() {
        return !StringUtils.isEmpty(token);
    }

    @Override
    protected LoadResult fetchRemote() throws InterruptedException {
        LoadResult result = new LoadResult();

        // An empty download gives code 3 with the no-connection message. This keeps it apart from
        // code 2, which getCachedResult sets with the same message.
        String text = NetworkUtils.downloadText(token);
        if (StringUtils.isEmpty(text)) {
            result.setCode(3);
            result.setMessage(getContext().getResources().getString(
                    R.string.error_network_no_connection));
            return result;
        }

        // Success stores the raw text as the result data, without parsing it.
        result.setCode(1);
        result.setData(text);
        return result;
    }

    @Override
    protected LoadResult getCachedResult() {
        LoadResult result = new LoadResult();
        result.setCode(2);
        result.setMessage(getContext().getResources().getString(
                R.string.error_network_no_connection));
        return result;
    }
}
