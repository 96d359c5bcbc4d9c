/*
 * Publishes two locations about 500 km apart on the PromotionsServer, starts the SDK and runs
 * LocationManagerService by hand so that the library fetches both. It then places the rider beside
 * each location in turn and starts GeofenceService each time. After each start it reads back the
 * registered geofences and the database's active locations, and expects both to hold only the
 * nearby location. The test ends by looking up one of two published beacons by its major and minor
 * numbers. Each step depends on the one before, so the order of the calls must stay as it is.
 */
package com.aldavia.GeofenceService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.aldavia.database.DatabaseHelper;
import com.aldavia.locationmanager.LocationManagerService;
import com.aldavia.library.AldaViaLibrary;
import com.aldavia.library.AldaViaLibraryTestAccess;
import com.aldavia.library.MBLibrary;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.promotions.PromotionsServer;

/**
 * The SDK's start fetches the published locations; a start of the geofence service fences those
 * within the global radius of the rider, and a later start elsewhere swaps them; a beacon is
 * looked up by its numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceServiceTest {

    /**
     * The setUp method creates a new server for each test and the tearDown method stops it, so
     * each test starts with no published locations or beacons.
     */
    private PromotionsServer server;

    @Before
    public void start() throws Exception {
        server = AldaViaLibraryTestAccess.startServer();
    }

    @After
    public void stop() throws Exception {
        AldaViaLibraryTestAccess.stop(server);
    }

    @Test
    public void fencesFollowTheRider() throws Exception {
        // The server returns the id it gave each location; the asserts compare against these ids,
        // so the test never depends on how the server numbers its locations.
        int berlin = server.publishLocation(location("Berlin", 52.53, 13.40));
        int munich = server.publishLocation(location("Munich", 48.14, 11.58)); // about 500 km away
        AldaViaLibrary lib = AldaViaLibraryTestAccess.init();
        // The start's location broadcast starts the service that fetches them.
        Intent fetch;
        // Takes started services off Robolectric's queue until it reaches LocationManagerService,
        // skipping any others the start asked for. If the queue empties first,
        // getNextStartedService returns null and fetch.getComponent() throws, which fails the
        // test.
        do {
            fetch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!fetch.getComponent().getClassName().equals(LocationManagerService.class.getName()));
        // Robolectric doesn't run a started service by itself, so the test builds it from the
        // intent it found and calls onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(LocationManagerService.class, fetch).create().startCommand(0, 1);
        // The fetch finishes on another thread, so the test polls until both published locations
        // are in the library before it places the rider.
        AldaViaLibraryTestAccess.await(() -> lib.MB_GetLocations().length() == 2);
        DatabaseHelper db = DatabaseHelper.getInstance();

        // 52.52 is one hundredth of a degree of latitude, about 1.1 km, south of Berlin's 52.53,
        // while Munich is hundreds of kilometres away, so only Berlin's id is expected among the
        // fences.
        startAt(52.52, 13.40);
        assertEquals("[" + berlin + "]", fenceIds());
        assertEquals(berlin, db.GetActiveLocationArray(1).getJSONObject(0).getInt("location_id"));

        startAt(48.13, 11.57);
        assertEquals("[" + munich + "]", fenceIds());
        // The length check shows that the second start replaced the Berlin entry instead of adding
        // Munich next to it.
        assertEquals(1, db.GetActiveLocationArray(1).length());
        assertEquals(munich, db.GetActiveLocationArray(1).getJSONObject(0).getInt("location_id"));

        // A beacon seen there is looked up by its numbers.
        server.publishBeacon(new JSONObject().put("title", "Door").put("major", 5).put("minor", 12));
        int till = server.publishBeacon(new JSONObject().put("title", "Till").put("major", 5).put("minor", 13));
        // The beacon callback may run on another thread, so an AtomicReference carries the result
        // back to the test thread.
        final java.util.concurrent.atomic.AtomicReference<JSONObject> beacon = new java.util.concurrent.atomic.AtomicReference<>();
        // Major 5 and minor 13 pick out "Till" rather than "Door", which shares its major number,
        // so the id check shows that both numbers take part in the lookup.
        lib.MB_GetBeaconData(5, 13, beacon::set);
        AldaViaLibraryTestAccess.await(() -> beacon.get() != null);
        assertEquals(till, beacon.get().getInt("id"));
    }

    /**
     * Stores the rider's position in MBLibrary before starting the service, so the service's first
     * run reads that position.
     */
    private static void startAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        MBLibrary.SetUserLocation(here);
        Robolectric.buildService(GeofenceService.class).create()
                .withIntent(new Intent(RuntimeEnvironment.getApplication(), GeofenceService.class)).startCommand(0, 1);
        // Running the main looper one second ahead lets tasks the service posted with a delay, up
        // to that second, finish before the fences are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Gives the request ids in the order the API lists them, formatted by List.toString, so one
     * fence with id 12 reads "[12]" and matches the expected strings.
     */
    private static String fenceIds() {
        List<String> ids = new ArrayList<>();
        for (Geofence fence : LocationServices.GeofencingApi.getGeofences()) {
            ids.add(fence.getRequestId());
        }
        return ids.toString();
    }

    private static JSONObject location(String title, double latitude, double longitude) throws Exception {
        // Every location gets a radius of 100; the "title", "lat" and "lng" keys are the fields
        // the server publishes for a location.
        return new JSONObject().put("title", title).put("lat", latitude).put("lng", longitude).put("radius", 100);
    }
}
