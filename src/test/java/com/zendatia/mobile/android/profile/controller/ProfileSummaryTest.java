/*
 * Walks the profile summary of ProfileActivity for a signed-in rider. Each test opens the summary
 * as the drawer would, then either presses one of its clickable rows to reach the phone, card or
 * licence page, or uses its delete button. Pages are filled through the ProfileScreens helpers.
 * Each change is checked by reading the user back from the REST client once the summary is shown
 * again, and deletion by a login with the old credentials that fails.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Job 7: profile summary; phone, card and licence changes; licence text from the drawer; account deletion. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSummaryTest extends ProfileScreens {

    /** A signed-in rider's profile summary, as the drawer opens it. */
    private static ActivityController<ProfileActivity> openSummaryAs(String email) throws Throwable {
        // Signs in first so the summary has a user to show, and checks the summary is on top
        // before any row is pressed.
        AppRun.signIn(backend, email, "Secret123");
        ActivityController<ProfileActivity> controller = ProfileScreens.open(backend, "PROFILE_SUMMARY");
        ProfileScreens.page(controller.get(), ProfileSummaryFragment.class);
        return controller;
    }

    /** The summary's row pressed, leading to the page of the type. */
    private static ActivityController<ProfileActivity> openSummaryRow(String email, int row,
            Class<? extends Fragment> type) throws Throwable {
        ActivityController<ProfileActivity> controller = openSummaryAs(email);
        // Rows are the LinearLayouts with click listeners, in layout order, so the row index
        // follows the summary's layout.
        ProfileScreens.clickable(ProfileScreens.page(controller.get()), LinearLayout.class).get(row).performClick();
        ProfileScreens.page(controller.get(), type);
        return controller;
    }

    @Test
    public void changePhoneFromSummaryAndReadLicenceText() throws Throwable {
        // The first row of the summary is the phone number.
        ActivityController<ProfileActivity> controller = openSummaryRow("phone@example.com", 0, PhoneNumberFragment.class);
        ProfileActivity activity = controller.get();
        Fragment page = ProfileScreens.page(activity);
        ProfileScreens.fillAndSubmit(page, "+18035550122");
        // The SMS permission is asked first; refused, the number is sent and the code typed by hand.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Each requested permission gets its own denied result, so the request is answered as
        // refused and the code has to be typed by hand.
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        AppRun.settle(2500);
        page = ProfileScreens.page(activity, VerifyPhoneNumberFragment.class);
        // The code the backend issued for this rider is typed into the verify page.
        ProfileScreens.fillAndSubmit(page, backend.state().lastSmsCode("phone@example.com"));
        page = ProfileScreens.page(activity, ProfileSummaryFragment.class);
        User user = AppRun.await(AppApplication.getInstance().getApiClient().getUser());
        // Formatting is stripped down to '+' and digits before comparing; for example '+1 (803)
        // 555-0122' becomes '+18035550122'.
        assertEquals("+18035550122", user.phone.replaceAll("[^+0-9]", ""));
        assertTrue(user.phoneVerified);

        // The licence text is opened from the drawer's licence item without leaving the activity.
        activity.onNavigationItemSelected(activity.getNavigationView().getMenu().findItem(R.id.menu_licence_action));
        AppRun.settle(2000);
        page = ProfileScreens.page(activity, LicenceFragment.class);
        boolean shown = false;
        // Any TextView longer than 20 characters counts as the licence text being shown.
        for (TextView text : ProfileScreens.all(page, TextView.class)) {
            shown |= text.getText().length() > 20;
        }
        assertTrue("licence text shown", shown);
        controller.pause().stop().destroy();
    }

    @Test
    public void changeCardFromSummary() throws Throwable {
        // The second row of the summary is the card.
        ActivityController<ProfileActivity> controller = openSummaryRow("card@example.com", 1, CreditCardFragment.class);
        ProfileActivity activity = controller.get();
        Fragment page = ProfileScreens.page(activity);
        // The seven card fields are filled in layout order; the user read back must end in the
        // number's last four digits, 4444.
        ProfileScreens.fillAndSubmit(page, "Cal", "Rider", "5555555555554444", "11", "2031", "321", "29201");
        page = ProfileScreens.page(activity, ProfileSummaryFragment.class);
        User user = AppRun.await(AppApplication.getInstance().getApiClient().getUser());
        assertEquals("4444", user.cardDetail.last4Digits);
        controller.pause().stop().destroy();
    }

    @Test
    public void changeLicenceFromSummary() throws Throwable {
        // The third row of the summary is the driving licence.
        ActivityController<ProfileActivity> controller = openSummaryRow("licence@example.com", 2, DrivingLicenseFragment.class);
        ProfileActivity activity = controller.get();
        Fragment page = ProfileScreens.page(activity);
        // fillLicence fills the page and supplies a photo but does not submit, so submit is a
        // separate step.
        ProfileScreens.fillLicence(activity, page, "Lee", "Rider", "L7654321");
        ProfileScreens.submit(page);
        ProfileScreens.page(activity, ProfileSummaryFragment.class);
        // The number typed as the licence number comes back as the licence's documentId.
        assertEquals("L7654321", AppRun.await(AppApplication.getInstance().getApiClient().getUser()).licenceDetail.documentId);
        controller.pause().stop().destroy();
    }

    @Test
    public void deleteAccountClearsSessionAndBackendAccount() throws Throwable {
        ActivityController<ProfileActivity> controller = openSummaryAs("leave@example.com");
        ProfileActivity activity = controller.get();
        // The delete button is found by its text; on the next page the confirm checkbox is ticked
        // before the password is submitted.
        ProfileScreens.labelled(ProfileScreens.page(activity), Button.class, R.string.screen_profile_profile_summary_delete_account).performClick();
        Fragment page = ProfileScreens.page(activity, DeleteAccountValidationFragment.class);
        ProfileScreens.labelled(page, CheckBox.class, R.string.screen_profile_delete_account_validation_confirm).performClick();
        ProfileScreens.fillAndSubmit(page, "Secret123");
        page = ProfileScreens.page(activity, DeleteAccountFinalizationFragment.class);
        // The last page takes a reason; once it is submitted, MainActivity is started and the
        // session is gone.
        ProfileScreens.fillAndSubmit(page, "Moving away");

        assertEquals(MainActivity.class.getName(), AppRun.nextStartedActivity().getComponent().getClassName());
        assertFalse(AppApplication.getInstance().getStorage().getCredentials().isLogged());
        // A fresh login2 with the deleted account's credentials must throw; any exception counts
        // as the refusal.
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
