package com.zendatia.mobile.android.rental.controller;

import static com.zendatia.mobile.android.AppRun.await;
import static com.zendatia.mobile.android.AppRun.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.main.controller.MainActivity;
import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.rental.model.RentalBundle;
import com.zendatia.mobile.android.main.controller.ParkingListFragment;
import com.zendatia.mobile.android.profile.model.CreditCardBundle;
import com.zendatia.mobile.android.profile.model.DrivingLicenseBundle;
import com.zendatia.mobile.android.profile.model.SignUpUserBundle;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RentalFlowTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** A rider whose profile and training are complete, signed up through the app's client. */
    static void readyRider(String email) throws Throwable {
        RestClient client = AppApplication.getInstance().getApiClient();
        SignUpUserBundle signUp = new SignUpUserBundle();
        signUp.email = email;
        signUp.password = "Secret123";
        signUp.firstName = "Ann";
        signUp.lastName = "Lee";
        signUp.agreement = true;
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
        await(client.setRidingExperience("YES"));
        await(client.markTutorialWatched(true));
        await(client.markQuizSolved(true));
        await(client.acceptDisclaimers(true));
    }

    /** Clicks the first clickable view whose subtree shows the text, in the current page. */
    static void click(android.app.Activity activity, String text) {
        View root = activity.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("nothing shows " + text);
        }
        found.performClick();
    }

    /** Clicks the first visible, enabled view of the type in the current page. */
    static void click(android.app.Activity activity, Class<? extends View> type) {
        View found = first(activity.findViewById(android.R.id.content), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        found.performClick();
    }

    private static View first(View view, Class<? extends View> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view) && view.isEnabled()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View inner = first(((ViewGroup) view).getChildAt(i), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The text of the snackbar showing, or null. */
    static String snack(android.app.Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static void dump(View v, String indent) {
        System.out.println("DUMP" + indent + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " click=" + v.isClickable()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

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
        return view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
    }

    @Test
    public void riderRentsAScooterFromTheParkingList() throws Throwable {
        ShadowLog.stream = System.out;
        readyRider("rider@example.com");
        shadowOf(AppApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) AppApplication.getInstance().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Intent parkings = new Intent(AppApplication.getInstance(), MainActivity.class)
                .putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "MAP");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, parkings).setup().get();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(33.9996);
        here.setLongitude(-81.0327);
        main.onLocationChanged(here);
        settle(2000);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f);
        RestClient client = AppApplication.getInstance().getApiClient();
        Zone zone = await(client.getAllZones())[0];
        Parking parking = await(client.getParkings(zone.id))[0];
        System.out.println("ZONE " + zone.id + " stored " + StorageManager.getInstance(main).getZone(zone.id) + " parking " + parking.id + " " + parking.name);
        RentalBundle bundle = RentalBundle.createEmptyInstance();
        bundle.parkingId = parking.id;
        bundle.zoneId = zone.id;
        RentalActivity.launch(main, "SCOOTERS", bundle, null);
        RentalActivity rental = Robolectric.buildActivity(RentalActivity.class, AppRun.nextStartedActivity()).setup().get();
        settle(2000);
        for (Fragment f : rental.getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f);
        click(rental, "ZA02");
        settle(2000);
        for (Fragment f : rental.getSupportFragmentManager().getFragments()) System.out.println("FRAG2 " + f);
        System.out.println("SNACK " + snack(rental));
        for (Fragment f : rental.getSupportFragmentManager().getFragments()) System.out.println("FRAG3 " + f);
        settle(3000);
        View content = rental.findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        click(rental, "30min");
        settle(500);
        click(rental, Button.class);
        settle(1500);
        for (Fragment f : rental.getSupportFragmentManager().getFragments()) System.out.println("FRAG4 " + f);
        click(rental, "Insufficient battery choose another");
        settle(2500);
        click(rental, "ZA01");
        settle(2500);
        for (Fragment f : rental.getSupportFragmentManager().getFragments()) System.out.println("FRAG5 " + f);
        System.out.println("SNACK " + snack(rental));
        System.out.println("RENT " + await(AppApplication.getInstance().getApiClient().getCurrentRent()) + " bundle " + rental.getRentalBundle());
        backend.state().setPurchasesPaid(true);
        click(rental, "$10");
        settle(300);
        click(rental, "Top up account pay");
        settle(2500);
        for (Fragment f : rental.getSupportFragmentManager().getFragments()) System.out.println("FRAG6 " + f);
        System.out.println("SNACK " + snack(rental) + " balance " + backend.state().balanceOf("rider@example.com"));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle(2000);
        for (Fragment f : rental.getSupportFragmentManager().getFragments()) System.out.println("FRAG7 " + f);
        click(rental, "I wear a helmet");
        click(rental, "I checked the brakes");
        settle(300);
        dump(rental.findViewById(android.R.id.content), "");
        click(rental, "Start the ride");
        settle(2500);
        System.out.println("SNACK " + snack(rental) + " balance " + backend.state().balanceOf("rider@example.com"));
        System.out.println("RENT " + await(AppApplication.getInstance().getApiClient().getCurrentRent()));
        System.out.println("NEXT " + org.robolectric.Shadows.shadowOf(AppApplication.getInstance()).getNextStartedActivity());
        for (int id : backend.state().scooterIds()) System.out.println("SC " + id + " " + backend.state().statusOfScooter(id));

    }
}
