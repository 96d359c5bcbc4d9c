/*
 * Tests for renting a scooter from the map through the scooter list, ride charge, insufficient
 * battery, top-up and check list pages to a started ride, and for the pricing page shown as a
 * dialog. Each test builds its screens through open, which records their controllers so that
 * closeScreens can tear them down after the test. logOut clears the session before every test.
 * readyRider signs up and completes a rider through the app's client and sets the location
 * permission and GPS on Robolectric shadows. Views are found by their displayed text after the
 * content is laid out at a fixed size. page picks the last BaseFragment2 in the fragment manager.
 */
package com.zendatia.mobile.android.rental.controller;

import static com.zendatia.mobile.android.AppRun.await;
import static com.zendatia.mobile.android.AppRun.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.BackendTest;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.generated.BaseFragment2;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.RentPricingType;
import com.zendatia.mobile.android.common.rest.model.Scooter;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.main.controller.MainActivity;
import com.zendatia.mobile.android.profile.controller.ProfileActivity;
import com.zendatia.mobile.android.profile.model.CreditCardBundle;
import com.zendatia.mobile.android.profile.model.DrivingLicenseBundle;
import com.zendatia.mobile.android.profile.model.SignUpUserBundle;
import com.zendatia.mobile.android.rental.model.RentalBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

/**
 * Job 9, renting a scooter at a parking from the map to the started ride, with the checks before a
 * scooter is chosen; job 12, the pricing of the zones' packages.
 */
@RunWith(RobolectricTestRunner.class)
public class RentalFlowTest extends BackendTest {

    /**
     * Every controller built by open is added here, so that closeScreens destroys each screen a
     * test created, in the order it was opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** A rider or rent kept by an earlier test's app is logged out as the app logs out. */
    @Before
    public void logOut() {
        AppApplication.getInstance().clearSession();
    }

