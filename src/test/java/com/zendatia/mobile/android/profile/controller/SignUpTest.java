package com.zendatia.mobile.android.profile.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.training.controller.TrainingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.util.List;

import stubs.backend.BackendServer;

/** Job 6: sign up, agreement, phone number, SMS code read from the SMS, credit card, driving licence. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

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
    public void signUpThroughAllStepsToTraining() throws Throwable {
        ActivityController<ProfileActivity> controller = ProfileScreens.open(backend, "SIGN_UP");
        ProfileActivity activity = controller.get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        Fragment page = ProfileScreens.page(activity);
        assertTrue(String.valueOf(page), page instanceof SignUpFragment);
        ProfileScreens.fillAndSubmit(page, "Ann", "Rider", "ann@example.com", "Secret123");

        page = ProfileScreens.page(activity);
        assertTrue(String.valueOf(page), page instanceof AgreementFragment);
        ProfileScreens.all(page, CheckBox.class).get(0).performClick();
        AppRun.settle(300);
        ProfileScreens.submit(page);
        for (Button button : ProfileScreens.clickable(page, Button.class)) {
            button.performClick();
        }
        AppRun.settle(1000);

        page = ProfileScreens.page(activity);
        assertTrue(String.valueOf(page), page instanceof PhoneNumberFragment);
        ProfileScreens.fillAndSubmit(page, "+18035550111");

        page = ProfileScreens.page(activity);
        assertTrue(String.valueOf(page), page instanceof VerifyPhoneNumberFragment);
        String code = backend.state().lastSmsCode("ann@example.com");
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu("18035550100", "Your Zapp code is " + code)});
        sms.putExtra("format", "3gpp");
        activity.sendBroadcast(sms);
        AppRun.settle(500);
        assertEquals(code, ProfileScreens.all(page, EditText.class).get(0).getText().toString());
        ProfileScreens.submit(page);

        page = ProfileScreens.page(activity);
        assertTrue(String.valueOf(page), page instanceof CreditCardFragment);
        ProfileScreens.fillAndSubmit(page, null, null, "4111111111111111", "12", "2030", "123", "29201");

        page = ProfileScreens.page(activity);
        assertTrue(String.valueOf(page), page instanceof DrivingLicenseFragment);
        List<EditText> edits = ProfileScreens.all(page, EditText.class);
        edits.get(1).setText("D1234567");
        edits.get(3).performClick();
        AppRun.settle(500);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("DATE_DIALOG_TAG");
        ProfileScreens.all(dialog, DatePicker.class).get(0).updateDate(2030, 11, 31);
        dialog.getView().findViewById(R.id.confirm).performClick();
        AppRun.settle(500);
        for (CheckBox box : ProfileScreens.all(page, CheckBox.class)) {
            box.performClick();
        }
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, photo);
        AppRun.settle(500);
        ProfileScreens.submit(page);

        Intent next = AppRun.nextStartedActivity();
        assertEquals(TrainingActivity.class.getName(), next.getComponent().getClassName());
        User user = AppRun.await(AppApplication.getInstance().getApiClient().getUser());
        assertEquals("Ann", user.firstName);
        assertEquals("+18035550111", user.phone.replaceAll("[^+0-9]", ""));
        assertTrue(user.phoneVerified);
        assertNotNull(user.cardDetail);
        assertNotNull(user.licenceDetail);
        controller.pause().stop().destroy();
    }

    /** An SMS as the radio hands it over (3GPP PDU, 7-bit text). */
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        out.write(from.length());
        out.write(0x91);
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x00);
        for (int i = 0; i < 7; i++) {
            out.write(0x11);
        }
        out.write(text.length());
        int bits = 0;
        int acc = 0;
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xff);
                acc >>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            out.write(acc & 0xff);
        }
        return out.toByteArray();
    }
}
