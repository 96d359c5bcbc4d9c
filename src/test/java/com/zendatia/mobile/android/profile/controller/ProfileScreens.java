package com.zendatia.mobile.android.profile.controller;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zendatia.mobile.android.AppRun;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/** What the account-screen tests share: opening a page as the app does and finding its views. */
final class ProfileScreens {

    private ProfileScreens() {
    }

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
        for (CardView card : all(fragment, CardView.class)) {
            if (card.isEnabled() && card.hasOnClickListeners()) {
                card.performClick();
                AppRun.settle(2500);
                return;
            }
        }
        throw new AssertionError("no enabled submit button on " + fragment);
    }
}
