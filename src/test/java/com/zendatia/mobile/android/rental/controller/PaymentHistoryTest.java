package com.zendatia.mobile.android.rental.controller;

import static com.zendatia.mobile.android.rental.controller.SubscriptionPlansTest.find;
import static com.zendatia.mobile.android.rental.controller.SubscriptionPlansTest.shown;
import static com.zendatia.mobile.android.rental.controller.SubscriptionPlansTest.shows;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.binding.FragmentPaymentsBinding;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse2;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.RentPricingType;
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.rental.model.PaymentWrapper;
import com.zendatia.mobile.android.rental.model.RentalBundle;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** Job 15: the payment history from the payments home, its cash and subscription pages and their details. */
@RunWith(RobolectricTestRunner.class)
public class PaymentHistoryTest {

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
    public void historyListsTheRideAndTheSubscriptionAndOpensTheirDetails() throws Throwable {
        backend.state().setPurchasesPaid(true);
        SubscriptionPlansTest.signInWithCard(backend, "history@example.com");
        RestClient client = AppApplication.getInstance().getApiClient();
        Zone zone = AppRun.await(client.getAllZones())[0];
        SubscriptionPlan plan = AppRun.await(client.getSubscriptionPlansForZone(zone.realmGet$id()))[0];
        AppRun.await(client.buySubscription(plan.getId()));
        ErrorResponse2 promo = new ErrorResponse2();
        promo.code = "WELCOME5";
        AppRun.await(client.redeemPromoCode(promo));
        RentalBundle ride = RentalBundle.createEmptyInstance();
        int parking = AppRun.await(client.getParkings(zone.realmGet$id()))[0].realmGet$id();
        ride.scooterId = AppRun.await(client.getScooters(parking))[0].id;
        ride.paymentWrapper = new PaymentWrapper(0, RentPricingType.per_minute, 0, 0, 0);
        Rent rent = AppRun.await(client.startRent(ride));
        rent = AppRun.await(client.stopRent(ride.scooterId, rent.id));

        RentalActivity activity = SubscriptionPlansTest.openPayments();
        FragmentPaymentsBinding home = DataBindingUtil.getBinding(shown(activity, RentalPaymentsFragment.class).getView());
        home.getViewModel().getPaymentHistoryClicks().onClick();
        AppRun.settle(2000);
        PaymentHistoryFragment history = shown(activity, PaymentHistoryFragment.class);
        RecyclerView cash = find(shown(history.getChildFragmentManager(), PaymentHistoryZappCashFragment.class).getView(), RecyclerView.class);
        assertTrue("cash history is empty", cash.getChildCount() >= 2);
        cash.getChildAt(0).performClick();
        AppRun.settle(1500);
        String cost = new CurrencyFormatter(rent.totalCharge).build().toString();
        assertTrue("rent cost not shown", shows(shown(activity, RentDetailsFragment.class).getView(), cost));

        activity.onBackPressed();
        AppRun.settle(500);
        history = shown(activity, PaymentHistoryFragment.class);
        find(history.getView(), ViewPager.class).setCurrentItem(1);
        AppRun.settle(1500);
        RecyclerView plans = find(shown(history.getChildFragmentManager(), PaymentHistorySubscriptionFragment.class).getView(), RecyclerView.class);
        assertTrue("subscription history is empty", plans.getChildCount() == 1);
        plans.getChildAt(0).performClick();
        AppRun.settle(1000);
        assertTrue("plan not shown", shows(shown(activity, PaymentSubscriptionFragment.class).getView(), plan.getName()));
    }
}
