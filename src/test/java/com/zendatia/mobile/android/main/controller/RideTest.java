/*
 * Drives one full rental through the main screen against the backend from the base class. A rider
 * signs in, redeems a promo code and starts a rent directly through the REST client, and the rent
 * is saved before MainActivity opens so the map shows that ride. The test then presses controls
 * through the presenters and view models held by each top fragment. It checks the intents and
 * fragments that follow, and reads the scooter status and the balance back from the backend state.
 * Each screen is fetched again after a transition instead of reusing the one held before.
 */
package com.zendatia.mobile.android.main.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse2;
import com.zendatia.mobile.android.common.rest.model.RentPricingType;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.main.map.DashboardViewModel;
import com.zendatia.mobile.android.main.map.MapPresenter;
import com.zendatia.mobile.android.main.map.RateYourRidePresenter;
import com.zendatia.mobile.android.main.map.RentalSummaryPresenter;
import com.zendatia.mobile.android.main.map.ReportIssuePresenter;
import com.zendatia.mobile.android.main.map.TutorialViewModel;
import com.zendatia.mobile.android.rental.controller.RentalActivity;
import com.zendatia.mobile.android.rental.model.PaymentWrapper;
import com.zendatia.mobile.android.rental.model.RentalBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 10 and 11: a ride on the map (dashboard, switch, unlock and its tutorial, finish), then its summary, an issue report and the rating. */
@RunWith(RobolectricTestRunner.class)
public class RideTest extends MainScreenTest {

    private static final String EMAIL = "ride@example.com";
    @Test
    public void rideThenSummaryReportAndRating() throws Throwable {
        AppApplication app = AppApplication.getInstance();
        RestClient rest = app.getApiClient();
        // Location and storage permissions are granted before any screen opens, so no permission
        // request interrupts the ride.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoadResult login = AppRun.signIn(backend, EMAIL, "secret123");
        // signIn carries an Object[] in its LoadResult whose first element is the User; it is
        // synced and saved to storage so the app starts signed in.
        User.syncAndSave(app.getStorage(), rest, (User) ((Object[]) login.getData())[0]);
        // The promo code travels in the code field of an ErrorResponse2 object.
        ErrorResponse2 code = new ErrorResponse2();
        code.code = "WELCOME5";
        AppRun.await(rest.redeemPromoCode(code));
        // The first scooter the backend lists is rented; its id is kept to check its status after
        // the ride.
        int scooterId = backend.state().scooterIds().get(0);
        RentalBundle ride = RentalBundle.createEmptyInstance();
        ride.scooterId = scooterId;
        // The pricing type is per minute, and every numeric argument of the PaymentWrapper is
        // zero.
        ride.paymentWrapper = new PaymentWrapper(0, RentPricingType.per_minute, 0, 0, 0);
        // The started rent is saved to storage before MainActivity is shown, so the map opens on
        // this ride.
        app.getStorage().saveRent(AppRun.await(rest.startRent(ride)));

        Intent intent = new Intent(app, MainActivity.class).putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "MAP");
        ActivityController<MainActivity> main = AppRun.show(backend, MainActivity.class, intent);
        AppRun.settle(2000);
        MapFragment map = (MapFragment) top(main.get());
        MapPresenter presenter = (MapPresenter) field(map, "mapViewModel");
        // The dashboard is the map's first child fragment; its view model holds the label and cost
        // views checked below.
        DashboardViewModel dashboard = (DashboardViewModel) field(map.getChildFragmentManager().getFragments().get(0), "viewModel");
        assertTrue(String.valueOf(dashboard.scooterLabel.getText()), String.valueOf(dashboard.scooterLabel.getText()).endsWith("ZA01"));
        assertFalse(String.valueOf(dashboard.costText.getText()).isEmpty());

        // Pressing change only starts RentalActivity on its CHANGE_REASON page; the test reads
        // that intent and stays on the map.
        presenter.getChange().onClick();
        Intent change = AppRun.nextStartedActivity();
        assertEquals(RentalActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("CHANGE_REASON", change.getStringExtra("PAGE_TO_SHOW_BUNDLE_TAG"));

        presenter.getUnlock().onClick();
        AppRun.settle(2000);
        // Unlocking shows two tutorial pages, each a RentFragment, each advanced through its
        // progressVisible control; after the second the map is on top again.
        for (int page = 0; page < 2; page++) {
            Fragment tutorial = top(main.get());
            assertTrue(String.valueOf(tutorial), tutorial instanceof RentFragment);
            ((TutorialViewModel) field(tutorial, "viewModel")).progressVisible.onClick();
            AppRun.settle(1000);
        }
        // The map fragment is read again from the top of the stack after the tutorial, not reused
        // from before.
        map = (MapFragment) top(main.get());
        ((MapPresenter) field(map, "mapViewModel")).getReturnBack().onClick();
        AppRun.settle(1000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(3000);
        // The backend records the end: the scooter is available again and the rider's balance is
        // below 500.
        assertEquals("available", backend.state().statusOfScooter(scooterId));
        assertTrue(backend.state().balanceOf(EMAIL) < 500);

        Fragment summary = top(main.get());
        assertTrue(String.valueOf(summary), summary instanceof RentalSummaryFragment);
        RentalSummaryPresenter summaryModel = (RentalSummaryPresenter) field(summary, "viewModel");
        assertFalse(String.valueOf(summaryModel.getChargeView().getText()).isEmpty());
        // The issue report opens over the summary, and after submitting it the summary is on top
        // again.
        summaryModel.getReportIssueClicks().onClick();
        AppRun.settle(1000);
        Fragment report = top(main.get());
        assertTrue(String.valueOf(report), report instanceof ReportIssueFragment);
        ReportIssuePresenter reportModel = (ReportIssuePresenter) field(report, "viewModel");
        reportModel.summaryField.setText("Brakes squeak");
        reportModel.submitButton.onClick();
        AppRun.settle(2000);
        assertTrue(top(main.get()) instanceof RentalSummaryFragment);

        // The summary presenter is read again from the current top fragment before confirming.
        summaryModel = (RentalSummaryPresenter) field(top(main.get()), "viewModel");
        summaryModel.getConfirmClicks().onClick();
        AppRun.settle(2000);
        Fragment rate = top(main.get());
        assertTrue(String.valueOf(rate), rate instanceof RateYourRideFragment);
        RateYourRidePresenter rating = (RateYourRidePresenter) field(rate, "viewModel");
        // A four-star rating is chosen, and the submit control is checked to be enabled before it
        // is pressed.
        rating.getStar4().onClick();
        AppRun.settle(500);
        assertTrue(rating.getSubmitEnabled().isEnabled());
        rating.getSubmitEnabled().onClick();
        AppRun.settle(2000);
        // After the rating is sent, the main screen is back on the map.
        assertTrue(String.valueOf(top(main.get())), top(main.get()) instanceof MapFragment);
        main.pause().stop().destroy();
    }
}
