package com.zendatia.mobile.android.common.utils.promotions;

import b.c.b.j;

import io.reactivex.subjects.PublishSubject;

import java.util.Map;

/**
 * A PublishSubject delivers only to current subscribers. A subscriber added later misses counts
 * published earlier.
 */
public final class SessionStats {

    private final AdvertisementTracker sessionManager;
    private final PublishSubject<Map<String, Integer>> subject;

    public SessionStats(AdvertisementTracker advertisementTracker) {
        j.b(advertisementTracker, "sessionManager");
        this.sessionManager = advertisementTracker;
        PublishSubject<Map<String, Integer>> create = PublishSubject.create();
        j.a(create, "PublishSubject.create()");
        this.subject = create;
    }

    public final PublishSubject<Map<String, Integer>> getSubject() {
        return this.subject;
    }

    public final void publishSessionCounts() {
        // Publishes the tracker's counts as they are at the moment of the call.
        this.subject.onNext(this.sessionManager.getCounts());
    }
}
