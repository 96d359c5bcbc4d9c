/*
 * Checks ZoneDeserializer and StationDeserializer by registering each one on its own Gson
 * instance. It first reads the zone list fetched from a local BackendServer, then hand-written
 * objects with null or empty fields. A new server is started before each test and stopped after
 * it. The first test recomputes the zone centre from the decoded area, so the expected centre
 * follows from the area alone.
 */
package com.zendatia.mobile.android.common.rest.adapter;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.maps.android.PolyUtil;
import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.common.rest.model.PreStartQuestion;
import com.zendatia.mobile.android.common.rest.model.Zone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.backend.BackendServer;

/** The zone list as the backend sends it, read into zones. */
@RunWith(RobolectricTestRunner.class)
public class ZoneDeserializerTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start(0);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void zoneAreaBecomesPolylineAndMeanCentreAndQuestionsCarryTheZone() throws Exception {
        Gson gson = new GsonBuilder().registerTypeAdapter(Zone.class, new ZoneDeserializer()).create();
        String json;
        try (Response response = new OkHttpClient().newCall(
                new Request.Builder().url(backend.baseUrl() + "api/zones").build()).execute()) {
            // The body is read inside the try so that the response is closed once its text has
            // been taken.
            json = response.body().string();
        }

        Zone[] zones = gson.fromJson(json, Zone[].class);

        assertEquals(2, zones.length);
        Zone zone = zones[0];
        assertEquals("Columbia", zone.realmGet$name());
        // The area is kept as an encoded polyline, and here it decodes to 4 points whose plain
        // mean must be the centre; latitudes of 1, 1, 3 and 3, for example, give 2.
        List<LatLng> area = PolyUtil.decode(zone.realmGet$area());
        assertEquals(4, area.size());
        double lat = 0;
        double lng = 0;
        for (LatLng point : area) {
            lat += point.latitude;
            lng += point.longitude;
        }
        // The 1e-4 tolerance absorbs the rounding of polyline encoding, which keeps five decimal
        // places.
        assertEquals(lat / 4, zone.realmGet$latCenter(), 1e-4);
        assertEquals(lng / 4, zone.realmGet$lngCenter(), 1e-4);
        assertEquals(2, zone.realmGet$preStartQuestions().size());
        // Each question carries the id of the zone it was read with.
        assertEquals(zone.realmGet$id(), ((PreStartQuestion) zone.realmGet$preStartQuestions().get(0)).zoneId);
        assertEquals("07:00", zone.getFirstRideEnabledTimeFrom());
    }

    @Test
    public void zoneWithNullFieldsOrEmptyAreaParsesWithDefaults() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Zone.class, new ZoneDeserializer()).create();

        // Zone 7 has a null name, area and question list, while zone 8 has an empty area array and
        // no question key at all.
        Zone[] zones = gson.fromJson("[{\"id\": 7, \"name\": null, \"area\": null, \"prestart_questions\": null},"
                + " {\"id\": 8, \"name\": \"Empty\", \"area\": []}]", Zone[].class);

        // A null name reads as an empty string and null questions as an empty list.
        assertEquals("", zones[0].realmGet$name());
        assertEquals(0, zones[0].realmGet$preStartQuestions().size());
        // An empty area gives a centre of exactly (0, 0), not the NaN that a mean over zero points
        // would give.
        assertEquals(0.0, zones[1].realmGet$latCenter(), 0.0);
        assertEquals(0.0, zones[1].realmGet$lngCenter(), 0.0);
    }

    @Test
    public void parkingWithNullPositionAndAddressParsesWithDefaults() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Parking.class, new StationDeserializer()).create();

        Parking parking = gson.fromJson(
                "{\"id\": 3, \"name\": \"Main\", \"position\": null, \"address\": null}", Parking.class);

        assertEquals(3, parking.realmGet$id());
        // A null address reads as an empty string, and the null position does not stop the parse.
        assertEquals("", parking.realmGet$address());
    }
}
