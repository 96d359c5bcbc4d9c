/*
 * Singleton RxJava completion action that writes a debug log line when the rent rating request
 * completes; makeCallAndExit passes it to rentRate's subscribe.
 */
package com.zendatia.mobile.android.main.map;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Action;

final class RatingDoneAction implements Action {
    public static final RatingDoneAction INSTANCE;

    @Override
    public final void run() {
        Logger.d("Rent rating done", new Object[0]);
    }

    static {
        RatingDoneAction instance = new RatingDoneAction();
        INSTANCE = instance;
    }
}
