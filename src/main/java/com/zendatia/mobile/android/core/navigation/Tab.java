package com.zendatia.mobile.android.core.navigation;

import android.support.v4.app.Fragment;

import b.c.b.j;

public final class Tab {

    private final String key;
    private final int index;
    private final b.c.a.a_2<Fragment> factory;

    public Tab(String key, int index, b.c.a.a_2<? extends Fragment> creator) {
        j.b(key, "key");
        j.b(creator, "action");
        this.key = key;
        this.index = index;
        factory = (b.c.a.a_2<Fragment>) creator;
    }

    public final String getKey() {
        return key;
    }

    public final int getIndex() {
        return index;
    }

    public final b.c.a.a_2<Fragment> getFactory() {
        return factory;
    }
}
