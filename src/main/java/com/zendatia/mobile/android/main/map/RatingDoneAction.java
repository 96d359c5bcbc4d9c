package com.zendatia.mobile.android.main.map;

import com.d.a.f;

import io.reactivex.functions.Action;

/**
 * Shared completion handler for the rent rating request. It only writes a log line.
 */
final class RatingDoneAction implements Action {
    public static final RatingDoneAction INSTANCE;

    @Override
    public final void run() {
        f.a("Rent rating done", new Object[0]);
    }

    static {
        RatingDoneAction instance = new RatingDoneAction();
        INSTANCE = instance;
    }
}
