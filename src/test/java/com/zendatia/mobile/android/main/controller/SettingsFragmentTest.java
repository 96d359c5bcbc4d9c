/*
 * Checks two pages opened through the PAGE_TO_SHOW_BUNDLE_TAG extra. The first is MainActivity's
 * permissions page, whose location entry requests fine and coarse location while they are missing
 * and opens the app's system settings once they are granted. The second is ProfileActivity's
 * KEY_WEST_VERIFICATION page, whose control leads on to the map. Both tests read state and press
 * controls through the view model held by the shown fragment.
 */
package com.zendatia.mobile.android.main.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.binding.ui.state.AgreementState;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.main.map.PermissionsPresenter;
import com.zendatia.mobile.android.main.map.RoadCrewViewModel;
import com.zendatia.mobile.android.profile.controller.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 8, the permissions screen; and the Key West verification page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends MainScreenTest {

    @Test
    public void missingLocationIsRequestedAndAGrantedOneLeadsToTheSystemSettings() throws Exception {
        AppApplication app = AppApplication.getInstance();
        Intent intent = new Intent(app, MainActivity.class).putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "SETTINGS");
        ActivityController<MainActivity> main = AppRun.show(backend, MainActivity.class, intent);
        AppRun.settle(1000);
        Fragment settings = top(main.get());
        PermissionsPresenter presenter = (PermissionsPresenter) field(settings, "viewModel");
        // With no location permission granted, the locationDisabledRelay state is the visible one.
        AgreementState missing = (AgreementState) field(presenter, "locationDisabledRelay");
        assertTrue(missing.isVisible());
        missing.onClick();
        AppRun.settle(500);
        // Robolectric records the last permission request; fine and coarse location are expected,
        // in this order.
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(main.get()).getLastRequestedPermission().requestedPermissions);

        // After granting, the activity is paused and resumed so the page can see the new
        // permissions before locationEnabledRelay is read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main.pause().resume();
        AppRun.settle(500);
        AgreementState granted = (AgreementState) field(presenter, "locationEnabledRelay");
        assertTrue(granted.isVisible());
        granted.onClick();
        AppRun.settle(500);
        // With the permissions granted, the click opens the app details settings screen instead of
        // requesting them again.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, AppRun.nextStartedActivity().getAction());
        main.pause().stop().destroy();
    }

    @Test
    public void keyWestVerificationCallsTheRoadCrewAndGoesOnToTheMap() throws Throwable {
        // The rider is signed in first; the returned result is not used.
        AppRun.signIn(backend, "keywest@example.com", "secret123");
        Intent intent = new Intent(AppApplication.getInstance(), ProfileActivity.class).putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "KEY_WEST_VERIFICATION");
        ActivityController<ProfileActivity> profile = AppRun.show(backend, ProfileActivity.class, intent);
        AppRun.settle(1000);
        // The verification page is ProfileActivity's first fragment.
        Fragment page = profile.get().getSupportFragmentManager().getFragments().get(0);
        RoadCrewViewModel model = (RoadCrewViewModel) field(page, "viewModel");
        model.getLoadingVisible().onClick();
        AppRun.settle(1000);
        // Pressing the getLoadingVisible control ends with an intent for MainActivity on its MAP
        // page.
        Intent next = AppRun.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MAP", next.getStringExtra("PAGE_TO_SHOW_BUNDLE_TAG"));
        profile.pause().stop().destroy();
    }
}
