package com.zendatia.mobile.android.main.controller;

import static org.junit.Assert.assertEquals;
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

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import stubs.backend.BackendServer;

/** Job 3: the map's parking-list button shows a zone's parkings; another zone in the spinner lists its own; a tap opens the scooters. */
@RunWith(RobolectricTestRunner.class)
public class ParkingListFragmentTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(activity.getFragmentContainer().getId());
    }

    private static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void zoneSpinnerListsParkingsAndATapOpensItsScooters() {
        Intent intent = new Intent(AppApplication.getInstance(), MainActivity.class).putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "MAP");
        ActivityController<MainActivity> main = AppRun.show(backend, MainActivity.class, intent);
        AppRun.settle(2000);
        top(main.get()).onOptionsItemSelected(new RoboMenuItem(R.id.menu_parkings));
        AppRun.settle(2000);

        Fragment list = top(main.get());
        assertTrue(String.valueOf(list), list instanceof ParkingListFragment);
        ViewGroup root = (ViewGroup) list.getView();
        Spinner spinner = (Spinner) root.getChildAt(0);
        RecyclerView parkings = (RecyclerView) root.getChildAt(3);
        assertEquals(2, spinner.getCount());
        assertEquals("Columbia", spinner.getSelectedItem());
        assertEquals("State House;Vista;", names(parkings));

        spinner.setSelection(1);
        AppRun.settle(2000);
        assertEquals("Key West", spinner.getSelectedItem());
        assertEquals("Mallory Square;", names(parkings));

        ((ViewGroup) parkings.getChildAt(0)).getChildAt(5).performClick();
        Intent next = AppRun.nextStartedActivity();
        assertEquals(RentalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SCOOTERS", next.getStringExtra("PAGE_TO_SHOW_BUNDLE_TAG"));
        RentalBundle bundle = Parcels.unwrap(next.getParcelableExtra("RENTAL_BUNDLE"));
        assertTrue(bundle.parkingId > 0 && bundle.zoneId > 0 && bundle.parkingId != bundle.zoneId);
        main.pause().stop().destroy();
    }
}
