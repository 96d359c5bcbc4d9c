/*
 * Checks TabRegistry's lookups: a registered Tab's factory yields a new Fragment carrying the
 * given arguments, and indexOf returns the index the Tab was registered with; an unknown key
 * yields null and index 0.
 */
package com.zendatia.mobile.android.core.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabRegistryTest {

    @Test
    public void createsAFreshFragmentForARegisteredKeyWithTheArguments() {
        TabRegistry registry = new TabRegistry();
        registry.register(new Tab("MAP", 3, Fragment::new));
        Bundle args = new Bundle();
        args.putInt("ZONE", 7);

        Fragment first = registry.createFragment("MAP", args);
        assertEquals(7, first.getArguments().getInt("ZONE"));
        // With Fragment::new as the factory, each call builds its own instance, so two calls must
        // not return the same object.
        assertNotSame(first, registry.createFragment("MAP", null));
        assertEquals(3, registry.indexOf("MAP"));
    }

    @Test
    public void unknownKeyGivesNoFragmentAndIndexZero() {
        TabRegistry registry = new TabRegistry();
        assertNull(registry.createFragment("NOPE", new Bundle()));
        // Index 0 for an unknown key equals a real tab's index 0, so callers can't tell the two
        // cases apart by index alone.
        assertEquals(0, registry.indexOf("NOPE"));
    }
}
