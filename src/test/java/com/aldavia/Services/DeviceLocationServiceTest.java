/*
 * Starts DeviceLocationService once for each simulated GPS fix and checks after each fix that the
 * service stopped itself. MBLibrary's stored location is read after each fix to see whether it
 * moved. The distances are chosen around the 1000 m threshold: one fix about 800 m from the stored
 * point and one about 3 km away, both measured from the point that is stored at the time. The
 * stored location is cleared first, so the first fix is always taken.
 */
package com.aldavia.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.aldavia.library.AldaViaLibraryTestAccess;
import com.aldavia.library.MBLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import stubs.promotions.PromotionsServer;

/** Each start takes one device fix; the stored location moves only for a fix more than 1000 m away. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLocationServiceTest {

    @Test
    public void storedLocationMovesOnlyBeyondOneKilometre() throws Exception {
        PromotionsServer server = AldaViaLibraryTestAccess.startServer();
        AldaViaLibraryTestAccess.init();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Robolectric's location manager starts with its providers off; GPS is turned on so the
        // service can listen for the simulated fixes.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Clearing the stored location means the first fix has nothing to be compared against and
        // is stored as it comes.
        MBLibrary.SetUserLocation(null);

        fix(manager, 52.5200, 13.4050);
        assertEquals(13.4050, MBLibrary.GetUserLocation().getLongitude(), 1e-6);
        // 0.0118 degrees of longitude at latitude 52.52 is about 0.0118 × 111.32 km × cos 52.52° ≈
        // 0.80 km, which is under 1000 m, so the stored longitude stays at 13.4050.
        fix(manager, 52.5200, 13.4168); // about 800 m east
        assertEquals(13.4050, MBLibrary.GetUserLocation().getLongitude(), 1e-6);
        // The distance is measured from the stored 13.4050, not from the ignored fix: 0.045
        // degrees there is about 3.05 km, so this fix replaces the stored location.
        fix(manager, 52.5200, 13.4500);
        assertEquals(13.4500, MBLibrary.GetUserLocation().getLongitude(), 1e-6);
        // The server is stopped only on the success path, because there is no tearDown method in
        // this class.
        AldaViaLibraryTestAccess.stop(server);
    }

    /** Starts the service, lets the device report a fix and checks that the service stopped itself. */
    private static void fix(LocationManager manager, double latitude, double longitude) {
        // A new service is built for each fix, so each fix goes through a fresh create and start.
        ServiceController<DeviceLocationService> service = Robolectric.buildService(DeviceLocationService.class).create().startCommand(0, 1);
        // Running the main looper lets the service finish registering for location updates before
        // the fix is sent.
        shadowOf(Looper.getMainLooper()).idle();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix gets the current time, so its timestamp is as fresh as a live reading would be.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
        // The 200 ms of looper time lets work the fix triggered, including any short delay, finish
        // before the stop is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
