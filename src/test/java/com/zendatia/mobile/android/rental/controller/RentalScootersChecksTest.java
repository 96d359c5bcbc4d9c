package com.zendatia.mobile.android.rental.controller;

import static com.zendatia.mobile.android.AppRun.await;
import static com.zendatia.mobile.android.AppRun.settle;
import static com.zendatia.mobile.android.rental.controller.RentalFlowTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.profile.controller.ProfileActivity;
import com.zendatia.mobile.android.rental.model.RentalBundle;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** The checks before a scooter is chosen: a signed-in rider, then a complete profile. */
@RunWith(RobolectricTestRunner.class)
public class RentalScootersChecksTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** A rider or rent kept by an earlier test's app is logged out as the app logs out. */
    @Before
    public void logOut() {
        AppApplication.getInstance().clearSession();
    }

    private RentalActivity openScooters() throws Throwable {
        RestClient client = AppApplication.getInstance().getApiClient();
        Zone zone = await(client.getAllZones())[0];
        RentalBundle bundle = RentalBundle.createEmptyInstance();
        bundle.zoneId = zone.id;
        bundle.parkingId = await(client.getParkings(zone.id))[0].id;
        Intent scooters = new Intent(AppApplication.getInstance(), RentalActivity.class)
                .putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "SCOOTERS").putExtra("RENTAL_BUNDLE", Parcels.wrap(bundle));
        RentalActivity rental = Robolectric.buildActivity(RentalActivity.class, scooters).setup().get();
        settle(3000);
        return rental;
    }

    @Test
    public void aScooterPickAsksToLogInAndThenToCompleteTheProfile() throws Throwable {
        RentalActivity rental = openScooters();
        click(rental, "ZA01");
        settle(300);
        assertNotNull(rental.getSupportFragmentManager().findFragmentByTag("LOG_IN_DIALOG_TAG"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(500);
        Intent login = AppRun.nextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("LOGIN", login.getStringExtra("PAGE_TO_SHOW_BUNDLE_TAG"));

        AppRun.signIn(backend, "new.rider@example.com", "Secret123");
        shadowOf(AppApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) AppApplication.getInstance().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        rental = openScooters();
        click(rental, "ZA01");
        settle(300);
        assertNotNull(rental.getSupportFragmentManager().findFragmentByTag("FILL_PROFILE_DIALOG_TAG"));
        assertNull(rental.getSupportFragmentManager().findFragmentByTag("LOG_IN_DIALOG_TAG"));
        assertEquals("available", backend.state().statusOfScooter(backend.state().scooterIds().get(0)));
    }
}
