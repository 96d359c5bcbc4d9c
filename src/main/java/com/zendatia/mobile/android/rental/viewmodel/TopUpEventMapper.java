/*
 * Map step for top-up button clicks: each Long click value is null-checked but otherwise unused.
 * It becomes navigation arguments for the TOP_UP_ACCOUNT screen, added to the back stack, with
 * extras holding true under the key taken from TopUpAccountFragment.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.rental.controller.TopUpAccountFragment;

import io.reactivex.functions.Function;

final class TopUpEventMapper<T, R> implements Function<T, R> {

  public static final TopUpEventMapper INSTANCE = new TopUpEventMapper();

  public final TabArgs toTopUpEvent(Long it) {
    Intrinsics.checkParameterIsNotNull(it, "it");
    Bundle bundle = new Bundle();
    bundle.putBoolean(TopUpAccountFragment.Companion.getJUST_TOP_UP_KEY(), true);
    return TabArgs.builder("TOP_UP_ACCOUNT")
            .setExtras(bundle)
            .setAddToBackStack(true)
            .build();
  }

  @Override
  public R apply(T it) {
    return (R) toTopUpEvent((Long) it);
  }
}
