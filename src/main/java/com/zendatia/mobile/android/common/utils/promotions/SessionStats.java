/*
 * Publishes the tracker's current per-promotion counts on demand through a PublishSubject, giving
 * session counts the same subject-based shape that RemoteStats uses for server counts.
 */
package com.zendatia.mobile.android.common.utils.promotions;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.subjects.PublishSubject;

import java.util.Map;

public final class SessionStats {

    private final AdvertisementTracker sessionManager;
    private final PublishSubject<Map<String, Integer>> subject;

    public SessionStats(AdvertisementTracker advertisementTracker) {
        Intrinsics.checkParameterIsNotNull(advertisementTracker, "sessionManager");
        this.sessionManager = advertisementTracker;
        PublishSubject<Map<String, Integer>> create = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(create, "PublishSubject.create()");
        this.subject = create;
    }

    public final PublishSubject<Map<String, Integer>> getSubject() {
        return this.subject;
    }

    /**
     * Emits on the calling thread, and only subscribers already attached to the subject receive
     * the value.
     */
    public final void publishSessionCounts() {
        this.subject.onNext(this.sessionManager.getCounts());
    }
}
