package com.zendatia.mobile.android.rental.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.binding.FragmentPaymentsBinding;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** Job 13: payments home -> promo code -> redeemed, announced, and back on the payments home. */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeFragmentTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static void openPromoCode(RentalActivity activity) {
        FragmentPaymentsBinding payments = DataBindingUtil.getBinding(TopUpAccountFragmentTest.top(activity).getView());
        payments.getViewModel().getPromoCodeClicks().onClick();
        AppRun.settle(500);
    }

    private static String submit(RentalActivity activity, String code) {
        Fragment promo = TopUpAccountFragmentTest.top(activity);
        assertTrue(String.valueOf(promo), promo instanceof PromoCodeFragment);
        ViewGroup root = (ViewGroup) promo.getView();
        ((EditText) root.getChildAt(1)).setText(code);
        root.getChildAt(root.getChildCount() - 1).performClick();
        AppRun.settle(1500);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("MESSAGE_DIALOG_TAG")).getDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(500);
        return message;
    }

    @Test
    public void redeemedCodeCreditsTheBalanceAndAUsedCodeIsRefused() throws Throwable {
        RentalActivity activity = TopUpAccountFragmentTest.openPayments(backend, "promo@example.com");
        openPromoCode(activity);

        String announced = submit(activity, "welcome5");
        assertTrue(announced, announced.contains("$5"));
        assertEquals(500, backend.state().balanceOf("promo@example.com"));
        assertTrue(TopUpAccountFragmentTest.top(activity) instanceof RentalPaymentsFragment);

        openPromoCode(activity);
        assertEquals("This promo code was already used.", submit(activity, "WELCOME5"));
        assertEquals(500, backend.state().balanceOf("promo@example.com"));
        assertTrue(TopUpAccountFragmentTest.top(activity) instanceof PromoCodeFragment);
    }
}
