package com.aldavia.GeofenceService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.AldaViaLibraryTestAccess;
import com.aldavia.library.MBLibrary;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;

import org.json.JSONArray;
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

/** A start fences the locations within the global radius of the rider; a later start elsewhere swaps them. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceServiceTest {

    private PromotionsServer server;

    @Before
    public void start() throws Exception {
        server = AldaViaLibraryTestAccess.startServer();
        AldaViaLibraryTestAccess.init();
    }

    @After
    public void stop() throws Exception {
        AldaViaLibraryTestAccess.stop(server);
    }

    @Test
    public void fencesFollowTheRider() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance();
        db.InsertLocationItem(location(9101, 52.53, 13.40)); // Berlin
        db.InsertLocationItem(location(9102, 48.14, 11.58)); // Munich, about 500 km away

        startAt(52.52, 13.40);
        assertEquals("[9101]", fenceIds());
        assertEquals(9101, db.GetActiveLocationArray(1).getJSONObject(0).getInt("location_id"));

        startAt(48.13, 11.57);
        assertEquals("[9102]", fenceIds());
        assertEquals(1, db.GetActiveLocationArray(1).length());
        assertEquals(9102, db.GetActiveLocationArray(1).getJSONObject(0).getInt("location_id"));
    }

    private static void startAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        MBLibrary.SetUserLocation(here);
        Robolectric.buildService(GeofenceService.class).create()
                .withIntent(new Intent(RuntimeEnvironment.getApplication(), GeofenceService.class)).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String fenceIds() {
        List<String> ids = new ArrayList<>();
        for (Geofence fence : LocationServices.GeofencingApi.getGeofences()) {
            ids.add(fence.getRequestId());
        }
        return ids.toString();
    }

    private static JSONObject location(int id, double latitude, double longitude) throws Exception {
        JSONObject o = new JSONObject().put("location_id", id).put("latitude", latitude).put("longitude", longitude)
                .put("allow_trigger", 1).put("radius", 100).put("pin_id", 1)
                .put("opening_hours", new JSONArray()).put("tags", new JSONArray());
        for (String key : new String[]{"title", "formatted_address", "phone", "email", "website", "pin_url",
                "pin_name", "icon_name", "icon_path", "description"}) {
            o.put(key, "");
        }
        return o;
    }
}
