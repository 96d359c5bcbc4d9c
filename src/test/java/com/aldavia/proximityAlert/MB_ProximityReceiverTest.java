package com.aldavia.proximityAlert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.aldavia.library.AldaViaLibraryTestAccess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.promotions.PromotionsServer;

/**
 * Geofence transitions delivered by Play services become geo events for the app and the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class MB_ProximityReceiverTest {

    private PromotionsServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AldaViaLibraryTestAccess.startServer();
        AldaViaLibraryTestAccess.init();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        AldaViaLibraryTestAccess.stop(server);
    }

    /**
     * Turns each geo event broadcast into "EVENT locationId", in the order the broadcasts were
     * sent, using -1 when the id extra is absent.
     */
    private List<String> geoEvents() {
        List<String> events = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.aldavia.geoevent".equals(intent.getAction())) {
                events.add(intent.getStringExtra("event") + " " + intent.getIntExtra("locationId", -1));
            }
        }
        return events;
    }

    @Test
    public void enterIsReportedOnceAndExitOnlyAfterEnter() throws Exception {
        MB_ProximityReceiver receiver = Robolectric.buildService(MB_ProximityReceiver.class).create().get();

        // An exit before any enter, and a second enter, must produce no broadcast, so these four
        // calls yield only "ENTER 5" and then "EXIT 5".
        receiver.onExitedGeofences(new String[]{"5"});
        receiver.onEnteredGeofences(new String[]{"5"});
        receiver.onEnteredGeofences(new String[]{"5"});
        receiver.onExitedGeofences(new String[]{"5"});

        List<String> expected = new ArrayList<>();
        expected.add("ENTER 5");
        expected.add("EXIT 5");
        assertEquals(expected, geoEvents());
    }
}
