/*
 * Runs one access-token request on its own thread while holding AccessTokenLock, so concurrent
 * requests wait their turn. The reply handler on the main looper releases the lock. It then quits
 * this thread's looper so that Looper.loop returns and the thread ends, and passes the message to
 * the caller's handler on the main thread.
 */
package com.aldavia.AsyncConnection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aldavia.library.MBLibrary;

public class AccessTokenThread implements Runnable {

    private Handler handler;

    public AccessTokenThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        final Looper looper = Looper.myLooper();
        AccessTokenLock.getInstance().getLock();
        new RequestAccessToken(MBLibrary.pClientCredentials, false, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AccessTokenLock.getInstance().releaseLock();
                looper.quit();
                handler.handleMessage(msg);
                super.handleMessage(msg);
            }
        });
        Looper.loop();
    }
}
