package com.zendatia.mobile.android.main.controller;

import android.support.v4.app.Fragment;

import com.zendatia.mobile.android.AppRun;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.backend.BackendServer;

/** What the map and ride screen tests share: the backend stand-in, the shown page, a screen's private view-model. */
public abstract class MainScreenTest {

    static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(activity.getFragmentContainer().getId());
    }

    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
