/*
 * Robolectric tests that drive the rental payment screens against the backend that BackendTest
 * provides. Each rider is signed in and given a card through the app's own API client, and many
 * purchases are made directly through that client. The screens are then opened from the map's
 * drawer and tapped by their visible text, with an AppRun.settle call after each action before
 * anything is asserted. Activities are built with Robolectric controllers and kept in a static
 * list so the @After method can tear them down. Backend state, such as whether purchases are paid,
 * is set before sign-in, and the results of screen actions are checked through getUser.
 */
package com.zendatia.mobile.android.rental.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.BackendTest;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.RentalItemBinding3;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse2;
import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.RentPricingType;
import com.zendatia.mobile.android.common.rest.model.RidePaymentOptions;
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DurationFormatter;
import com.zendatia.mobile.android.main.controller.MainActivity;
import com.zendatia.mobile.android.profile.model.CreditCardBundle;
import com.zendatia.mobile.android.rental.model.PaymentWrapper;
import com.zendatia.mobile.android.rental.model.RentalBundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/** From the payments home: job 13, its automatic top-up row; job 14, subscribe to a plan and cancel it; job 15, the payment history and its details. */
@RunWith(RobolectricTestRunner.class)
public class RentalPaymentsFragmentTest extends BackendTest {

    /**
     * Newest controller first, because started() inserts at index 0, so teardown destroys the
     * rental screen before the MainActivity that launched it; static, so it must be emptied after
     * every test.
     */
    private static final List<ActivityController<?>> controllers = new ArrayList<>();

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
        // The card is registered through the same client the screens use, before any screen opens,
        // so the payments home and the purchases below find a card on file.
        AppRun.await(AppApplication.getInstance().getApiClient().addCreditCard(card));
    }

    /** The payments home, opened from the map's drawer. */
    private static RentalActivity openPayments() {
        // The extra makes MainActivity open on its map page, where the drawer holding the payments
        // item lives.
        Intent map = new Intent(AppApplication.getInstance(), MainActivity.class).putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "MAP");
        MainActivity main = started(Robolectric.buildActivity(MainActivity.class, map));
        AppRun.settle(500);
        // The drawer's payments item is handed straight to the activity's listener instead of
        // opening the drawer; find returns the first NavigationView in the window, so a null here
        // would mean the layout has none.
        main.onNavigationItemSelected(find(main.getWindow().getDecorView(), NavigationView.class).getMenu().findItem(R.id.menu_payments_action));
        // Robolectric does not launch the intent MainActivity fires, so the intent is taken from
        // AppRun.nextStartedActivity and the RentalActivity is built from it by hand.
        RentalActivity activity = started(Robolectric.buildActivity(RentalActivity.class, AppRun.nextStartedActivity()));
        AppRun.settle(1500);
        return activity;
    }

    /**
     * setup() drives the controller through create, start and resume; recording it before
     * returning means every activity a test opens is destroyed by destroyActivities even if the
     * test fails later.
     */
    private static <A extends Activity> A started(ActivityController<A> controller) {
        controllers.add(0, controller.setup());
        return controller.get();
    }

    /** Their screens' receivers and requests end with them, before the next test's application. */
    @After
    public void destroyActivities() {
        // Each activity is paused, stopped and destroyed in the list's newest-first order, and the
        // list is then cleared.
        controllers.forEach(controller -> controller.pause().stop().destroy());
        controllers.clear();
    }

    private static <T extends Fragment> T shown(RentalActivity activity, Class<T> type) {
        return shown(activity.getSupportFragmentManager(), type);
    }

    /**
     * Only a resumed fragment counts, so a screen still on the back stack behind another is
     * skipped and this tells which one is in front; when none matches, it fails the test with the
     * type's name instead of returning null.
     */
    private static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /**
     * Depth-first, in child order: the view itself is returned if it matches, otherwise the first
     * matching descendant, and null when the tree has none.
     */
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
        return AppRun.showing(view, text) != null;
    }

    /**
     * With cancel false, it subscribes to the first listed plan after checking its price and
     * free-time texts; with cancel true, it clicks the view model's getRefreshTimer() listener
     * instead of a row. Either way the confirmation dialog is found by its tag, its confirm button
     * is tapped, and the dialog is returned still open so the caller can check the backend before
     * pressing OK.
     */
    private static SubscriptionPlanActionDialog confirmOnPlans(RentalActivity activity, boolean cancel) {
        AppRun.tap(shown(activity, RentalPaymentsFragment.class).getView(), activity.getString(R.string.screen_rental_payments_subscription_plans));
        AppRun.settle(1500);
        SubscriptionPlansFragment plans = shown(activity, SubscriptionPlansFragment.class);
        if (cancel) {
            plans.viewModel.getRefreshTimer().onClick();
        } else {
            RecyclerView list = find(plans.getView(), RecyclerView.class);
            assertTrue("no plans listed", list.getChildCount() > 0);
            RentalItemBinding3 item = DataBindingUtil.getBinding(list.getChildAt(0));
            assertTrue("cents of the monthly price not shown", shows(list.getChildAt(0), ".99"));
            // The overage text of the first plan must end with the short-unit duration text built
            // by the same formatter the app uses, so a change in units or wording does not break
            // the comparison.
            String freeTime = new DurationFormatter(1800).setShortUnits(true).build().toString();
            assertTrue("free time missing", item.getViewModel().getOveragePrice().getText().toString().endsWith(freeTime));
            item.getViewModel().getSubscribeClicks().onClick();
        }
        AppRun.settle(500);
        // The dialog is looked up in the activity's own fragment manager, not in the plans
        // fragment's child manager.
        SubscriptionPlanActionDialog dialog = (SubscriptionPlanActionDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(SubscriptionPlanActionDialog.Companion.getTagKey());
        AppRun.tap(dialog.getView(), activity.getString(cancel ? R.string.screen_rental_subscription_plans_cancel_plan
                : R.string.screen_rental_subscription_plans_action_subscribe));
        AppRun.settle(1500);
        return dialog;
    }

    private static RentalActivity riderOnPayments(String email, boolean paid) throws Throwable {
        // Set before sign-in so every purchase this rider makes, from the screens or the client,
        // is paid or refused as the test needs.
        backend.state().setPurchasesPaid(paid);
        signInWithCard(backend, email);
        return openPayments();
    }

    /** A new rider, with no subscription, finds the plans on the payments home. */
    @Test
    public void riderSubscribesToAPlanAndCancelsIt() throws Throwable {
        RentalActivity activity = riderOnPayments("plans@example.com", true);
        SubscriptionPlanActionDialog dialog = confirmOnPlans(activity, false);
        // The backend is read while the dialog is still open, so the subscription must already
        // exist once the confirm tap has settled, before OK closes the dialog.
        User user = AppRun.await(AppApplication.getInstance().getApiClient().getUser());
        assertNotNull("no subscription on the backend", user.subscription);
        dialog.viewModel.getOkState().onClick();
        AppRun.settle(1500);
        assertTrue("plan not shown", shows(shown(activity, RentalPaymentsFragment.class).getView(), user.subscription.getPlan().getName()));

        dialog = confirmOnPlans(activity, true);
        user = AppRun.await(AppApplication.getInstance().getApiClient().getUser());
        // After canceling, the rider still has a subscription, now flagged as canceled, whose end
        // date feeds the expiry text below.
        assertTrue("subscription not canceled", user.subscription.isCanceled());
        dialog.viewModel.getOkState().onClick();
        AppRun.settle(1000);
        // The expected expiry text is built from the backend's end date with the same template and
        // formatters the screen uses, so only a wrong date or a missing line fails it.
        String expires = new DescriptionFormatter().fillTemplate(activity.getString(R.string.screen_rental_subscription_plans_subscription_expires),
                new DateFormatter(user.subscription.getEndDatetime()).build()).toString();
        assertTrue("expiry not shown", shows(shown(activity, SubscriptionPlansFragment.class).getView(), expires));
    }

    @Test
    public void historyListsTheRideAndTheSubscriptionAndOpensTheirDetails() throws Throwable {
        backend.state().setPurchasesPaid(true);
        signInWithCard(backend, "history@example.com");
        RestClient client = AppApplication.getInstance().getApiClient();
        Zone zone = AppRun.await(client.getAllZones())[0];
        SubscriptionPlan plan = AppRun.await(client.getSubscriptionPlansForZone(zone.realmGet$id()))[0];
        AppRun.await(client.buySubscription(plan.getId()));
        PrepaidTopUp topUp = AppRun.await(client.getPrepaidTopUps())[0];
        AppRun.await(client.buyPrepaidTopUp(topUp.getId(), new RidePaymentOptions()));
        // The redeem call takes an ErrorResponse2 whose code field carries the promo code.
        ErrorResponse2 promo = new ErrorResponse2();
        promo.code = "WELCOME5";
        AppRun.await(client.redeemPromoCode(promo));
        RentalBundle ride = RentalBundle.createEmptyInstance();
        int parking = AppRun.await(client.getParkings(zone.realmGet$id()))[0].realmGet$id();
        ride.scooterId = AppRun.await(client.getScooters(parking))[0].id;
        ride.paymentWrapper = new PaymentWrapper(0, RentPricingType.per_minute, 0, 0, 0);
        Rent rent = AppRun.await(client.startRent(ride));
        // stopRent returns the finished rent; its totalCharge is what the ride's detail screen
        // must show.
        rent = AppRun.await(client.stopRent(ride.scooterId, rent.id));

        // Read after every purchase and the ride, so the home screen must show the balance they
        // left.
        String balance = new CurrencyFormatter(AppRun.await(client.getUser()).totalBalance).build().toString();
        RentalActivity activity = openPayments();
        View homeView = shown(activity, RentalPaymentsFragment.class).getView();
        assertTrue("balance not shown", shows(homeView, balance));
        AppRun.tap(homeView, activity.getString(R.string.screen_rental_payment_history_title));
        AppRun.settle(2000);
        PaymentHistoryFragment history = shown(activity, PaymentHistoryFragment.class);
        // Parallel arrays: row i of the cash tab must open details[i] and show texts[i]. The
        // top-up, promo and ride were made in that order, so the expected rows are ride, promo,
        // top-up, newest first, and the subscription stays out of this tab, which leaves three
        // rows.
        Class<?>[] details = {RentDetailsFragment.class, PromoCodeDetailsFragment.class, CreditDetailsFragment.class};
        String[] texts = {new CurrencyFormatter(rent.totalCharge).build().toString(), "WELCOME5",
                new CurrencyFormatter(topUp.getPriceInCents()).build().toString()};
        for (int i = 0; i < details.length; i++) {
            // The list is looked up again on each pass because returning from a detail screen
            // rebuilds the history's views.
            RecyclerView cash = find(shown(history.getChildFragmentManager(), PaymentHistoryZappCashFragment.class).getView(), RecyclerView.class);
            assertEquals(3, cash.getChildCount());
            cash.getChildAt(i).performClick();
            AppRun.settle(1500);
            assertTrue(texts[i] + " not shown", shows(shown(activity, details[i].asSubclass(Fragment.class)).getView(), texts[i]));
            activity.onBackPressed();
            AppRun.settle(500);
            history = shown(activity, PaymentHistoryFragment.class);
        }
        // Page 1 of the pager is the subscription tab, which must hold the single plan bought
        // above.
        find(history.getView(), ViewPager.class).setCurrentItem(1);
        AppRun.settle(1500);
        RecyclerView plans = find(shown(history.getChildFragmentManager(), PaymentHistorySubscriptionFragment.class).getView(), RecyclerView.class);
        assertTrue("subscription history is empty", plans.getChildCount() == 1);
        plans.getChildAt(0).performClick();
        AppRun.settle(1000);
        assertTrue("plan not shown", shows(shown(activity, PaymentSubscriptionFragment.class).getView(), plan.getName()));
    }

    /** Twelve top-ups, and twelve subscriptions, fill more than the first page of ten; the other two, loaded on scrolling to its end, show below it though the list went back up meanwhile. */
    @Test
    public void historyAppendsTheNextPageWhenScrolledToItsEnd() throws Throwable {
        RentalActivity activity = riderOnPayments("pages@example.com", true);
        RestClient client = AppApplication.getInstance().getApiClient();
        PrepaidTopUp topUp = AppRun.await(client.getPrepaidTopUps())[0];
        Zone zone = AppRun.await(client.getAllZones())[0];
        SubscriptionPlan plan = AppRun.await(client.getSubscriptionPlansForZone(zone.realmGet$id()))[0];
        // Each round adds one top-up and one subscription purchase, canceled before the next
        // round, leaving twelve entries for each tab.
        for (int i = 0; i < 12; i++) {
            AppRun.await(client.buyPrepaidTopUp(topUp.getId(), new RidePaymentOptions()));
            AppRun.await(client.buySubscription(plan.getId()));
            AppRun.await(client.cancelSubscription());
        }
        AppRun.tap(shown(activity, RentalPaymentsFragment.class).getView(), activity.getString(R.string.screen_rental_payment_history_title));
        AppRun.settle(2000);
        PaymentHistoryFragment history = shown(activity, PaymentHistoryFragment.class);
        Class<?>[] tabs = {PaymentHistoryZappCashFragment.class, PaymentHistorySubscriptionFragment.class};
        for (int tab = 0; tab < tabs.length; tab++) {
            find(history.getView(), ViewPager.class).setCurrentItem(tab);
            AppRun.settle(1500);
            RecyclerView list = find(shown(history.getChildFragmentManager(), tabs[tab].asSubclass(Fragment.class)).getView(), RecyclerView.class);
            // Scrolling to the end asks for the next page; scrolling straight back up before it
            // arrives, then settling, checks that the late rows still go below the first ten.
            list.scrollBy(0, 10000);
            list.scrollBy(0, -10000);
            AppRun.settle(1500);
            list.scrollBy(0, 10000);
            AppRun.settle(500);
            // Ten rows from the first page plus two appended make 12 items at positions 0 to 11,
            // so after the last scroll the last visible position must be 11.
            assertEquals(12, list.getAdapter().getItemCount());
            assertEquals(11, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        }
    }

    @Test
    public void refusedPaymentIsShownInTheDialogAndLeavesNoSubscriptionNorHistory() throws Throwable {
        // Purchases are refused for this rider, so the subscribe attempt fails on the backend.
        RentalActivity activity = riderOnPayments("declined@example.com", false);
        SubscriptionPlanActionDialog dialog = confirmOnPlans(activity, false);
        assertTrue("refusal not shown", shows(dialog.getView(), "The payment was declined."));
        assertNull(AppRun.await(AppApplication.getInstance().getApiClient().getUser()).subscription);

        // One back press must leave the payments home resumed in front again.
        activity.onBackPressed();
        AppRun.settle(500);
        View homeView = shown(activity, RentalPaymentsFragment.class).getView();
        AppRun.tap(homeView, activity.getString(R.string.screen_rental_payment_history_title));
        AppRun.settle(2000);
        PaymentHistoryFragment history = shown(activity, PaymentHistoryFragment.class);
        // With the only purchase refused, the cash tab must show the empty-history text rather
        // than rows.
        assertTrue("empty history not told", shows(shown(history.getChildFragmentManager(), PaymentHistoryZappCashFragment.class).getView(),
                activity.getString(R.string.screen_rental_payment_history_empty)));
    }
}
