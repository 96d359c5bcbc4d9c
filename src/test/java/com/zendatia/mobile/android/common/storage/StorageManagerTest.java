/*
 * Exercises StorageManager over a Realm that is filled before each test with two zones, Downtown
 * around (10, 10) and Airport around (20, 20), and with three parkings in zone 1. Each zone's area
 * is a square one degree either side of its centre, with one pre-start question. The parkings
 * differ in their distance from (10, 10) and in their free scooters and spots, so sorting, limits
 * and the just-rented filter each pick out a different set. Map mode is stored through saveMapMode
 * before each observeParkings call, so each call runs in the mode the test sets.
 */
package com.zendatia.mobile.android.common.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.common.rest.model.PreStartQuestion;
import com.zendatia.mobile.android.common.rest.model.SwitchScooterReason;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.storage.preferences.MapPreferences;
import com.zendatia.mobile.android.main.model.MapDataBundle;

import io.realm.Realm;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageManagerTest {

    private StorageManager storage;

    @Before
    public void setUp() {
        // Realm.init has to run before any Realm is opened, so it comes before getInstance and the
        // saves.
        Realm.init(RuntimeEnvironment.getApplication());
        storage = StorageManager.getInstance(RuntimeEnvironment.getApplication());
        storage.saveZones(new Zone[]{zone(1, "Downtown", 10, 10), zone(2, "Airport", 20, 20)});
        // Saved under zone 1, the id that the getParkings calls below read back.
        storage.saveParkings(new Parking[]{
                parking(11, "Far", 10.009, 0, 4),
                parking(12, "Near", 10.001, 2, 0),
                parking(13, "Middle", 10.004, 0, 0)}, 1);
    }

    @Test
    public void zoneListSavesZonesAndParkingsAndReadsThemBack() {
        Zone[] zones = storage.getZones();
        // Zones come back sorted by name, so Airport is first although it was saved second.
        assertEquals("Airport", zones[0].realmGet$name());
        assertEquals("Downtown", zones[1].realmGet$name());
        // (10.5, 10.5) lies inside Downtown's square, which runs from 9 to 11 on both axes, so its
        // id 1 comes back.
        assertEquals(1, storage.getZoneIdAt(new LatLng(10.5, 10.5)));

        Parking[] fresh = storage.getParkings(1, false);
        // Parkings also come back by name, so Near, with its 2 scooters, is at index 2.
        assertEquals(Arrays.asList("Far", "Middle", "Near"), names(Arrays.asList(fresh)));
        assertEquals(2, fresh[2].realmGet$availableScooters());
        // Cached parkings read for the offline fallback have their live status cleared.
        assertEquals(Parking.EMPTY_PARKING, storage.getParkings(1, true)[2].realmGet$availableScooters());

        // Saving the zone list again drops the zones that are gone, with their parkings.
        storage.saveZones(new Zone[]{zone(2, "Airport", 20, 20)});
        assertEquals(1, storage.getZones().length);
        // Zone 1's three parkings were dropped along with it.
        assertEquals(0, storage.getParkings(1, false).length);
    }

    @Test
    public void mapFindsTheZoneAndItsParkingsAtALocation() {
        // (10.002, 10.002) lies inside zone 1, so the bundle holds that zone, its three parkings
        // and both stored zones.
        MapDataBundle bundle = storage.getParkingDetailAt(new LatLng(10.002, 10.002));
        assertEquals(1, bundle.zone.realmGet$id());
        assertEquals(3, bundle.parkings.size());
        assertEquals(2, bundle.zones.size());

        Zone inside = storage.observeZoneAt(new LatLng(10.002, 10.002)).blockingFirst();
        assertEquals(1, inside.realmGet$id());
        Zone stored = storage.getStoredZone(1);
        assertEquals("Wear a helmet", stored.preStartQuestions.get(0).realmGet$text());
    }

    @Test
    public void nearestParkingsFollowTheCallersLimitAndZone() {
        storage.saveMapMode(MapPreferences.MapMode.OTHER_STATE);
        // As MapFragment calls it: drop-off filter, limit, location, zone.
        List<Parking> nearest = storage.observeParkings(false, 2, new LatLng(10, 10), 1).blockingFirst();
        assertEquals(Arrays.asList("Near", "Middle"), names(nearest));

        // Right after a rent only parkings with free spots count.
        storage.saveMapMode(MapPreferences.MapMode.JUST_AFTER_RENTED_STATE);
        // Far is the only parking with spots above 0, so a limit of 3 still yields a single
        // parking.
        nearest = storage.observeParkings(true, 3, new LatLng(10, 10), 1).blockingFirst();
        assertEquals(Arrays.asList("Far"), names(nearest));

        storage.saveMapMode(MapPreferences.MapMode.OTHER_STATE);
        // Zone 2 has no parkings saved, so the stream ends with exactly one error rather than
        // giving an empty list.
        assertTrue(storage.observeParkings(true, 3, new LatLng(20, 20), 2).test().errors().size() == 1);
    }

    @Test
    public void rentalReadsOneParkingOfAZone() {
        // As ScootersListViewModel calls it: zone id, then parking id.
        MapDataBundle detail = storage.observeParkingDetail(1, 13).blockingFirst();
        assertEquals(1, detail.zone.realmGet$id());
        // Parking 13 is Middle, and it comes first in the bundle together with zone 1.
        assertEquals(13, detail.parkings.get(0).realmGet$id());
    }

    @Test
    public void switchReasonsAreNumberedAndTheOtherTextIsEmptied() {
        // Saved in the given order; battery, second in the array, is expected to come back with
        // number 2, and other's text is expected to come back empty.
        storage.saveChoices(new SwitchScooterReason[]{reason("other"), reason("battery")});

        SwitchScooterReason[] choices = storage.getChoices();
        assertEquals("other", choices[0].realmGet$id());
        assertEquals("", choices[0].realmGet$text());
        assertEquals("battery", choices[1].realmGet$id());
        assertEquals(Integer.valueOf(2), choices[1].number);
    }

    private static Zone zone(int id, String name, double lat, double lng) {
        Zone zone = new Zone();
        zone.realmSet$id(id);
        zone.realmSet$name(name);
        zone.realmSet$latCenter(lat);
        zone.realmSet$lngCenter(lng);
        // The four corners lie one degree either side of the centre, so Downtown's square and
        // Airport's square do not overlap.
        zone.realmSet$area(PolyUtil.encode(Arrays.asList(new LatLng(lat - 1, lng - 1), new LatLng(lat + 1, lng - 1),
                new LatLng(lat + 1, lng + 1), new LatLng(lat - 1, lng + 1))));
        PreStartQuestion question = new PreStartQuestion();
        question.realmSet$text("Wear a helmet");
        question.realmSet$zoneId(id);
        zone.realmGet$preStartQuestions().add(question);
        return zone;
    }

    /**
     * position sets both latitude and longitude, which puts each parking on the diagonal through
     * (10, 10), so its distance grows with position.
     */
    private static Parking parking(int id, String name, double position, int scooters, int spots) {
        Parking parking = new Parking();
        parking.realmSet$id(id);
        parking.realmSet$zoneId(1);
        parking.realmSet$name(name);
        parking.realmSet$latitude(position);
        parking.realmSet$longitude(position);
        parking.realmSet$availableScooters(scooters);
        parking.realmSet$availableSpots(spots);
        return parking;
    }

    private static SwitchScooterReason reason(String id) {
        SwitchScooterReason reason = new SwitchScooterReason();
        reason.realmSet$id(id);
        reason.realmSet$text(id + " text");
        return reason;
    }

    private static List<String> names(List<Parking> parkings) {
        // Keeps the list's order, so the assertions compare ordering as well as names.
        return Arrays.asList(parkings.stream().map(Parking::realmGet$name).toArray(String[]::new));
    }
}
