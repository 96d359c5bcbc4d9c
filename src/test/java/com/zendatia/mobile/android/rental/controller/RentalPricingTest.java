package com.zendatia.mobile.android.rental.controller;

import static com.zendatia.mobile.android.AppRun.settle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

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
        settle(2500);
        View content = rental.findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        dump(content, "");
    }

    static void dump(View v, String indent) {
        System.out.println("DUMP" + indent + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " click=" + v.isClickable()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v instanceof Spinner ? " count=" + ((Spinner) v).getCount() + " sel=" + ((Spinner) v).getSelectedItem() : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
