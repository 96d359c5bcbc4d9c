/*
 * Opens the map, selects the parking-list menu item on its fragment, and inspects the resulting
 * ParkingListFragment by view position: the root's first child is the zone spinner and its fourth
 * is the RecyclerView. names reads the first text of each laid-out row, row unwraps an item's
 * container, and saying walks the tree for TextViews with a given text. The test switches the
 * spinner to the second zone and taps a row's sixth child to start RentalActivity. Layout changes
 * that move these children break the test.
 */
package com.zendatia.mobile.android.main.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.rental.controller.RentalActivity;
import com.zendatia.mobile.android.rental.model.RentalBundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** Job 3: the map's parking-list button shows a zone's parkings; another zone in the spinner lists its own; a tap opens the scooters. */
@RunWith(RobolectricTestRunner.class)
public class ParkingListFragmentTest extends MainScreenTest {

    private static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each name is followed by a semicolon, so two rows give State House;Vista; with a
            // trailing separator.
            names.append(((TextView) row(list.getChildAt(i)).getChildAt(0)).getText()).append(';');
        }
        return names.toString();
    }

    /** A parking item's views, one below the other in its root. */
    private static ViewGroup row(View item) {
        // Assumes the item view is a ViewGroup whose first child holds the row's views; the name
        // is that holder's first child.
        return (ViewGroup) ((ViewGroup) item).getChildAt(0);
    }

    /** The texts under the view that say the given text. */
    private static List<TextView> saying(View view, String text, List<TextView> out) {
        // String.contentEquals compares against any CharSequence, so spanned text matches as well
        // as plain strings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            out.add((TextView) view);
        }
        // Recurses depth-first into each child of a ViewGroup and adds matches to the shared out
        // list in tree order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            saying(((ViewGroup) view).getChildAt(i), text, out);
        }
        return out;
    }

    @Test
    public void zoneSpinnerListsParkingsAndATapOpensItsScooters() {
        Intent intent = new Intent(AppApplication.getInstance(), MainActivity.class).putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "MAP");
        ActivityController<MainActivity> main = AppRun.show(backend, MainActivity.class, intent);
        AppRun.settle(2000);
        // The menu item goes straight to the top fragment's handler, without a toolbar click.
        top(main.get()).onOptionsItemSelected(new RoboMenuItem(R.id.menu_parkings));
        AppRun.settle(2000);

        Fragment list = top(main.get());
        assertTrue(String.valueOf(list), list instanceof ParkingListFragment);
        ViewGroup root = (ViewGroup) list.getView();
        Spinner spinner = (Spinner) root.getChildAt(0);
        RecyclerView parkings = (RecyclerView) root.getChildAt(3);
        // Two zones in the spinner, with Columbia selected first and its two parkings listed in
        // that order.
        assertEquals(2, spinner.getCount());
        assertEquals("Columbia", spinner.getSelectedItem());
        assertEquals("State House;Vista;", names(parkings));
        // The empty-list text sits in the container the list state hides: not shown beside the filled list.
        List<TextView> empty = saying(root, list.getString(R.string.common_content_empty), new ArrayList<>());
        assertEquals(1, empty.size());
        assertFalse(empty.get(0).isShown());

        // Position 1 is the second zone, Key West, which has one parking.
        spinner.setSelection(1);
        AppRun.settle(2000);
        assertEquals("Key West", spinner.getSelectedItem());
        assertEquals("Mallory Square;", names(parkings));

        // The row's sixth child is the view that opens the scooters of the first listed parking,
        // here Mallory Square.
        row(parkings.getChildAt(0)).getChildAt(5).performClick();
        Intent next = AppRun.nextStartedActivity();
        assertEquals(RentalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SCOOTERS", next.getStringExtra("PAGE_TO_SHOW_BUNDLE_TAG"));
        RentalBundle bundle = Parcels.unwrap(next.getParcelableExtra("RENTAL_BUNDLE"));
        // Both ids must be set and must differ, so passing one id in place of the other fails the
        // check.
        assertTrue(bundle.parkingId > 0 && bundle.zoneId > 0 && bundle.parkingId != bundle.zoneId);
        main.pause().stop().destroy();
    }
}
