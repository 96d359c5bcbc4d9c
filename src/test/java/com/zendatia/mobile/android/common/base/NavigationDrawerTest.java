/*
 * A single test walks MainActivity's drawer by calling onNavigationItemSelected with the menu
 * items directly. Items that start another screen are checked by the class of the next started
 * intent and by its PAGE_TO_SHOW_BUNDLE_TAG extra. The settings and map items swap the fragment in
 * the container, and the call-center item starts a dial intent. The pricing item's RentalActivity
 * is built for real so that its own drawer, while signed out, can be shown to lead to the log in
 * page.
 */
package com.zendatia.mobile.android.common.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.BackendTest;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.main.controller.MainActivity;
import com.zendatia.mobile.android.main.controller.MapFragment;
import com.zendatia.mobile.android.main.controller.SettingsFragment;
import com.zendatia.mobile.android.profile.controller.ProfileActivity;
import com.zendatia.mobile.android.rental.controller.RentalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 4: the drawer of the map screen leads to each section; the pricing page's drawer, signed out, to the log in. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest extends BackendTest {

    @Test
    public void drawerItemsOpenTheirSections() {
        Intent launch = new Intent(AppApplication.getInstance(), MainActivity.class)
                .putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "MAP");
        ActivityController<MainActivity> main = AppRun.show(backend, MainActivity.class, launch);
        AppRun.settle(1000);

        assertEquals("LOGIN", pageOpenedBy(main.get(), R.id.menu_login_action, ProfileActivity.class));
        assertEquals("PAYMENTS", pageOpenedBy(main.get(), R.id.menu_payments_action, RentalActivity.class));
        // The pricing intent is turned into a running RentalActivity so that its drawer can be
        // selected in turn.
        ActivityController<RentalActivity> pricing = Robolectric.buildActivity(RentalActivity.class,
                opened(main.get(), R.id.menu_pricing_action, RentalActivity.class)).setup();
        AppRun.settle(1000);
        assertEquals("LOGIN", pageOpenedBy(pricing.get(), R.id.menu_login_action, ProfileActivity.class));
        pricing.pause().stop().destroy();

        select(main.get(), R.id.menu_settings_action);
        assertEquals(SettingsFragment.class, shown(main.get()));
        select(main.get(), R.id.menu_map_action);
        assertEquals(MapFragment.class, shown(main.get()));

        // The call-center item leaves the app through ACTION_DIAL with a tel: URI.
        select(main.get(), R.id.menu_call_center_action);
        Intent dial = AppRun.nextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:%2B18035550100", dial.getData().toString());
        main.pause().stop().destroy();
    }

    /**
     * Selects the item the way a drawer tap would reach the activity, without touching the drawer
     * view, and then settles.
     */
    private static void select(BaseActivity activity, int itemId) {
        activity.onNavigationItemSelected(activity.getNavigationView().getMenu().findItem(itemId));
        AppRun.settle(300);
    }

    private static Class<?> shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(activity.getFragmentContainer().getId()).getClass();
    }

    private static String pageOpenedBy(BaseActivity activity, int itemId, Class<?> screen) {
        return opened(activity, itemId, screen).getStringExtra("PAGE_TO_SHOW_BUNDLE_TAG");
    }

    /**
     * Asserts the started screen's class before returning the intent, so callers can read its
     * extras or build the activity from it.
     */
    private static Intent opened(BaseActivity activity, int itemId, Class<?> screen) {
        select(activity, itemId);
        Intent next = AppRun.nextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
