package com.zendatia.mobile.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.profile.model.LoginBundle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import stubs.backend.BackendServer;

/**
 * What the job tests share: the backend stand-in on the port that backend_base_url names (start it
 * in @BeforeClass, before the application starts), a main looper that runs while background
 * requests answer, and a rider signed in through the app's own client.
 */
public final class AppRun {

    private AppRun() {
    }

    public static BackendServer startBackend() throws IOException {
        freshProcess();
        return new BackendServer().start(BackendServer.DEFAULT_PORT);
    }

    /**
     * Each test class runs as a new process would: Robolectric resets the framework's statics but
     * not the support library's, whose LocalBroadcastManager would keep the receivers of screens
     * from earlier tests; and the JVM has no default handler for uncaught errors, which Android
     * always has (crash reporters hand errors on to it).
     */
    public static void freshProcess() {
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
        }
    }

    /** Runs the main looper for the given time while requests on other threads answer. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Brings an activity up as a device does: its first frame is drawn before the backend answers. */
    public static <T extends Activity> ActivityController<T> show(BackendServer backend, Class<T> type, Intent intent) {
        backend.pause();
        try {
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return controller;
        } finally {
            backend.resume();
        }
    }

    /** The next activity the app started, waiting up to five seconds for it. */
    public static Intent nextStartedActivity() {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            settle(50);
        }
        throw new AssertionError("no activity was started");
    }

    /** A fix from the device's GPS, as its LocationManager hands it to the app. */
    public static void locate(double latitude, double longitude) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
    }

    /** The first item, running the main looper (where results and sign-in callbacks arrive). */
    public static <T> T await(Observable<T> observable) throws Throwable {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribeOn(Schedulers.io()).subscribe(result::set, result::set);
        long deadline = System.currentTimeMillis() + 20_000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (result.get() instanceof Throwable) {
            throw (Throwable) result.get();
        }
        if (result.get() == null) {
            throw new AssertionError("no answer");
        }
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    /** The shown text view that reads the text, or null. */
    public static View showing(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = showing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown words as a rider does: the view around them that takes clicks gets it. */
    public static void tap(View view, String text) {
        View target = showing(view, text);
        assertNotNull(text + " not shown", target);
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        assertTrue(text + " takes no click", target.performClick());
    }

    /** Adds the rider to the backend and signs in as the login screen does. */
    public static LoadResult signIn(BackendServer backend, String email, String password) throws Throwable {
        backend.state().addRider(email, password);
        LoginBundle login = new LoginBundle();
        login.email = email;
        login.password = password;
        return await(AppApplication.getInstance().getApiClient().login2(login));
    }
}
