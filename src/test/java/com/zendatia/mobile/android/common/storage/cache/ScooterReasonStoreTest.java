/*
 * Checks ScooterReasonStore's static storeReasons and loadReasons over a Realm that is initialised
 * before each test. A stored array comes back sorted by number with its null entries dropped. Each
 * store replaces the whole set, and a null array is refused without touching what was stored.
 */
package com.zendatia.mobile.android.common.storage.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zendatia.mobile.android.common.rest.model.SwitchScooterReason;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScooterReasonStoreTest {

    @Before
    public void initRealm() {
        Realm.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storedReasonsComeBackByNumberAndEachStoreReplacesTheSet() {
        SwitchScooterReason battery = reason("battery", 2);
        battery.selected = true;
        // The null element is skipped, so two reasons are stored, and battery's selected flag is
        // not kept: it reads back false.
        assertEquals(true, ScooterReasonStore.storeReasons(new SwitchScooterReason[]{battery, null, reason("brakes", 1)}));
        // Changing the caller's object after storing leaves the stored copy alone.
        battery.text = "changed";

        // brakes (number 1) comes before battery (number 2), though it was stored after it.
        SwitchScooterReason[] loaded = ScooterReasonStore.loadReasons();
        assertEquals(2, loaded.length);
        assertEquals("brakes", loaded[0].id);
        assertEquals("battery", loaded[1].id);
        assertEquals("battery text", loaded[1].text);
        assertFalse(loaded[1].selected);

        // Storing other alone leaves one reason; brakes and battery from the earlier store are
        // gone.
        ScooterReasonStore.storeReasons(new SwitchScooterReason[]{reason("other", 1)});
        loaded = ScooterReasonStore.loadReasons();
        assertEquals(1, loaded.length);
        assertEquals("other", loaded[0].id);
    }

    @Test
    public void nullReasonsAreRefusedAndKeepTheStoredSet() {
        ScooterReasonStore.storeReasons(new SwitchScooterReason[]{reason("brakes", 1)});

        // storeReasons returns false for null, and the reason stored before is still the only one
        // loaded.
        assertFalse(ScooterReasonStore.storeReasons(null));
        assertEquals(1, ScooterReasonStore.loadReasons().length);
    }

    private static SwitchScooterReason reason(String id, int number) {
        SwitchScooterReason reason = new SwitchScooterReason();
        reason.id = id;
        reason.text = id + " text";
        reason.number = number;
        return reason;
    }
}
