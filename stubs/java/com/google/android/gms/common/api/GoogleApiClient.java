// Stand-in for Google Play services location: a client that connects at once (reported on the main
// thread), and with enableAutoManage connects and disconnects as its activity starts and stops.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final List<Runnable> onDisconnect = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    private final Runnable reportConnected = new Runnable() {
        @Override
        public void run() {
            connecting = false;
            connected = true;
            for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
                callback.onConnected(null);
            }
        }
    };

    GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        if (!connecting && !connected) {
            connecting = true;
            main.post(reportConnected);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /** Drops what the APIs registered through this client (see {@link #onDisconnect}). */
    public void disconnect() {
        main.removeCallbacks(reportConnected);
        connecting = false;
        connected = false;
        for (Runnable action : new ArrayList<>(onDisconnect)) {
            action.run();
        }
        onDisconnect.clear();
    }

    /** For the stand-in APIs: an action run when this client disconnects. */
    public void onDisconnect(Runnable action) {
        onDisconnect.add(action);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private FragmentActivity managingActivity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            // The Api is ignored and build never checks that one was added, unlike Play services,
            // whose build throws when no API was added.
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        /** Never called: every connection succeeds. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /**
         * The listener is dropped, since no connection here ever fails; only the activity's start,
         * stop and destroy are watched.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            managingActivity = activity;
            return this;
        }

        public GoogleApiClient build() {
            final GoogleApiClient client = new GoogleApiClient(context, callbacks);
            if (managingActivity != null) {
                final FragmentActivity activity = managingActivity;
                activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity a) {
                        if (a == activity) {
                            client.connect();
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity a) {
                    }

                    @Override
                    public void onActivityPaused(Activity a) {
                    }

                    @Override
                    public void onActivityStopped(Activity a) {
                        if (a == activity) {
                            client.disconnect();
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity a) {
                        if (a == activity) {
                            a.getApplication().unregisterActivityLifecycleCallbacks(this);
                        }
                    }
                });
            }
            return client;
        }
    }
}
