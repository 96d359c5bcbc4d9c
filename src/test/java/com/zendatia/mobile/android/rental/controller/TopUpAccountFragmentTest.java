package com.zendatia.mobile.android.rental.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.binding.FragmentPaymentsBinding;
import com.zendatia.mobile.android.profile.model.CreditCardBundle;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.backend.BackendServer;

/** Job 13: payments home -> top up (prepaid) -> the card is charged and the balance grows. */
@RunWith(RobolectricTestRunner.class)
public class TopUpAccountFragmentTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** A signed-in rider with a card, on the payments home (as the drawer's payments item opens it). */
    static RentalActivity openPayments(BackendServer backend, String email) throws Throwable {
        AppRun.signIn(backend, email, "secret1");
        CreditCardBundle card = new CreditCardBundle();
        card.firstName = "Ann";
        card.lastName = "Lee";
        card.number = "4111111111111111";
        card.mm = "12";
        card.yy = "2040";
        card.cvv = "123";
        card.zip = "29201";
        card.country = "United States";
        AppRun.await(AppApplication.getInstance().getApiClient().addCreditCard(card));
        // the drawer's payments item
        RentalActivity.launch(Robolectric.buildActivity(Activity.class).setup().get(), "PAYMENTS", null, null);
        RentalActivity activity = Robolectric.buildActivity(RentalActivity.class, AppRun.nextStartedActivity()).setup().get();
        AppRun.settle(1500);
        return activity;
    }

    /** The page shown on top, whatever else (dialogs) the manager holds. */
    static Fragment top(RentalActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible() && fragments.get(i).getView() != null && fragments.get(i).getView().getParent() != null) {
                return fragments.get(i);
            }
        }
        return null;
    }

    @Test
    public void topUpFromPaymentsHomeChargesTheCardAndRaisesTheBalance() throws Throwable {
        RentalActivity activity = openPayments(backend, "topup@example.com");
        backend.state().setPurchasesPaid(true);
        FragmentPaymentsBinding payments = DataBindingUtil.getBinding(top(activity).getView());
        payments.getViewModel().getTopUpClicks().onClick();
        AppRun.settle(1500);

        Fragment topUp = top(activity);
        assertTrue(String.valueOf(topUp), topUp instanceof TopUpAccountFragment);
        ViewGroup list = (ViewGroup) ((ViewGroup) topUp.getView()).getChildAt(0);
        View buy = list.getChildAt(list.getChildCount() - 1);
        buy.performClick();
        AppRun.settle(2000);

        assertEquals(1000, backend.state().balanceOf("topup@example.com"));
        assertTrue(String.valueOf(top(activity)), top(activity) instanceof RentalPaymentsFragment);
    }
}
