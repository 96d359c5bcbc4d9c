package com.zendatia.mobile.android.rental.controller;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.main.controller.MainActivity;
import com.zendatia.mobile.android.binding.FragmentPaymentsBinding;
import com.zendatia.mobile.android.binding.RentalItemBinding3;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.profile.model.CreditCardBundle;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** Job 14: from the payments home to the plans, subscribe to one, then cancel it. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPlansTest {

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
    static void signInWithCard(BackendServer backend, String email) throws Throwable {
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
    static RentalActivity openPayments() {
        Intent map = new Intent(AppApplication.getInstance(), MainActivity.class).putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "MAP");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, map).setup().get();
        AppRun.settle(500);
        main.onNavigationItemSelected(find(main.getWindow().getDecorView(), NavigationView.class).getMenu().findItem(R.id.menu_payments_action));
        RentalActivity activity = Robolectric.buildActivity(RentalActivity.class, AppRun.nextStartedActivity()).setup().get();
        AppRun.settle(1500);
        return activity;
    }

    static <T extends Fragment> T shown(RentalActivity activity, Class<T> type) {
        return shown(activity.getSupportFragmentManager(), type);
    }

    static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    static <T extends View> T find(View view, Class<T> type) {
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

    static boolean shows(View view, String text) {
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
}
