/*
 * Holds one tab's lookup key, its position and a factory that builds a Fragment each time it is
 * invoked; the Kotlin intrinsic checks throw on a null key or creator.
 */
package com.zendatia.mobile.android.core.navigation;

import android.support.v4.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class Tab {

    private final String key;
    private final int index;
    private final kotlin.jvm.functions.Function0<Fragment> factory;

    public Tab(String key, int index, kotlin.jvm.functions.Function0<? extends Fragment> creator) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(creator, "action");
        this.key = key;
        this.index = index;
        // The unchecked cast only widens the declared result type, since whatever the creator
        // returns is still a Fragment.
        factory = (kotlin.jvm.functions.Function0<Fragment>) creator;
    }

    public final String getKey() {
        return key;
    }

    public final int getIndex() {
        return index;
    }

    public final kotlin.jvm.functions.Function0<Fragment> getFactory() {
        return factory;
    }
}
