/*
 * One test follows a GPS fix from the device's LocationManager to MainActivity's observeLocation
 * and to the application's stored location. It grants both location permissions and enables the
 * GPS provider before the splash screen starts, then opens MainActivity through the intent the
 * splash started. The test subscribes, feeds a fix with AppRun.locate, and checks the emitted
 * latitude and the stored longitude.
 */
package com.zendatia.mobile.android.common.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.BackendTest;
import com.zendatia.mobile.android.main.controller.MainActivity;
import com.zendatia.mobile.android.main.controller.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A fix from the device's LocationManager reaches the map screen through BaseActivity.observeLocation. */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdatesTest extends BackendTest {

    @Test
    public void deviceFixReachesObserveLocation() {
        Context context = RuntimeEnvironment.getApplication();
        // Permissions and the provider are set before any screen starts, so they are in place when
        // the screens are created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // The splash is started with the launcher's action and category, and the intent it starts
        // is the one MainActivity is shown with.
        Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        ActivityController<MainActivity> main = AppRun.show(backend, MainActivity.class, AppRun.nextStartedActivity());
        AppRun.settle(1000);
        List<Location> seen = new ArrayList<>();
        // The subscription is made after settling, so the one emission expected is the fix from
        // the next step.
        main.get().observeLocation().subscribe(seen::add);

        AppRun.locate(52.5200, 13.4050);
        AppRun.settle(300);

        assertEquals(1, seen.size());
        // The latitude is checked on the emitted Location and the longitude on the stored LatLng,
        // each to a tolerance of 1e-6.
        assertEquals(52.5200, seen.get(0).getLatitude(), 1e-6);
        LatLng stored = AppApplication.getInstance().getStorage().getLastKnownLocation();
        assertEquals(13.4050, stored.longitude, 1e-6);
        main.pause().stop().destroy();
    }
}
