package com.zendatia.mobile.android.main.controller;

import android.support.v4.app.Fragment;

import com.zendatia.mobile.android.BackendTest;

/** What the map and ride screen tests share: the backend stand-in, the shown page, a screen's private view-model. */
public abstract class MainScreenTest extends BackendTest {

    static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(activity.getFragmentContainer().getId());
    }

    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