    /** The screens a test opened go away, with the receivers they registered. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through creation to resumed and visible before its controller
        // is recorded and the activity returned.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /**
     * A rider whose profile and training are complete, signed up through the app's client, with
     * the location permission granted and GPS on.
     */
    private static void readyRider(String email) throws Throwable {
        RestClient client = AppApplication.getInstance().getApiClient();
        SignUpUserBundle signUp = new SignUpUserBundle();
        signUp.email = email;
        signUp.password = "Secret123";
        signUp.firstName = "Ann";
        signUp.lastName = "Lee";
        signUp.agreement = true;
        // The sign-up carries a location. The phone is then verified with the SMS code that the
        // backend recorded for this email.
        await(client.signUp2(signUp, new LatLng(33.9996, -81.0327)));
        await(client.updatePhone("+18035550123"));
        await(client.verifyPhone(backend.state().lastSmsCode(email)));
        CreditCardBundle card = new CreditCardBundle();
        card.firstName = "Ann";
        card.lastName = "Lee";
        card.number = "4111111111111111";
        card.mm = "12";
        card.yy = "2040";
        card.cvv = "123";
        card.zip = "29201";
        card.country = "United States";
        await(client.addCreditCard(card));
        // A small 40 by 30 JPEG is written to a temporary file, so the licence upload has a real
        // image at photoPath.
        File photo = File.createTempFile("licence", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        DrivingLicenseBundle licence = new DrivingLicenseBundle();
        licence.firstName = "Ann";
        licence.lastName = "Lee";
        licence.licenseNumber = "D1234567";
        licence.expDate = "12/31/2035";
        licence.photoPath = photo.getPath();
        licence.confirmation = true;
        await(client.addDrivingLicence(licence));
        // Riding experience, tutorial, quiz and disclaimers are each marked done through the
        // client, completing the profile. A rider without these, as in the log-in test, gets the
        // fill-profile dialog instead.
        await(client.setRidingExperience("YES"));
        await(client.markTutorialWatched(true));
        await(client.markQuizSolved(true));
        await(client.acceptDisclaimers(true));
        // The permission grant and the enabled GPS provider are set on shadows, so the app's
        // location checks succeed without a device.
        shadowOf(AppApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) AppApplication.getInstance().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void riderSwitchesToAChargedScooterTopsUpAndStartsTheRent() throws Throwable {
        readyRider("rider@example.com");
        MainActivity main = open(MainActivity.class, new Intent(AppApplication.getInstance(),
                MainActivity.class).putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "MAP"));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(33.9996);
        here.setLongitude(-81.0327);
        // The location is fed straight into MainActivity's listener rather than through
        // LocationManager.
        main.onLocationChanged(here);
        settle(2000);
        RestClient client = AppApplication.getInstance().getApiClient();
        Zone zone = await(client.getAllZones())[0];
        Parking parking = await(client.getParkings(zone.id))[0];
        Map<String, Integer> ids = new HashMap<>();
        // Scooter ids are keyed by the side identifiers the list displays, so the backend's status
        // can be checked for the scooter a test tapped by label.
        for (Scooter scooter : await(client.getScooters(parking.id))) {
            ids.put(scooter.sideIdentifier, scooter.id);
        }

        // A parking's marker on the map opens its scooters as MapFragment does.
        RentalBundle bundle = RentalBundle.createEmptyInstance();
        bundle.parkingId = parking.id;
        bundle.zoneId = zone.id;
        RentalActivity.launch(main, "SCOOTERS", bundle, null);
        RentalActivity rental = open(RentalActivity.class, AppRun.nextStartedActivity());
        settle(2000);
        // Tapping a scooter in the list chooses it. The backend marks it rented, and the ride
        // charge page opens.
        click(rental, "ZA02");
        settle(2000);
        assertEquals("rented", backend.state().statusOfScooter(ids.get("ZA02")));
        assertTrue(page(rental) instanceof RideChargeFragment);

        // ZA02 has 35 %, the hour package needs 70 %.
        click(rental, "1h");
        settle(500);
        // click with a type picks the first visible, enabled Button in the page, which here is the
        // continue button after the 1h package.
        click(rental, Button.class);
        settle(1000);
        assertTrue(page(rental) instanceof InsufficientBatteryFragment);
        // Choosing another scooter returns to the list. The backend then holds ZA02 as
        // for_maintenance, and ZA01's pick goes to the top-up page because the balance is short.
        click(rental, rental.getString(R.string.screen_rental_insufficient_battery_choose_another));
        settle(2000);
        click(rental, "ZA01");
        settle(2500);
        assertEquals("for_maintenance", backend.state().statusOfScooter(ids.get("ZA02")));
        assertTrue(page(rental) instanceof TopUpAccountFragment);

        // the top-up page's rent refresh released ZA01: a start refused for the balance leaves it free
        try {
            // A start refused by the backend throws HttpException, whose user message is read
            // through ErrorMapper. The AssertionError is thrown only if the start succeeds.
            await(client.startRent(rental.getRentalBundle()));
            throw new AssertionError("the rent started without the balance");
        } catch (HttpException refused) {
            assertEquals("Top up your account first.", ErrorMapper.toErrorInfo(refused).userMsg);
        }
        assertEquals("available", backend.state().statusOfScooter(ids.get("ZA01")));
        // A current rent with id 0 is read as no rent being held.
        assertEquals(0, await(client.getCurrentRent()).id);

        // a top-up of exactly the hour's price
        backend.state().setPurchasesPaid(true);
        // The $10 offer is selected and then paid. The latest dialog is the summary, and
        // confirming it leads to the check list.
        click(rental, "$10");
        settle(300);
        click(rental, rental.getString(R.string.screen_rental_top_up_account_pay));
        settle(2500);
        assertEquals(1000, backend.state().balanceOf("rider@example.com"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(2000);
        assertTrue(page(rental) instanceof CheckListFragment);

        // Both check boxes are ticked by their labels before the start button, and the started
        // rent is the hour package: time_package with 3600 seconds.
        click(rental, "I wear a helmet");
        click(rental, "I checked the brakes");
        settle(300);
        click(rental, "Start the ride");
        settle(2500);
        Rent rent = await(client.getCurrentRent());
        assertEquals(ids.get("ZA01").intValue(), rent.scooterId);
        assertTrue(rent.startDate > 0);
        assertEquals(RentPricingType.time_package, rent.getPaymentModelType());
        assertEquals(3600, rent.paymentModel.getTimeIntervalInSeconds());
        assertEquals("renting", backend.state().statusOfScooter(ids.get("ZA01")));
        assertEquals(MainActivity.class.getName(), AppRun.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapOnTheRideChargeScreenAfterAPauseOpensOnePage() throws Throwable {
        readyRider("resumed.rider@example.com");
        MainActivity main = open(MainActivity.class, new Intent(AppApplication.getInstance(),
                MainActivity.class).putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "MAP"));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(33.9993);
        here.setLongitude(-81.0441);
        main.onLocationChanged(here);
        settle(2000);
        RestClient client = AppApplication.getInstance().getApiClient();
        Zone zone = await(client.getAllZones())[0];
        RentalBundle bundle = RentalBundle.createEmptyInstance();
        bundle.parkingId = await(client.getParkings(zone.id))[1].id;
        bundle.zoneId = zone.id;
        RentalActivity.launch(main, "SCOOTERS", bundle, null);
        RentalActivity rental = open(RentalActivity.class, AppRun.nextStartedActivity());
        settle(2000);
        click(rental, "ZB01");
        settle(2000);
        assertTrue(page(rental) instanceof RideChargeFragment);

        // The last opened controller is the RentalActivity, which is paused and resumed here. A
        // single tap afterwards must add exactly one back stack entry.
        opened.get(opened.size() - 1).pause().resume();
        settle(500);
        int pages = rental.getSupportFragmentManager().getBackStackEntryCount();
        click(rental, rental.getString(R.string.screen_rental_pricing_promo_code));
        settle(1000);
        assertEquals(pages + 1, rental.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void pricingShowsEachZonesPackages() throws Throwable {
        // The map's pricing button opens the pricing page as a dialog (MapFragment.openPricingDialog).
        Bundle dialog = new Bundle();
        dialog.putBoolean("IS_IN_DIALOG_MODE", true);
        Intent pricing = new Intent(AppApplication.getInstance(), RentalActivity.class)
                .putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "PRICING").putExtra("EXTRAS_FOR_PAGE_TO_SHOW_BUNDLE_TAG", dialog);
        RentalActivity rental = open(RentalActivity.class, pricing);
        settle(4000);
        assertNotNull(find(rental, "Riding per minute, you pay for at least 3 minutes."));
        // find returns the nearest clickable ancestor of the matching text, so the "Columbia"
        // label yields its Spinner.
        Spinner zones = (Spinner) find(rental, "Columbia");
        assertEquals("Columbia", zones.getSelectedItem());
        assertNotNull(find(rental, "30min"));
        assertNotNull(find(rental, "$10"));

        // Selecting the second zone switches the packages shown, and the per-minute minimum
        // changes from 3 to 5 minutes.
        zones.setSelection(1);
        settle(500);
        assertEquals("Key West", zones.getSelectedItem());
        assertNotNull(find(rental, "Riding per minute, you pay for at least 5 minutes."));
        assertNotNull(find(rental, "1h"));
    }
    /** Opens the scooter list of the first parking of the zone at that index in the backend's list. */
    private RentalActivity openScooters(int zoneIndex) throws Throwable {
        RestClient client = AppApplication.getInstance().getApiClient();
        Zone zone = await(client.getAllZones())[zoneIndex];
        RentalBundle bundle = RentalBundle.createEmptyInstance();
        bundle.zoneId = zone.id;
        bundle.parkingId = await(client.getParkings(zone.id))[0].id;
        // The bundle is wrapped with Parcels under RENTAL_BUNDLE, as the activity reads it, so the
        // scooter list opens without the main screen.
        Intent scooters = new Intent(AppApplication.getInstance(), RentalActivity.class)
                .putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "SCOOTERS").putExtra("RENTAL_BUNDLE", Parcels.wrap(bundle));
        RentalActivity rental = open(RentalActivity.class, scooters);
        settle(3000);
        return rental;
    }

    @Test
    public void aScooterPickAsksToLogInAndThenToCompleteTheProfile() throws Throwable {
        RentalActivity rental = openScooters(0);
        // No rider is signed in because logOut ran, so picking a scooter only shows the log-in
        // dialog. Its positive button opens ProfileActivity on the LOGIN page.
        click(rental, "ZA03");
        settle(300);
        assertNotNull(rental.getSupportFragmentManager().findFragmentByTag("LOG_IN_DIALOG_TAG"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(500);
        Intent login = AppRun.nextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("LOGIN", login.getStringExtra("PAGE_TO_SHOW_BUNDLE_TAG"));

        // The newly signed-in rider has no completed profile, so the second pick shows the
        // fill-profile dialog. The backend's third scooter stays available.
        AppRun.signIn(backend, "new.rider@example.com", "Secret123");
        shadowOf(AppApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) AppApplication.getInstance().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        rental = openScooters(0);
        click(rental, "ZA03");
        settle(300);
        assertNotNull(rental.getSupportFragmentManager().findFragmentByTag("FILL_PROFILE_DIALOG_TAG"));
        assertNull(rental.getSupportFragmentManager().findFragmentByTag("LOG_IN_DIALOG_TAG"));
        assertEquals("available", backend.state().statusOfScooter(backend.state().scooterIds().get(2)));
    }

    @Test
    public void aScooterListReloadedAfterAnotherRiderTookTheScooterShowsItRented() throws Throwable {
        RentalActivity rental = openScooters(1); // Key West
        assertNotNull(find(rental, "100%"));

        // another rider takes KW01; the list reloads when the connection comes back
        AppRun.signIn(backend, "other.rider@example.com", "Secret123");
        // Another rider chooses the backend's fifth scooter, then the session is cleared, and the
        // connection broadcast makes the list reload and show it as rented.
        await(AppApplication.getInstance().getApiClient().chooseScooter(backend.state().scooterIds().get(4)));
        AppApplication.getInstance().clearSession();
        rental.sendBroadcast(new Intent("com.zendatia.mobile.android.CONNECTION_AVAILABLE_ACTION"));
        settle(2000);
        assertNotNull(find(rental, "Rented"));
        assertNull(find(rental, "100%"));
    }
    /** The page the rental screen shows. */
    private static Fragment page(FragmentActivity activity) {
        // Each fragment that is a BaseFragment2 replaces the previous choice, so the most recently
        // listed page wins and fragments of other types, such as dialogs, are skipped. It returns
        // null when none is found.
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            shown = fragment instanceof BaseFragment2 ? fragment : shown;
        }
        return shown;
    }

    /** Clicks the first clickable view whose subtree shows the text, in the current page. */
    private static void click(Activity activity, String text) {
        View found = find(activity, text);
        // A missing view fails with the text it looked for, rather than a NullPointerException on
        // performClick.
        if (found == null) {
            throw new AssertionError("nothing shows " + text);
        }
        found.performClick();
    }

    /** The view showing the text, or its clickable parent, after laying out the page. */
    private static View find(Activity activity, String text) {
        // The content root is measured and laid out at an exact 1080 by 1920 before searching, so
        // containers that create or place their children during layout have them in place.
        View root = activity.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    /** Clicks the first visible, enabled view of the type in the current page. */
    private static void click(Activity activity, Class<? extends View> type) {
        View found = first(activity.findViewById(android.R.id.content), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        found.performClick();
    }

    /**
     * This is a pre-order, depth-first search. Subtrees that are not VISIBLE are skipped entirely,
     * and a disabled view of the type is passed over while its children are still searched.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view) && view.isEnabled()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T inner = first(((ViewGroup) view).getChildAt(i), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Children are searched before the view itself, and hidden subtrees are ignored. On a match
     * below, a clickable child is kept, and a view that is clickable takes over from a
     * non-clickable child. For example, a plain label inside a clickable Spinner inside a
     * clickable row yields the Spinner, while a label with no clickable ancestor yields the label
     * itself.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = find(((ViewGroup) view).getChildAt(i), text);
                if (inner != null) {
                    return inner.isClickable() || !view.isClickable() ? inner : view;
                }
            }
        }
        // Only a TextView or one of its subclasses whose whole text equals the string matches. A
        // ViewGroup with no matching descendant returns null.
        return view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
    }
}
