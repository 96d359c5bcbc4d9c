/*
 * Runs a rider's session through RestClient2 against a local backend: log in, walk zones to
 * parkings to scooters, redeem a promo code, start and stop a rent, then add a card and try to buy
 * a top-up. Each call is unwrapped with AppRun.await, so the steps run in order and later steps
 * use ids returned by earlier ones. The balance read after the ride is the reference for the
 * refused top-up, which must leave it unchanged.
 */
package com.zendatia.mobile.android.common.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zendatia.mobile.android.AppRun.await;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.BackendTest;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse2;
import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.RentPricingType;
import com.zendatia.mobile.android.common.rest.model.RidePaymentOptions;
import com.zendatia.mobile.android.common.rest.model.Scooter;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.profile.model.CreditCardBundle;
import com.zendatia.mobile.android.profile.model.LoginBundle;
import com.zendatia.mobile.android.rental.model.PaymentWrapper;
import com.zendatia.mobile.android.rental.model.RentalBundle;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;

/**
 * RestClient2 against the backend stand-in, which backend_base_url and auth0_domain_name name.
 */
@RunWith(RobolectricTestRunner.class)
public class RestClient2Test extends BackendTest {

    /**
     * Built again before each test from the backend_base_url resource and the storage singleton.
     */
    private RestClient2 client;

    /** Before the application starts, so that its own start-up requests find the rider. */
    @BeforeClass
    public static void addRider() {
        backend.state().addRider("rider@example.com", "secret1");
    }

    @Before
    public void setUp() {
        AppApplication app = AppApplication.getInstance();
        client = new RestClient2(app.getString(R.string.backend_base_url), "", "", "",
                StorageManager.getInstance(app), false);
    }

    @Test
    public void loggedInRiderRentsAScooterAndIsRefusedATopUp() throws Throwable {
        LoginBundle login = new LoginBundle();
        login.email = "rider@example.com";
        login.password = "secret1";
        LoadResult loggedIn = await(client.login2(login));
        // login2 yields a two-element array: the user first, then the rider's current rent, which
        // is null while no ride is running.
        Object[] userAndRent = (Object[]) loggedIn.getData();
        assertEquals("rider@example.com", ((User) userAndRent[0]).email);
        assertNull(userAndRent[1]);

        Zone[] zones = await(client.getAllZones());
        assertEquals("Columbia", zones[0].realmGet$name());
        // Takes the first zone, that zone's first parking and that parking's first scooter, so the
        // ride uses ids the backend has just returned.
        int parkingId = await(client.getParkings(zones[0].realmGet$id()))[0].realmGet$id();
        Scooter scooter = await(client.getScooters(parkingId))[0];

        ErrorResponse2 promo = new ErrorResponse2();
        promo.code = "WELCOME5";
        await(client.redeemPromoCode(promo));
        RentalBundle ride = RentalBundle.createEmptyInstance();
        ride.scooterId = scooter.id;
        ride.paymentWrapper = new PaymentWrapper(0, RentPricingType.per_minute, 0, 0, 0);
        Rent started = await(client.startRent(ride));
        assertTrue(started.startDate > 0);
        Rent stopped = await(client.stopRent(scooter.id, started.id));
        assertTrue(stopped.endDate >= stopped.startDate);
        int balance = await(client.getUser()).totalBalance;
        // The balance after the ride must be 500 less the ride's total charge, so a charge of 120,
        // for example, would leave 380.
        assertEquals(500 - stopped.totalCharge, balance);

        CreditCardBundle card = new CreditCardBundle();
        card.firstName = "Ann";
        card.lastName = "Lee";
        card.number = "4111111111111111";
        card.mm = "12";
        card.yy = "2040";
        card.cvv = "123";
        card.zip = "29201";
        card.country = "United States";
        assertEquals("1111", await(client.addCreditCard(card)).cardDetail.last4Digits);
        PrepaidTopUp topUp = await(client.getPrepaidTopUps())[0];
        try {
            // await rethrows the HttpException of the failed call, so the 402 is caught below, and
            // reaching the next line means the purchase went through, which fails the test.
            await(client.buyPrepaidTopUp(topUp.getId(), new RidePaymentOptions()));
            throw new AssertionError("the top-up was charged");
        } catch (HttpException refused) {
            assertEquals(402, refused.code());
        }
        // The balance must still equal the value read after the ride, so the refused top-up
        // charged nothing.
        assertEquals(balance, (int) await(client.getUser()).totalBalance);
    }
}
