/*
 * Fetches per-promotion carousel action counts from the REST client and publishes them through a
 * PublishSubject. refresh either re-emits the cached counts or, when they are empty or marked
 * stale, clears them and requests fresh ones; markStale makes the next refresh fetch again.
 * Callers and the io-thread callbacks share the counts map and the stale flag, and all of them
 * guard the map with the instance lock.
 */
package com.zendatia.mobile.android.common.utils.promotions;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.orhanobut.logger.Logger;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.AdvertisementActionLog;
import com.zendatia.mobile.android.common.rest.model.PromoAction;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteStats {

    private final RestClient restClient;
    private final PublishSubject<Map<String, Integer>> subject;
    private volatile boolean stale = true;
    /**
     * Subscribers receive this same map instance on every emission, so what they hold reflects
     * later clears and updates rather than a snapshot.
     */
    private final Map<String, Integer> counts = new LinkedHashMap();

    public RemoteStats(RestClient restClient) {
        Intrinsics.checkParameterIsNotNull(restClient, "restClient");
        this.restClient = restClient;
        PublishSubject<Map<String, Integer>> create = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(create, "PublishSubject.create()");
        this.subject = create;
    }

    public final PublishSubject<Map<String, Integer>> getSubject() {
        return this.subject;
    }

    public final void refresh() {
        synchronized (this) {
            // An empty map always triggers a fetch, even when it is not stale, so a result with no
            // positive counts or a failed request leads to another request on the next refresh.
            if (!this.counts.isEmpty() && !this.stale) {
                this.subject.onNext(this.counts);
                Unit unit = Unit.INSTANCE;
            } else {
                this.counts.clear();
                // The callbacks run on an io scheduler thread and take this lock themselves.
                this.restClient.getAdvertisementStatistics(PromoAction.carousel).subscribeOn(Schedulers.io()).subscribe(new Consumer() {
                    public final void handleLogs(AdvertisementActionLog[] logs) {
                        RemoteStats.this.counts.clear();
                        for (AdvertisementActionLog log : logs) {
                            // Logs with a count of 0 or less are left out, so only promotions that
                            // have actions appear as keys.
                            if (log.getCount() > 0) {
                                RemoteStats.this.counts.put(log.getPromotionId(), log.getCount());
                            }
                        }
                        RemoteStats.this.stale = false;
                        RemoteStats.this.getSubject().onNext(RemoteStats.this.counts);
                    }

                    @Override
                    public void accept(Object value) {
                        synchronized (RemoteStats.this) {
                            handleLogs((AdvertisementActionLog[]) value);
                        }
                    }
                }, new Consumer() {
                    public final void handleError(Throwable error) {
                        // On failure subscribers still get an emission, an empty map, and stale
                        // keeps its previous value.
                        RemoteStats.this.counts.clear();
                        RemoteStats.this.getSubject().onNext(RemoteStats.this.counts);
                        Logger.e(error, "Get advertisement statistics error");
                    }

                    @Override
                    public void accept(Object value) {
                        synchronized (RemoteStats.this) {
                            handleError((Throwable) value);
                        }
                    }
                });
            }
        }
    }

    public final void markStale() {
        this.stale = true;
    }
}
