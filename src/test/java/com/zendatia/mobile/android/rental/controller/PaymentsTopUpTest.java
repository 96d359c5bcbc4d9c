/*
 * Tests for the payments home, prepaid top-up, automatic top-up, promo codes and the ride charge
 * step, run under Robolectric against the backend that BackendTest provides. Each test signs a
 * rider in, opens RentalActivity on one page and drives that page's views or data-binding view
 * models. It then checks both what the screen shows and what the backend recorded, such as
 * balances and the stored automatic top-up. The helper top finds the page currently shown, and
 * confirmMessage reads and dismisses the app's message dialog. Tests whose purchases must succeed
 * call backend.state().setPurchasesPaid(true) before buying, and the refusal test sets it false
 * first.
 */
package com.zendatia.mobile.android.rental.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.BackendTest;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.FragmentCheckListBinding;
import com.zendatia.mobile.android.binding.FragmentPaymentsBinding;
import com.zendatia.mobile.android.binding.RentalBinding;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.RentPricingType;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.profile.controller.ProfileActivity;
import com.zendatia.mobile.android.profile.model.CreditCardBundle;
import com.zendatia.mobile.android.rental.model.PaymentWrapper;
import com.zendatia.mobile.android.rental.model.RentalBundle;
import com.zendatia.mobile.android.rental.viewmodel.RentalPaymentsViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 13: payments home; top up (prepaid); automatic top-up; promo code; and job 9's ride charge step. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTopUpTest extends BackendTest {

    /** A signed-in rider with a card, on the payments home (as the drawer's payments item opens it). */
    private static RentalActivity openPayments(String email) throws Throwable {
        // The card is added before the page opens, so a top-up purchase reaches the backend
        // instead of the missing-card dialog that the refusal test checks.
        signInWithCard(email);
        // the drawer's payments item
        return launch("PAYMENTS", null);
    }

    private static void signInWithCard(String email) throws Throwable {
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
        // await blocks until the app's client call completes, so the card is stored before any
        // page asks for it.
        AppRun.await(AppApplication.getInstance().getApiClient().addCreditCard(card));
    }

    private static RentalActivity launch(String page, RentalBundle rental) {
        // RentalActivity.launch only starts an intent from a throwaway host activity;
        // nextStartedActivity captures that intent, and the real RentalActivity is built from it,
        // so the page name and rental extras arrive exactly as the app packs them.
        RentalActivity.launch(Robolectric.buildActivity(Activity.class).setup().get(), page, rental, null);
        RentalActivity activity = Robolectric.buildActivity(RentalActivity.class, AppRun.nextStartedActivity()).setup().get();
        // Callers inspect the page right away, so the page's start-up work is given time to run
        // before the activity is returned.
        AppRun.settle(2000);
        return activity;
    }

    /** A signed-in rider's first scooter as the scooter list passes it on; the map has stored the zones. */
    private static RentalBundle firstScooter(String email) throws Throwable {
        signInWithCard(email);
        RestClient client = AppApplication.getInstance().getApiClient();
        // The zones are fetched and saved to storage as the map would do, because the rental
        // screens read them from storage rather than from the bundle.
        Zone[] zones = AppRun.await(client.getAllZones());
        AppApplication.getInstance().getStorage().saveZones(zones);
        RentalBundle rental = new RentalBundle();
        // The bundle gets the backend's first scooter, that scooter's parking from the API and the
        // first zone's id, which is read through the realm accessor realmGet$id.
        rental.scooterId = backend.state().scooterIds().get(0);
        rental.parkingId = AppRun.await(client.getParkingId(rental.scooterId));
        rental.zoneId = zones[0].realmGet$id();
        return rental;
    }

    /** The page shown on top, whatever else (dialogs) the manager holds. */
    private static Fragment top(RentalActivity activity) {
        // Pending fragment transactions are run first, so a page that was just committed appears
        // in getFragments.
        activity.getSupportFragmentManager().executePendingTransactions();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The loop walks from the end because later-added fragments are listed last, and the
        // visibility, view and parent checks skip fragments that are hidden or have no view
        // attached. It returns null when none qualifies.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible() && fragments.get(i).getView() != null && fragments.get(i).getView().getParent() != null) {
                return fragments.get(i);
            }
        }
        return null;
    }

    @Test
    public void topUpFromPaymentsHomeChargesTheCardAndRaisesTheBalance() throws Throwable {
        RentalActivity activity = openPayments("topup@example.com");
        backend.state().setPurchasesPaid(true);
        // The top-up click is driven through the view model's click handler rather than a view,
        // and it opens TopUpAccountFragment.
        payments(activity).getTopUpClicks().onClick();
        AppRun.settle(1500);

        buyFirstTopUp(activity);

        // A balance of 1000 cents matches the "$10.00" the payments home shows afterwards, once
        // the purchase has returned the user to RentalPaymentsFragment.
        assertEquals(1000, backend.state().balanceOf("topup@example.com"));
        assertTrue(String.valueOf(top(activity)), top(activity) instanceof RentalPaymentsFragment);
        assertEquals("$10.00", payments(activity).getTotalBalanceText().getText().toString());
    }

    private static void buyFirstTopUp(RentalActivity activity) {
        Fragment topUp = top(activity);
        assertTrue(String.valueOf(topUp), topUp instanceof TopUpAccountFragment);
        // The first child of the page's root is treated as the list of offers, and its last child
        // is clicked. Both casts throw if the page's layout no longer matches.
        ViewGroup list = (ViewGroup) ((ViewGroup) topUp.getView()).getChildAt(0);
        list.getChildAt(list.getChildCount() - 1).performClick();
        AppRun.settle(2000);
    }

    private static RentalPaymentsViewModel payments(RentalActivity activity) {
        // This assumes the top page is the payments page. Otherwise the binding found on its view
        // is of another type and the cast fails.
        return DataBindingUtil.<FragmentPaymentsBinding>getBinding(top(activity).getView()).getViewModel();
    }

    @Test
    public void refusedPurchasesShowTheRefusalAndChangeNothing() throws Throwable {
        // The test has three stages. A rider with no card is sent to the profile's card page. A
        // rider with a card has the purchase declined and stays on the top-up page. Switching on
        // automatic top-up is declined as well.
        backend.state().setPurchasesPaid(false); // the class's other tests set it paid
        // without a card no request is sent: the dialog leads to the profile's card page
        AppRun.signIn(backend, "nocard@example.com", "secret1");
        RentalActivity noCard = launch("PAYMENTS", null);
        payments(noCard).getTopUpClicks().onClick();
        AppRun.settle(1500);
        buyFirstTopUp(noCard);
        ((AlertDialog) ((DialogFragment) noCard.getSupportFragmentManager().findFragmentByTag("MISSING_CREDIT_CARD_TAG"))
                .getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(500);
        Intent profile = AppRun.nextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("CREDIT_CARD", profile.getStringExtra("PAGE_TO_SHOW_BUNDLE_TAG"));
        assertEquals(0, backend.state().balanceOf("nocard@example.com"));

        RentalActivity activity = openPayments("declined@example.com");
        payments(activity).getTopUpClicks().onClick();
        AppRun.settle(1500);
        buyFirstTopUp(activity);
        // A declined purchase leaves the rider on TopUpAccountFragment with a zero balance. The
        // page only returns home after a paid top-up.
        assertEquals("The payment was declined.", confirmMessage(activity));
        assertEquals(0, backend.state().balanceOf("declined@example.com"));
        assertTrue(top(activity) instanceof TopUpAccountFragment);

        // Going back returns to the payments home, whose automatic top-up entry is found and
        // tapped by its displayed string.
        activity.onBackPressed();
        AppRun.settle(1000);
        AppRun.tap(top(activity).getView(), activity.getString(R.string.screen_rental_payments_automatic_top_up));
        AppRun.settle(1000);
        ((ViewGroup) top(activity).getView()).getChildAt(1).performClick();
        AppRun.settle(1500);
        assertEquals("The payment was declined.", confirmMessage(activity));
        assertNull(user().topUpDetail);
    }

    private static User user() throws Throwable {
        // The user is read fresh through the API, so assertions check what the backend stored
        // rather than what a view model holds.
        return AppRun.await(AppApplication.getInstance().getApiClient().getUser());
    }

    @Test
    public void automaticTopUpIsSwitchedOnForTheChosenAmountAndOff() throws Throwable {
        RentalActivity activity = openPayments("auto@example.com");
        backend.state().setPurchasesPaid(true);
        AppRun.tap(top(activity).getView(), activity.getString(R.string.screen_rental_payments_automatic_top_up));
        AppRun.settle(1000);
        Fragment page = top(activity);
        assertTrue(String.valueOf(page), page instanceof PaymentsFragment);
        ViewGroup root = (ViewGroup) page.getView();

        // Switching automatic top-up on stores 1000 cents by default. Picking the list entry at
        // adapter position 1 then changes it to 2000.
        root.getChildAt(1).performClick();
        AppRun.settle(1500);
        assertEquals(1000, user().topUpDetail.priceInCents);

        RecyclerView list = (RecyclerView) root.getChildAt(3);
        // findViewHolderForAdapterPosition returns null for positions that are not bound, so the
        // list is scrolled and allowed to settle before the holder is looked up.
        list.scrollToPosition(1);
        AppRun.settle(200);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppRun.settle(1500);
        assertEquals(2000, user().topUpDetail.priceInCents);

        // a ride started short of balance buys the automatic top-up, as the app expects
        RentalBundle ride = RentalBundle.createEmptyInstance();
        ride.scooterId = backend.state().scooterIds().get(1);
        // The ride is started directly through the API with a per-minute payment wrapper of zeros,
        // bypassing the screens. Its effect is read back from the user's totalBalance, which is
        // cast so that assertEquals compares ints.
        ride.paymentWrapper = new PaymentWrapper(0, RentPricingType.per_minute, 0, 0, 0);
        AppRun.await(AppApplication.getInstance().getApiClient().startRent(ride));
        assertEquals(2200, (int) user().totalBalance);

        // A second click on the same control switches automatic top-up off, and the backend then
        // reports no topUpDetail.
        root.getChildAt(1).performClick();
        AppRun.settle(1500);
        assertNull(user().topUpDetail);
    }

    /**
     * This requires the promo code page on top. The code is typed into the edit text of the first
     * child's TextInputLayout, the root's last child is clicked to submit it, and the answer
     * dialog's text is returned.
     */
    private static String submit(RentalActivity activity, String code) {
        Fragment promo = top(activity);
        assertTrue(String.valueOf(promo), promo instanceof PromoCodeFragment);
        ViewGroup root = (ViewGroup) promo.getView();
        ((TextInputLayout) root.getChildAt(0)).getEditText().setText(code);
        root.getChildAt(root.getChildCount() - 1).performClick();
        AppRun.settle(1500);
        return confirmMessage(activity);
    }

    /** The message dialog's text, confirmed with its button. */
    private static String confirmMessage(RentalActivity activity) {
        // findFragmentByTag returns null when no message dialog is showing, so this fails with a
        // NullPointerException rather than returning an empty message.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("MESSAGE_DIALOG_TAG")).getDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The dialog is confirmed so that it no longer covers the page for the next step, and the
        // short settle lets the dismissal finish.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(500);
        return message;
    }

    @Test
    public void redeemedCodeCreditsTheBalanceAndAUsedCodeIsRefused() throws Throwable {
        RentalActivity activity = openPayments("promo@example.com");
        payments(activity).getPromoCodeClicks().onClick();
        AppRun.settle(500);

        String announced = submit(activity, "welcome5");
        assertTrue(announced, announced.contains("$5"));
        assertEquals(500, backend.state().balanceOf("promo@example.com"));
        assertTrue(top(activity) instanceof RentalPaymentsFragment);

        payments(activity).getPromoCodeClicks().onClick();
        AppRun.settle(500);
        // The upper-case code is refused as already used, so the backend treats codes without
        // regard to case. A refused code leaves the balance at 500 and the rider on
        // PromoCodeFragment, whereas success returned to the payments home.
        assertEquals("This promo code was already used.", submit(activity, "WELCOME5"));
        assertEquals(500, backend.state().balanceOf("promo@example.com"));
        assertTrue(top(activity) instanceof PromoCodeFragment);
    }

    @Test
    public void chosenPackageWithTooLittleBalanceGoesThroughTheTopUpToTheCheckList() throws Throwable {
        RentalBundle rental = firstScooter("charge@example.com");
        // The vehicle type comes from the chooseScooter response and is copied into the bundle
        // before the ride charge page is launched with it.
        rental.vehicleType = AppRun.await(AppApplication.getInstance().getApiClient().chooseScooter(rental.scooterId)).vehicleType;
        RentalActivity activity = launch("RIDE_CHARGE", rental);

        RentalBinding charge = DataBindingUtil.getBinding(top(activity).getView());
        // clickable picks the first view with a click listener inside the first package row,
        // whichever inner view holds the listener.
        clickable(charge.recyclerView.getChildAt(0)).performClick();
        AppRun.settle(500);
        charge.getViewModel().getRideHeaderText().onClick(); // the continue button's click (the binding keeps the button private)
        AppRun.settle(1000);

        Fragment next = top(activity);
        assertTrue(String.valueOf(next), next instanceof TopUpAccountFragment);
        // Choosing the package with a zero balance passes a total price of 600 to the top-up page
        // through its arguments. The key is read through the Kotlin companion object's getter.
        assertEquals(600, next.getArguments().getInt(TopUpAccountFragment.Companion.getTOTAL_PRICE_KEY()));

        // the top-up's summary leads on to the check-list
        backend.state().setPurchasesPaid(true);
        buyFirstTopUp(activity);
        // After the purchase, TopUpSummaryDialog appears under its tagKey, and its positive button
        // leads on to CheckListFragment instead of back to the payments home.
        AlertDialog summary = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TopUpSummaryDialog.tagKey)).getDialog();
        String message = ((TextView) summary.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("$10"));
        summary.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(1000);
        assertTrue(String.valueOf(top(activity)), top(activity) instanceof CheckListFragment);

        // the top-up's rent refresh released the chosen scooter; the helmet report is still taken (a refusal shows its text)
        DataBindingUtil.<FragmentCheckListBinding>getBinding(top(activity).getView()).startButton.performClick();
        AppRun.settle(300);
        ((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("HELMET_DIALOG_TAG"))
                .getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(1500);
        // The helmet dialog's positive button leads to a message dialog whose text is expected to
        // be empty.
        assertEquals("", confirmMessage(activity));
    }

    /** A scooter the backend no longer knows: the ride charge page tells the failed request instead of showing defaults. */
    @Test
    public void rideChargeTellsAPricingRequestThatFailed() throws Throwable {
        RentalBundle rental = firstScooter("gone@example.com");
        // The id 999999 is one the backend does not know, so the pricing request fails and its
        // HTTP status text is shown in the message dialog.
        rental.scooterId = 999999;
        RentalActivity activity = launch("RIDE_CHARGE", rental);
        assertEquals("HTTP 404 Not Found", confirmMessage(activity));
    }

    /**
     * This is a depth-first, pre-order search. It returns the view itself if it has click
     * listeners, otherwise the first such descendant, or null when none exists. For a view that is
     * not a ViewGroup, the loop condition ends the search at once.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
