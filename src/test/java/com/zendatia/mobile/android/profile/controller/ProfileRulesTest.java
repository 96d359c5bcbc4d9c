/*
 * Checks that the account pages refuse bad input and stay where they are: a wrong login password,
 * a card number that fails the Luhn check, and a wrong SMS code. Server refusals are read from the
 * message dialog tagged MESSAGE_DIALOG_TAG, while the card refusal shows as the page having no
 * enabled submit card.
 */
package com.zendatia.mobile.android.profile.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Refusals on the account screens: shown as errors, the page stays. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest extends ProfileScreens {

    @Test
    public void wrongPasswordCardNumberAndSmsCodeAreRefused() throws Throwable {
        backend.state().addRider("rules@example.com", "Secret123");
        ActivityController<ProfileActivity> controller = ProfileScreens.open(backend, "LOGIN");
        ProfileActivity activity = controller.get();
        // A wrong password leaves the login page up, with the error dialog and with no logged-in
        // credentials.
        ProfileScreens.fillAndSubmit(ProfileScreens.page(activity), "rules@example.com", "Wrong1234");
        assertShownError(activity, "Wrong email or password.");
        ProfileScreens.page(activity, LoginFragment.class);
        assertFalse(AppApplication.getInstance().getStorage().getCredentials().isLogged());
        controller.pause().stop().destroy();

        AppRun.signIn(backend, "rules2@example.com", "Secret123");
        controller = ProfileScreens.open(backend, "CREDIT_CARD");
        Fragment page = ProfileScreens.page(controller.get());
        List<EditText> edits = ProfileScreens.all(page, EditText.class);
        // Seven fields in layout order; between the two tries only the number at index 2 changes,
        // from one that fails the Luhn checksum to one that passes it.
        String[] card = {"Rue", "Rider", "4111111111111112", "12", "2030", "123", "29201"};
        for (int i = 0; i < card.length; i++) {
            edits.get(i).setText(card[i]);
        }
        AppRun.settle(300);
        assertNull("a number failing the Luhn check is refused", ProfileScreens.enabledSubmit(page));
        edits.get(2).setText("4111111111111111");
        AppRun.settle(300);
        assertNotNull(ProfileScreens.enabledSubmit(page));
        controller.pause().stop().destroy();

        // The phone is set through the REST client so the backend issues a code to compare
        // against.
        AppRun.await(AppApplication.getInstance().getApiClient().updatePhone("+18035550133"));
        controller = ProfileScreens.open(backend, "PHONE_NUMBER_VERIFICATION");
        activity = controller.get();
        String code = backend.state().lastSmsCode("rules2@example.com");
        // Only the first digit changes, '1' to '2' and anything else to '1', so the result always
        // differs from the real code; for example 4821 becomes 1821.
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        ProfileScreens.fillAndSubmit(ProfileScreens.page(activity), wrong);
        assertShownError(activity, "The code is not correct.");
        ProfileScreens.page(activity, VerifyPhoneNumberFragment.class);
        // The backend confirms the phone is still unverified.
        assertFalse(AppRun.await(AppApplication.getInstance().getApiClient().getUser()).phoneVerified);
        controller.pause().stop().destroy();
    }

    /**
     * Finds the message dialog fragment by its tag and compares the text of its
     * android.R.id.message view; fails when no such dialog is shown.
     */
    private static void assertShownError(ProfileActivity activity, String text) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("MESSAGE_DIALOG_TAG");
        assertNotNull("error dialog", dialog);
        TextView message = ((DialogFragment) dialog).getDialog().findViewById(android.R.id.message);
        assertEquals(text, message.getText().toString());
    }
}
