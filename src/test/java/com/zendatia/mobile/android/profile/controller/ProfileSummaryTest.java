package com.zendatia.mobile.android.profile.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.main.controller.MainActivity;
import com.zendatia.mobile.android.profile.model.LoginBundle;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import stubs.backend.BackendServer;

/** Job 7: profile summary, phone change, licence text from the drawer, account deletion. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSummaryTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void changePhoneFromSummaryAndReadLicenceText() throws Throwable {
        AppRun.signIn(backend, "phone@example.com", "Secret123");
        ActivityController<ProfileActivity> controller = ProfileScreens.open(backend, "PROFILE_SUMMARY");
        ProfileActivity activity = controller.get();
        Fragment page = ProfileScreens.page(activity);
        assertTrue(String.valueOf(page), page instanceof ProfileSummaryFragment);

        // The first row of the summary is the phone number.
        ProfileScreens.clickable(page, LinearLayout.class).get(0).performClick();
        AppRun.settle(1000);
        page = ProfileScreens.page(activity);
        assertTrue(String.valueOf(page), page instanceof PhoneNumberFragment);
        ProfileScreens.fillAndSubmit(page, "+18035550122");
        // The SMS permission is asked first; refused, the number is sent and the code typed by hand.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        AppRun.settle(2500);
        page = ProfileScreens.page(activity);
        assertTrue(String.valueOf(page), page instanceof VerifyPhoneNumberFragment);
        ProfileScreens.fillAndSubmit(page, backend.state().lastSmsCode("phone@example.com"));
        page = ProfileScreens.page(activity);
        assertTrue(String.valueOf(page), page instanceof ProfileSummaryFragment);
        User user = AppRun.await(AppApplication.getInstance().getApiClient().getUser());
        assertEquals("+18035550122", user.phone.replaceAll("[^+0-9]", ""));
        assertTrue(user.phoneVerified);

        activity.onNavigationItemSelected(activity.getNavigationView().getMenu().findItem(R.id.menu_licence_action));
        AppRun.settle(2000);
        page = ProfileScreens.page(activity);
        assertTrue(String.valueOf(page), page instanceof LicenceFragment);
        boolean shown = false;
        for (TextView text : ProfileScreens.all(page, TextView.class)) {
            shown |= text.getText().length() > 20;
        }
        assertTrue("licence text shown", shown);
        controller.pause().stop().destroy();
    }

    @Test
    public void deleteAccountClearsSessionAndBackendAccount() throws Throwable {
        AppRun.signIn(backend, "leave@example.com", "Secret123");
        ActivityController<ProfileActivity> controller = ProfileScreens.open(backend, "PROFILE_SUMMARY");
        ProfileActivity activity = controller.get();
        // The summary's third button deletes the account.
        ProfileScreens.all(ProfileScreens.page(activity), Button.class).get(2).performClick();
        AppRun.settle(1000);
        Fragment page = ProfileScreens.page(activity);
        assertTrue(String.valueOf(page), page instanceof DeleteAccountValidationFragment);
        ProfileScreens.all(page, CheckBox.class).get(0).performClick();
        ProfileScreens.fillAndSubmit(page, "Secret123");
        page = ProfileScreens.page(activity);
        assertTrue(String.valueOf(page), page instanceof DeleteAccountFinalizationFragment);
        ProfileScreens.fillAndSubmit(page, "Moving away");

        assertEquals(MainActivity.class.getName(), AppRun.nextStartedActivity().getComponent().getClassName());
        assertFalse(AppApplication.getInstance().getStorage().getCredentials().isLogged());
        LoginBundle login = new LoginBundle();
        login.email = "leave@example.com";
        login.password = "Secret123";
        try {
            AppRun.await(AppApplication.getInstance().getApiClient().login2(login));
            fail("the deleted account still signs in");
        } catch (Exception expected) {
            // refused
        }
        controller.pause().stop().destroy();
    }
}
