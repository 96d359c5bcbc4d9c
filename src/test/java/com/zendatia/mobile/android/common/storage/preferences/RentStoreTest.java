/*
 * Checks RentStore round-tripping a Rent through the application's storage: it gives null when
 * nothing is saved, and the saved fields and payment model after a save. It refuses a rent with id
 * 0, replaces the stored rent on the next valid save, and gives null again after clearRent.
 */
package com.zendatia.mobile.android.common.storage.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zendatia.mobile.android.common.rest.model.PaymentModel;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.RentPricingType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RentStoreTest {

    @Test
    public void startedRentIsRestoredWithItsPaymentModelUntilCleared() {
        RentStore store = new RentStore(RuntimeEnvironment.getApplication());
        assertNull(store.loadRent());

        Rent rent = rent(7);
        // The model's type and its 1800-second interval are both checked after loading, so both
        // must survive the save.
        rent.paymentModel = new PaymentModel(3, 1800, "Half hour", RentPricingType.time_package);
        store.saveRent(rent);

        Rent loaded = store.loadRent();
        assertEquals(7, loaded.id);
        assertEquals("A-12", loaded.scooterSideIdentifier);
        assertEquals(4, loaded.zoneId);
        assertEquals(RentPricingType.time_package, loaded.paymentModel.getType());
        assertEquals(1800, loaded.paymentModel.getTimeIntervalInSeconds());

        // An invalid rent is refused and leaves the stored one in place.
        assertFalse(store.saveRent(rent(0)));
        assertEquals(7, store.loadRent().id);

        // A rent saved without a payment model does not inherit the previous one.
        store.saveRent(rent(8));
        // rent(8) has no payment model, so the load gives null rather than the time package saved
        // with rent 7.
        assertNull(store.loadRent().paymentModel);

        store.clearRent();
        assertNull(store.loadRent());
    }

    /**
     * Fills every field the assertions read with fixed values, so only the id changes between
     * calls.
     */
    private static Rent rent(int id) {
        Rent rent = new Rent();
        rent.id = id;
        rent.scooterId = 21;
        rent.initDate = 1000L;
        rent.startDate = 2000L;
        rent.scooterSideIdentifier = "A-12";
        rent.zoneId = 4;
        return rent;
    }
}
