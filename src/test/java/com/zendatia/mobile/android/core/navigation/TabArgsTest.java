/*
 * Checks that TabArgs.builder gathers the typed extras into one bundle, and that a later setTag
 * replaces both the tag and the reuse flag set earlier by setTagAndReuse.
 */
package com.zendatia.mobile.android.core.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabArgsTest {

    @Test
    public void builderCollectsExtrasAndTagWithoutReuse() {
        TabArgs args = TabArgs.builder("SCOOTERS")
                .putInt("PARKING_ID", 7)
                .putBoolean("JUST_TOP_UP", true)
                .setTagAndReuse("MAP", true)
                .setTag("RENT")
                .setAddToBackStack(true)
                .build();

        assertEquals("SCOOTERS", args.key);
        assertEquals(7, args.extras.getInt("PARKING_ID"));
        assertTrue(args.extras.getBoolean("JUST_TOP_UP"));
        assertEquals("RENT", args.tag);
        // setTag after setTagAndReuse resets reuse to false as well as replacing the tag.
        assertFalse(args.reuse);
        assertTrue(args.addToBackStack);
    }
}
