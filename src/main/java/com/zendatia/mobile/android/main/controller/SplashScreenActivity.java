/*
 * Entry screen. On create it sends an app-start event, logs the launch intent's flags and passes
 * its extras to the push-message handler. A launch that only brings an existing task to the front
 * finishes at once. When the session state says the splash is not shown, it goes straight to
 * MainActivity on the map. Otherwise onStart resets map-related storage, refreshes bridge results
 * and waits two seconds before navigating, and onStop cancels that wait. navigateToMain also calls
 * disableSplashScreen on the session state.
 */
package com.zendatia.mobile.android.main.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import com.orhanobut.logger.Logger;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.AnalyticsEvents;
import com.zendatia.mobile.android.common.utils.FeatureFlags;
import com.zendatia.mobile.android.common.utils.promotions.PromotionObservables;
import com.zendatia.mobile.android.common.view.CarouselRecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SplashScreenActivity extends AppCompatActivity {

    static {
        // Enables vector drawables from resources for AppCompat, once, when the class is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Session state from the application. isSplashScreenShown decides between the delayed path and
     * leaving at once.
     */
    private FeatureFlags startupManager;
    private StorageManager storage;
    /**
     * The pending two-second delay, kept so that onStop can dispose of it.
     */
    private Disposable splashDelay;

    /**
     * Builds a debug log line naming each listed launch flag that is set. Each matched flag is
     * subtracted from flagsLeft, so "Other flags" holds only the bits not named. For example,
     * FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP names both and leaves 0. Subtraction
     * removes exactly that flag here because each listed flag is a single bit and is checked once.
     */
    private void logFlags(final int flags) {
        StringBuilder builder = new StringBuilder();
        builder.append("Flags: ").append(flags).append("\n");
        int flagsLeft = flags;

        if ((flagsLeft & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) ==
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            builder.append("FLAG_ACTIVITY_BROUGHT_TO_FRONT").append("\n");
            flagsLeft -= Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
        }

        if ((flagsLeft & Intent.FLAG_ACTIVITY_NEW_TASK) ==
                Intent.FLAG_ACTIVITY_NEW_TASK) {
            builder.append("FLAG_ACTIVITY_NEW_TASK").append("\n");
            flagsLeft -= Intent.FLAG_ACTIVITY_NEW_TASK;
        }

        if ((flagsLeft & Intent.FLAG_ACTIVITY_NO_HISTORY) ==
                Intent.FLAG_ACTIVITY_NO_HISTORY) {
            builder.append("FLAG_ACTIVITY_NO_HISTORY").append("\n");
            flagsLeft -= Intent.FLAG_ACTIVITY_NO_HISTORY;
        }

        if ((flagsLeft & Intent.FLAG_ACTIVITY_SINGLE_TOP) ==
                Intent.FLAG_ACTIVITY_SINGLE_TOP) {
            builder.append("FLAG_ACTIVITY_SINGLE_TOP").append("\n");
            flagsLeft -= Intent.FLAG_ACTIVITY_SINGLE_TOP;
        }

        if ((flagsLeft & Intent.FLAG_ACTIVITY_MULTIPLE_TASK) ==
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK) {
            builder.append("FLAG_ACTIVITY_MULTIPLE_TASK").append("\n");
            flagsLeft -= Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        }

        if ((flagsLeft & Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) ==
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) {
            builder.append("FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS").append("\n");
            flagsLeft -= Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
        }

        if ((flagsLeft & Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) ==
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) {
            builder.append("FLAG_ACTIVITY_RESET_TASK_IF_NEEDED").append("\n");
            flagsLeft -= Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
        }

        builder.append("Other flags: ").append(flagsLeft);
        Logger.d((Object) builder.toString());
    }

    /**
     * Reads the flags of the intent that created the activity, not those of later intents given to
     * onNewIntent.
     */
    private boolean isBroughtToFront() {
        return (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) ==
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
    }

    private void navigateToMain() {
        // Finishing removes the splash from the back stack, so back from MainActivity does not
        // return to it.
        MainActivity.start(this, "MAP");
        startupManager.disableSplashScreen();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsEvents.sendAppStartEvent();
        startupManager = AppApplication.getInstance().getSessionState();
        storage = AppApplication.getInstance().getStorage();

        logFlags(getIntent().getFlags());
        // Push extras are handled before the brought-to-front check, so they are processed even
        // when the activity finishes immediately.
        PromotionObservables.handlePushMessage(getIntent().getExtras());

        // Brought to front of an existing task: nothing to show
        if (isBroughtToFront()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);
        // The immediate path navigates from here. onStart takes the delayed path only when the
        // splash is to be shown.
        if (!startupManager.isSplashScreenShown()) {
            navigateToMain();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        logFlags(intent.getFlags());
        PromotionObservables.handlePushMessage(intent.getExtras());
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (startupManager.isSplashScreenShown()) {
            // These storage resets and the bridge refresh run before the delay starts, so they are
            // done by the time MainActivity opens.
            storage.setTracking(true);
            storage.clearMapPreferences();
            storage.setCarouselMode(CarouselRecyclerView.ExpandState.EXPAND_ANIMATE);
            AppApplication.getInstance().getBridgeManager().refreshResults();

            // Success and error both navigate, so a failed delay still leaves the splash. Results
            // are observed on the main thread because navigateToMain starts an activity and
            // finishes this one.
            splashDelay = Observable.just(true)
                    .delay(2000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            v -> {
                                navigateToMain();
                            },
                            t -> {
                                navigateToMain();
                            }
                    );
        }
    }

    @Override
    protected void onStop() {
        // Disposing here stops the pending navigation if the activity stops within the two
        // seconds. The next onStart sets up a fresh delay.
        if (splashDelay != null) {
            splashDelay.dispose();
            splashDelay = null;
        }
        super.onStop();
    }
}
