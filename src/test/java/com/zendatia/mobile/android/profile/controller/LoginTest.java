/*
 * Runs ProfileActivity's login, logout and password reset flows against riders added to the
 * backend state. The ProfileScreens helpers open a page, fill its edit fields and press its
 * enabled submit card. Results are checked through the next started intent, the stored user and
 * credentials, and which fragment is on top afterwards.
 */
package com.zendatia.mobile.android.profile.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.main.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: log in with e-mail and password, log out from the drawer, reset the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ProfileScreens {

    @Test
    public void logInThenLogOutFromDrawer() throws Exception {
        // The rider must exist in the backend before the login page submits.
        backend.state().addRider("login@example.com", "Secret123");
        ActivityController<ProfileActivity> controller = ProfileScreens.open(backend, "LOGIN");
        ProfileActivity activity = controller.get();
        Fragment page = ProfileScreens.page(activity, LoginFragment.class);

        // Fields are filled in layout order, e-mail first, then password.
        ProfileScreens.fillAndSubmit(page, "login@example.com", "Secret123");
        // A successful login starts MainActivity and leaves both the user and logged-in
        // credentials in storage.
        Intent next = AppRun.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login@example.com", AppApplication.getInstance().getStorage().getUser().email);
        assertTrue(AppApplication.getInstance().getStorage().getCredentials().isLogged());
        controller.pause().stop().destroy();

        // Logout starts from the profile summary, whose drawer menu holds the logout item; the
        // item is passed to onNavigationItemSelected directly.
        controller = ProfileScreens.open(backend, "PROFILE_SUMMARY");
        activity = controller.get();
        activity.onNavigationItemSelected(activity.getNavigationView().getMenu().findItem(R.id.menu_logout_action));
        AppRun.settle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1000);
        assertFalse(AppApplication.getInstance().getStorage().getCredentials().isLogged());
        controller.pause().stop().destroy();
    }

    @Test
    public void resetPasswordSendsMailAndGoesBack() throws Exception {
        backend.state().addRider("forgot@example.com", "Secret123");
        ActivityController<ProfileActivity> controller = ProfileScreens.open(backend, "LOGIN");
        ProfileActivity activity = controller.get();
        // The reset link is found by its visible string on the login page.
        ProfileScreens.labelled(ProfileScreens.page(activity), Button.class, R.string.screen_profile_login_reset_password).performClick();
        AppRun.settle(500);
        Fragment page = ProfileScreens.page(activity, ResetPasswordFragment.class);

        ProfileScreens.fillAndSubmit(page, "forgot@example.com");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(500);
        ProfileScreens.page(activity, LoginFragment.class);
        controller.pause().stop().destroy();
    }

    /** A reset answered after the page was rebuilt, as on a rotation, is not shown on the old, detached page. */
    @Test
    public void resetAnsweredAfterThePageWasRebuiltLeavesTheNewPage() throws Exception {
        backend.state().addRider("turned@example.com", "Secret123");
        ActivityController<ProfileActivity> controller = ProfileScreens.open(backend, "LOGIN");
        ProfileScreens.labelled(ProfileScreens.page(controller.get()), Button.class, R.string.screen_profile_login_reset_password).performClick();
        AppRun.settle(500);
        // The backend is paused so the reset request is still unanswered when the activity is
        // recreated.
        backend.pause();
        ProfileScreens.fillAndSubmit(ProfileScreens.page(controller.get(), ResetPasswordFragment.class), "turned@example.com");
        // recreate builds a new activity and page, so the answer that arrives after resume finds a
        // different page from the one that sent the request.
        controller.recreate();
        backend.resume();
        AppRun.settle(1500);
        // The rebuilt activity still shows the reset page: the late answer does not move it on to
        // login.
        ProfileScreens.page(controller.get(), ResetPasswordFragment.class);
        controller.pause().stop().destroy();
    }
}
