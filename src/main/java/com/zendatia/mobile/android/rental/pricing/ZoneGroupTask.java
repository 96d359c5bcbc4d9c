/*
 * Requests a page of 10 payment history items for a zone, keeps only the items that carry a
 * serializedObject, and returns the extracted objects paired with the zone id. The outer
 * subscription runs each response through an inner Observable pipeline whose toList result reaches
 * deliver. The error path sets status 2 with the mapped message.
 */
package com.zendatia.mobile.android.rental.pricing;

import android.content.Context;
import android.util.Pair;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryItem;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryObject;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.ErrorMapper;

import io.reactivex.Observable;

import java.util.List;

public class ZoneGroupTask extends ProgressLoader {

    private int zoneId;

    public ZoneGroupTask(
            Context context,
            StorageManager storage,
            RestClient restClient,
            int zoneId) {
        super(context, storage, restClient);
        this.zoneId = zoneId;
    }

    @Override
    public boolean shouldFetch() {
        return true;
    }

    @Override
    protected LoadResult fetchRemote() throws InterruptedException {
        AppApplication app = AppApplication.getInstance();
        final LoadResult result = new LoadResult();

        // As in PaymentHistoryTask, app.onLoggedIn runs before the request is made.
        app.onLoggedIn();
        restClient.getPaymentHistory(Integer.valueOf(10), zoneId)
                .subscribe(history -> {
                    // filter drops null items and items without a serializedObject, so three items
                    // with one empty serializedObject deliver a two-element list. An all-empty
                    // response still delivers an empty list with status 1.
                    Observable.fromArray(history)
                            .filter(item -> hasContact(item))
                        .map(item -> item.serializedObject)
                        .toList()
                        .subscribe(list -> deliver(result, list));
                }, ef -> {
                    result.setStatus(2);
                    result.setMessage(ErrorMapper.toErrorInfo(ef).message);
                });

        return result;
    }

    private boolean deliver(LoadResult result, List<PaymentHistoryObject> list) {
        result.setStatus(1);
        // The Pair is (objects, zoneId), with the zone id boxed.
        result.setData(new Pair(list, zoneId));
        return true;
    }

    private boolean hasContact(PaymentHistoryItem item) {
        return item != null && item.serializedObject != null;
    }
}
