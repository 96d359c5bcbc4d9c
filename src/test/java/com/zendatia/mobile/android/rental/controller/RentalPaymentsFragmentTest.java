package com.zendatia.mobile.android.rental.controller;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.FragmentPaymentsBinding;
import com.zendatia.mobile.android.binding.RentalItemBinding3;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse2;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.RentPricingType;
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.main.controller.MainActivity;
import com.zendatia.mobile.android.profile.model.CreditCardBundle;
import com.zendatia.mobile.android.rental.model.PaymentWrapper;
import com.zendatia.mobile.android.rental.model.RentalBundle;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** From the payments home: job 14, subscribe to a plan and cancel it; job 15, the payment history and its details. */
@RunWith(RobolectricTestRunner.class)
public class RentalPaymentsFragmentTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Signs a new rider in, with a card, through the app's own client. */
    private static void signInWithCard(BackendServer backend, String email) throws Throwable {
        AppRun.signIn(backend, email, "secret12");
        CreditCardBundle card = new CreditCardBundle();
        card.firstName = card.lastName = "Rider";
        card.number = "4111111111111111";
        card.mm = "12";
        card.yy = "2040";
        card.cvv = card.zip = "123";
        card.country = "US";
        AppRun.await(AppApplication.getInstance().getApiClient().addCreditCard(card));
    }

    /** The payments home, opened from the map's drawer. */
    private static RentalActivity openPayments() {
        Intent map = new Intent(AppApplication.getInstance(), MainActivity.class).putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "MAP");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, map).setup().get();
        AppRun.settle(500);
        main.onNavigationItemSelected(find(main.getWindow().getDecorView(), NavigationView.class).getMenu().findItem(R.id.menu_payments_action));
        RentalActivity activity = Robolectric.buildActivity(RentalActivity.class, AppRun.nextStartedActivity()).setup().get();
        AppRun.settle(1500);
        return activity;
    }

    private static <T extends Fragment> T shown(RentalActivity activity, Class<T> type) {
        return shown(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static SubscriptionPlanActionDialog openPlans(RentalActivity activity, boolean cancel) {
        FragmentPaymentsBinding home = DataBindingUtil.getBinding(shown(activity, RentalPaymentsFragment.class).getView());
        home.getViewModel().getSubscriptionPlansButton().onClick();
        AppRun.settle(1500);
        SubscriptionPlansFragment plans = shown(activity, SubscriptionPlansFragment.class);
        if (cancel) {
            plans.viewModel.getRefreshTimer().onClick();
        } else {
            RecyclerView list = find(plans.getView(), RecyclerView.class);
            assertTrue("no plans listed", list.getChildCount() > 0);
            RentalItemBinding3 item = DataBindingUtil.getBinding(list.getChildAt(0));
            item.getViewModel().getSubscribeClicks().onClick();
        }
        AppRun.settle(500);
        return (SubscriptionPlanActionDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(SubscriptionPlanActionDialog.Companion.getTagKey());
    }

    @Test
    public void riderSubscribesToAPlanAndCancelsIt() throws Throwable {
        backend.state().setPurchasesPaid(true);
        signInWithCard(backend, "plans@example.com");
        RentalActivity activity = openPayments();

        SubscriptionPlanActionDialog dialog = openPlans(activity, false);
        dialog.viewModel.getConfirmState().onClick();
        AppRun.settle(1500);
        User user = AppRun.await(AppApplication.getInstance().getApiClient().getUser());
        assertNotNull("no subscription on the backend", user.subscription);
        dialog.viewModel.getOkState().onClick();
        AppRun.settle(1500);
        assertTrue("plan not shown", shows(shown(activity, RentalPaymentsFragment.class).getView(), user.subscription.getPlan().getName()));

        dialog = openPlans(activity, true);
        dialog.viewModel.getConfirmState().onClick();
        AppRun.settle(1500);
        user = AppRun.await(AppApplication.getInstance().getApiClient().getUser());
        assertTrue("subscription not canceled", user.subscription.isCanceled());
    }

    @Test
    public void historyListsTheRideAndTheSubscriptionAndOpensTheirDetails() throws Throwable {
        backend.state().setPurchasesPaid(true);
        signInWithCard(backend, "history@example.com");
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

        RentalActivity activity = openPayments();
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

    @Test
    public void refusedPaymentIsShownInTheDialogAndLeavesNoSubscription() throws Throwable {
        backend.state().setPurchasesPaid(false);
        signInWithCard(backend, "declined@example.com");
        RentalActivity activity = openPayments();

        SubscriptionPlanActionDialog dialog = openPlans(activity, false);
        dialog.viewModel.getConfirmState().onClick();
        AppRun.settle(1500);
        assertTrue("refusal not shown", shows(dialog.getView(), "The payment was declined."));
        assertNull(AppRun.await(AppApplication.getInstance().getApiClient().getUser()).subscription);
    }
}
