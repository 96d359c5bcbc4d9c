/*
 * Holds one process-wide semaphore with a single permit, so only one access-token request runs at
 * a time. getLock blocks until the permit is free; if interrupted, it prints the trace and returns
 * without the permit.
 */
package com.aldavia.AsyncConnection;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.concurrent.Semaphore;

public class AccessTokenLock {
    private static AccessTokenLock accessTokenLock = new AccessTokenLock();
    private Semaphore writeLock;

    public static AccessTokenLock getInstance() {
        return accessTokenLock;
    }

    private AccessTokenLock() {
        this.writeLock = new Semaphore(1);
    }

    public void getLock() {
        try {
            this.writeLock.acquire();
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void releaseLock() {
        this.writeLock.release();
    }
}
