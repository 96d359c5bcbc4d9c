package com.zendatia.mobile.android.main.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.rental.controller.RentalActivity;
import com.zendatia.mobile.android.rental.model.RentalBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 2: a tap on a parking's marker opens that parking's scooters. */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest extends MainScreenTest {

    @Test
    public void parkingMarkerTapOpensItsScooters() throws Exception {
        Intent intent = new Intent(AppApplication.getInstance(), MainActivity.class).putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "MAP");
        ActivityController<MainActivity> main = AppRun.show(backend, MainActivity.class, intent);
        AppRun.settle(3000);
        MapFragment map = (MapFragment) top(main.get());
        GoogleMap googleMap = (GoogleMap) field(map, "googleMap");
        Marker stateHouse = null;
        StringBuilder all = new StringBuilder();
        for (Marker marker : googleMap.getMarkers()) {
            all.append(marker.getPosition()).append(' ');
            if (Math.abs(marker.getPosition().latitude - 33.9996) < 1e-6 && Math.abs(marker.getPosition().longitude + 81.0327) < 1e-6) {
                stateHouse = marker;
            }
        }
        assertNotNull("markers: " + all, stateHouse);

        assertTrue(googleMap.performMarkerClick(stateHouse));
        Intent next = AppRun.nextStartedActivity();
        assertEquals(RentalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SCOOTERS", next.getStringExtra("PAGE_TO_SHOW_BUNDLE_TAG"));
        RentalBundle bundle = Parcels.unwrap(next.getParcelableExtra("RENTAL_BUNDLE"));
        assertTrue(bundle.parkingId > 0 && bundle.zoneId > 0 && bundle.parkingId != bundle.zoneId);
        main.pause().stop().destroy();
    }
}
