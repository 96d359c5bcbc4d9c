/*
 * Shared error callback for the road crew notification request; it logs the failure.
 */
package com.zendatia.mobile.android.main.map;

import io.reactivex.functions.Consumer;

final class NotifyErrorConsumer<T> implements Consumer {
    public static final NotifyErrorConsumer INSTANCE;

    public final void onError(Throwable throwable) {
        com.orhanobut.logger.Logger.e("Notify Road Crew error " + throwable, new Object[0]);
    }

    @Override
    public void accept(Object value) {
        // The value is cast to Throwable, so this consumer is meant only for error channels.
        onError((Throwable) value);
    }


    static {
        NotifyErrorConsumer instance = new NotifyErrorConsumer();
        INSTANCE = instance;
    }
}
