package com.zendatia.mobile.android.profile.controller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.BackendTest;
import com.zendatia.mobile.android.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * What the account-screen tests share: the backend stand-in, opening a page as the app does and
 * finding its views.
 */
public abstract class ProfileScreens extends BackendTest {

    static ActivityController<ProfileActivity> open(BackendServer backend, String page) {
        // The app starts it from an activity (the drawer, the map); a bare one stands for it here.
        ProfileActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), page);
        ActivityController<ProfileActivity> controller =
                AppRun.show(backend, ProfileActivity.class, AppRun.nextStartedActivity());
        AppRun.settle(1000);
        return controller;
    }

    static Fragment page(ProfileActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(activity.getFragmentContainer().getId());
    }

    /** The page shown once the screen settles, checked to be of the type. */
    static Fragment page(ProfileActivity activity, Class<? extends Fragment> type) {
        AppRun.settle(500);
        Fragment page = page(activity);
        assertTrue(String.valueOf(page), type.isInstance(page));
        return page;
    }

    /** Fills the driving licence page: names, number, expiry from the date dialog, consents, photo. */
    static void fillLicence(ProfileActivity activity, Fragment page, String first, String last, String number) {
        List<EditText> edits = all(page, EditText.class);
        edits.get(0).setText(first);
        edits.get(1).setText(number);
        edits.get(2).setText(last);
        edits.get(3).performClick();
        AppRun.settle(500);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("DATE_DIALOG_TAG");
        all(dialog, DatePicker.class).get(0).updateDate(2030, 11, 31);
        dialog.getView().findViewById(R.id.confirm).performClick();
        AppRun.settle(500);
        for (CheckBox box : all(page, CheckBox.class)) {
            box.performClick();
        }
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, photo);
        AppRun.settle(500);
    }

    static <T extends View> List<T> all(Fragment fragment, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(fragment.getView(), type, out);
        return out;
    }

    /** The views of the type that react to clicks, in layout order. */
    static <T extends View> List<T> clickable(Fragment fragment, Class<T> type) {
        List<T> out = all(fragment, type);
        out.removeIf(view -> !view.hasOnClickListeners());
        return out;
    }

    /** The view of the type that shows the word, as a rider finds it on the page. */
    static <T extends TextView> T labelled(Fragment fragment, Class<T> type, int word) {
        String text = fragment.getString(word);
        for (T view : all(fragment, type)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " says \"" + text + "\" on " + fragment);
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** Types the texts into the page's edit fields in order, then presses its enabled submit card. */
    static void fillAndSubmit(Fragment fragment, String... texts) {
        List<EditText> edits = all(fragment, EditText.class);
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                edits.get(i).setText(texts[i]);
            }
        }
        AppRun.settle(300);
        submit(fragment);
    }

    static void submit(Fragment fragment) {
        CardView card = enabledSubmit(fragment);
        if (card == null) {
            throw new AssertionError("no enabled submit button on " + fragment);
        }
        card.performClick();
        AppRun.settle(2500);
    }

    static CardView enabledSubmit(Fragment fragment) {
        for (CardView card : all(fragment, CardView.class)) {
            if (card.isEnabled() && card.hasOnClickListeners()) {
                return card;
            }
        }
        return null;
    }
}
