/*
 * Tests BaseActivity's back stack through a small host activity that builds the drawer, toolbar,
 * container and navigation view in code. The host registers three tabs that all use a blank
 * PageFragment and passes them to initialize. Pages are opened with showDialog(TabArgs), and the
 * tests count back-stack entries and read the name of the top entry. open executes pending
 * transactions and idles the main looper, so the counts are current when they are asserted.
 */
package com.zendatia.mobile.android.binding.generated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.zendatia.mobile.android.core.navigation.Tab;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.core.navigation.TabRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DrawerNavigationTest {

    public static class PageFragment extends BaseFragment2<BaseFragmentListener> {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The page takes the "PAGE" tag through initWithTag; its view is an empty View.
            initWithTag(savedInstanceState, "PAGE");
        }

        @Override
        public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle state) {
            return new View(inflater.getContext());
        }
    }

    public static class HostActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before any view of the activity is created.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            TabRegistry tabs = new TabRegistry();
            // "MAP" is the tab named by the launch extra in start, so it becomes the root page.
            tabs.register(new Tab("MAP", 0, PageFragment::new));
            tabs.register(new Tab("A", 0, PageFragment::new));
            tabs.register(new Tab("B", 0, PageFragment::new));
            DrawerLayout drawer = new DrawerLayout(this);
            FrameLayout container = new FrameLayout(this);
            // The container gets a generated id so that fragment transactions can target it.
            container.setId(View.generateViewId());
            AppBarLayout appBar = new AppBarLayout(this);
            Toolbar toolbar = new Toolbar(this);
            appBar.addView(toolbar);
            drawer.addView(appBar);
            drawer.addView(container);
            NavigationView navigation = new NavigationView(this);
            // A width of 300, a height of -1 (MATCH_PARENT) and START gravity place the navigation
            // view as the drawer.
            drawer.addView(navigation, new DrawerLayout.LayoutParams(300, -1, android.view.Gravity.START));
            setContentView(drawer);
            initialize(savedInstanceState, container, navigation, drawer, toolbar, appBar, tabs);
        }

        @Override
        public boolean onNavigationItemSelected(android.view.MenuItem item) {
            // Drawer items are not handled here; the tests open pages only through showDialog.
            return false;
        }

        /**
         * Name of the topmost back-stack entry; it needs at least one entry, or the index becomes
         * -1.
         */
        String top() {
            return getSupportFragmentManager().getBackStackEntryAt(
                    getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        }
    }

    /**
     * Starting on MAP leaves one back-stack entry, as the first test asserts.
     */
    private HostActivity start() {
        Intent intent = new Intent().putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "MAP");
        ActivityController<HostActivity> controller =
                Robolectric.buildActivity(HostActivity.class, intent).setup();
        return controller.get();
    }

    private void open(HostActivity activity, TabArgs args) {
        activity.showDialog(args);
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pagesStackUpAndATagPopsBackToIt() {
        HostActivity activity = start();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        open(activity, TabArgs.builder("A").build());
        open(activity, TabArgs.builder("B").build());
        // Trace: MAP gives 1 entry, A gives 2 and B gives 3, with B on top.
        assertEquals(3, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("B", activity.top());

        // Reusing the tag keeps entry A and puts the new page on top of it.
        open(activity, TabArgs.builder("B").setTagAndReuse("A", true).build());
        // The three entries are MAP, A and the new B.
        assertEquals(3, activity.getSupportFragmentManager().getBackStackEntryCount());

        // The root tag without reuse clears everything and the page becomes the new root.
        open(activity, TabArgs.builder("MAP").setTag("ROOT_FRAGMENT").build());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("ROOT_FRAGMENT", activity.top());
    }

    @Test
    public void backPopsOnePageAndFinishesAtTheRoot() {
        HostActivity activity = start();
        open(activity, TabArgs.builder("A").build());

        // Back pops A and leaves only the root entry.
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // At the root, back finishes the activity instead of popping.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
