/*
 * Exercises the map fragment against the zone's two parkings. showMap grants location permissions,
 * waits for zones and opens MainActivity on the map, while mapWithMarkers reads the fragment's
 * private googleMap and waits for its markers. The first test taps the State House marker and
 * traces the started RentalActivity intent back to the parking's name. It then moves the rider and
 * checks that the camera follows at zoom 14 and that the tracking button zooms out to take in both
 * parkings. The other tests check that the two markers survive recreation and keep icon bitmaps
 * that are not recycled.
 */
package com.zendatia.mobile.android.main.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.main.map.MapPresenter;
import com.zendatia.mobile.android.rental.controller.RentalActivity;
import com.zendatia.mobile.android.rental.model.RentalBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 2: a tap on a parking's marker opens that parking's scooters; the recenter button frames the rider and the nearest parkings. */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest extends MainScreenTest {

    /**
     * Positions of the two parkings; markers are matched to them with near, within 1e-4 degrees.
     */
    private static final LatLng STATE_HOUSE = new LatLng(33.9996, -81.0327);
    private static final LatLng VISTA = new LatLng(33.9993, -81.0441);

    @Test
    public void parkingMarkerTapOpensItsScootersAndRecenterFramesNearestParkings() throws Exception {
        AppApplication app = AppApplication.getInstance();
        ActivityController<MainActivity> main = showMap();
        MapFragment map = (MapFragment) top(main.get());
        GoogleMap googleMap = mapWithMarkers(main);
        Marker stateHouse = null;
        for (Marker marker : googleMap.getMarkers()) {
            if (near(marker.getPosition(), STATE_HOUSE)) {
                stateHouse = marker;
            }
        }
        // The marker count is the failure message, showing how many markers there were when none
        // sat at State House.
        assertNotNull(String.valueOf(googleMap.getMarkers().size()), stateHouse);

        assertTrue(googleMap.performMarkerClick(stateHouse));
        Intent next = AppRun.nextStartedActivity();
        assertEquals(RentalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SCOOTERS", next.getStringExtra("PAGE_TO_SHOW_BUNDLE_TAG"));
        RentalBundle bundle = Parcels.unwrap(next.getParcelableExtra("RENTAL_BUNDLE"));
        String opened = null;
        // The bundle carries only ids, so the name comes from scanning the stored parkings of the
        // bundle's zone for the matching id.
        for (Parking parking : app.getStorage().getParkings(bundle.zoneId, false)) {
            if (parking.realmGet$id() == bundle.parkingId) {
                opened = parking.realmGet$name();
            }
        }
        assertEquals("State House", opened);

        // The rider stands 0.0006 degrees south and 0.0027 east of State House, far enough that
        // near tells them apart.
        LatLng rider = new LatLng(33.9990, -81.0300);
        AppRun.locate(rider.latitude, rider.longitude);
        AppRun.settle(500);
        assertTrue(googleMap.getCameraPosition().toString(), near(googleMap.getCameraPosition().target, rider));
        // A new position moves the camera onto the rider at zoom 14, within 0.01.
        assertEquals(14f, googleMap.getCameraPosition().zoom, 0.01f);

        ((MapPresenter) field(map, "mapViewModel")).getTracking().onClick();
        AppRun.settle(1000);
        LatLngBounds shown = googleMap.getProjection().getVisibleRegion().latLngBounds;
        // Tracking must frame the rider and both parkings, including Vista 0.0141 degrees west of
        // the rider, with the camera still on the rider but zoomed out below 14.
        assertTrue(shown.toString(), shown.contains(rider) && shown.contains(STATE_HOUSE) && shown.contains(VISTA));
        assertTrue(googleMap.getCameraPosition().toString(), near(googleMap.getCameraPosition().target, rider)
                && googleMap.getCameraPosition().zoom < 14f);
        main.pause().stop().destroy();
    }

    @Test
    public void zoneParkingsStayOnTheMapAfterRotation() throws Exception {
        ActivityController<MainActivity> main = showMap();
        // Two markers, one per parking of the zone, both before and after recreate.
        assertEquals(2, mapWithMarkers(main).getMarkers().size());

        // recreate rebuilds the activity and its fragments, so mapWithMarkers looks up the new
        // fragment's map rather than the old one.
        main.recreate();
        assertEquals(2, mapWithMarkers(main).getMarkers().size());
        main.pause().stop().destroy();
    }

    @Test
    public void parkingMarkersKeepTheBitmapsOfTheirIcons() throws Exception {
        ActivityController<MainActivity> main = showMap();
        GoogleMap googleMap = mapWithMarkers(main);
        assertEquals(2, googleMap.getMarkers().size());
        for (Marker marker : googleMap.getMarkers()) {
            // A recycled bitmap would mean an icon was freed while its marker still draws it.
            assertFalse(marker.getIcon().getBitmap().isRecycled());
        }
        main.pause().stop().destroy();
    }

    /** Opens the map once the app has its zones, with the location permissions granted. */
    private ActivityController<MainActivity> showMap() {
        AppApplication app = AppApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The map's first load looks its zone up among the zones the app asks for at its start; on
        // a device the splash's two seconds let them in first.
        for (int i = 0; i < 100 && app.getStorage().getZones().length == 0; i++) {
            AppRun.settle(50);
        }
        Intent intent = new Intent(app, MainActivity.class).putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "MAP");
        return AppRun.show(backend, MainActivity.class, intent);
    }

    /** The shown map's stand-in, after up to 15 s for the zone's two parkings' markers. */
    private static GoogleMap mapWithMarkers(ActivityController<MainActivity> main) throws Exception {
        AppRun.settle(500);
        GoogleMap googleMap = (GoogleMap) field(top(main.get()), "googleMap");
        // The map is returned even if fewer than two markers arrive in time; callers assert the
        // count themselves.
        for (int i = 0; i < 60 && googleMap.getMarkers().size() < 2; i++) {
            AppRun.settle(250);
        }
        return googleMap;
    }

    private static boolean near(LatLng a, LatLng b) {
        // 1e-4 degrees is about 11 m of latitude, so for example 33.9990 and 33.9996 are not near
        // each other.
        return Math.abs(a.latitude - b.latitude) < 1e-4 && Math.abs(a.longitude - b.longitude) < 1e-4;
    }
}
