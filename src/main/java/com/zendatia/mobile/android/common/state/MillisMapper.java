/*
 * Rx mapping function that turns a Timed<Long> emission into its timestamp in milliseconds and
 * discards the emitted value. The shared instance holds no state, and a null argument makes
 * toMillis throw.
 */
package com.zendatia.mobile.android.common.state;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Timed;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

final class MillisMapper implements Function<Timed<Long>, Long> {
    public static final MillisMapper instance = new MillisMapper();

    public final long toMillis(Timed<Long> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.time(TimeUnit.MILLISECONDS);
    }

    @Override
    public Long apply(Timed<Long> timed) {
        return Long.valueOf(toMillis(timed));
    }
}
