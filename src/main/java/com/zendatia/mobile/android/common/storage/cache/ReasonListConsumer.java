/*
 * Adapts a caller-supplied List into an RxJava Consumer, so each SwitchScooterReason a stream
 * emits is appended to that list in the order received.
 */
package com.zendatia.mobile.android.common.storage.cache;

import com.zendatia.mobile.android.common.rest.model.SwitchScooterReason;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ReasonListConsumer implements Consumer<SwitchScooterReason> {

    /**
     * Raw list owned by the caller. The constructor keeps the reference, so accept mutates the
     * caller's own list.
     */
    private final List list;

    private ReasonListConsumer(List list) {
        this.list = list;
    }

    static Consumer<SwitchScooterReason> forList(List list) {
        return new ReasonListConsumer(list);
    }

    @Override
    public void accept(SwitchScooterReason reason) {
        list.add(reason);
    }
}
