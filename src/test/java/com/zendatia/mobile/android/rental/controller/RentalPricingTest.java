package com.zendatia.mobile.android.rental.controller;

import static com.zendatia.mobile.android.AppRun.settle;
import static com.zendatia.mobile.android.rental.controller.RentalFlowTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** Job 12: the pricing of the zones' packages. */
@RunWith(RobolectricTestRunner.class)
public class RentalPricingTest {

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
    public void pricingShowsEachZonesPackages() throws Throwable {
        // The map's pricing button opens the pricing page as a dialog (MapFragment.openPricingDialog).
        Bundle dialog = new Bundle();
        dialog.putBoolean("IS_IN_DIALOG_MODE", true);
        Intent pricing = new Intent(AppApplication.getInstance(), RentalActivity.class)
                .putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "PRICING").putExtra("EXTRAS_FOR_PAGE_TO_SHOW_BUNDLE_TAG", dialog);
        RentalActivity rental = Robolectric.buildActivity(RentalActivity.class, pricing).setup().get();
        settle(4000);
        assertNotNull(find(rental, "Pricing rent per minute body: 3 minutes"));
        Spinner zones = (Spinner) find(rental, "Columbia");
        assertEquals("Columbia", zones.getSelectedItem());
        assertNotNull(find(rental, "30min"));
        assertNotNull(find(rental, "$10"));

        zones.setSelection(1);
        settle(500);
        assertEquals("Key West", zones.getSelectedItem());
        assertNotNull(find(rental, "Pricing rent per minute body: 5 minutes"));
        assertNotNull(find(rental, "1h"));
    }
}
