/*
 * Shared completion callback for the road crew notification request, held as one static INSTANCE;
 * it only logs a debug message.
 */
package com.zendatia.mobile.android.main.map;

import io.reactivex.functions.Action;

final class NotifySuccessAction implements Action {
    public static final NotifySuccessAction INSTANCE;

    @Override
    public final void run() {
        com.orhanobut.logger.Logger.d("Notify Road Crew success", new Object[0]);
    }


    static {
        NotifySuccessAction instance = new NotifySuccessAction();
        INSTANCE = instance;
    }
}
