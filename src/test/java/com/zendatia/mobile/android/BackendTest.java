package com.zendatia.mobile.android;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.backend.BackendServer;

/** A test class on the backend stand-in: started before the application starts, stopped after the class. */
public abstract class BackendTest {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }
}
