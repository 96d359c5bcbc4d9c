/*
 * Checks LocalStatsStore's two views of recorded actions: stats keeps every record under its key,
 * while visitedActions holds each pending action once until markVisited removes it.
 */
package com.zendatia.mobile.android.common.stats;

import static org.junit.Assert.assertEquals;

import com.zendatia.mobile.android.common.rest.model.AdvertisementAction;
import com.zendatia.mobile.android.common.rest.model.PromoAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalStatsStoreTest {

    @Test
    public void repeatedActionsCountEachTimeButArePendingOnceUntilMarked() {
        LocalStatsStore store = new LocalStatsStore();
        // Any PromoAction will do; taking the first keeps the test off a named constant.
        PromoAction type = PromoAction.values()[0];
        store.record("p1", "map", type);
        store.record("p1", "map", type);
        store.record("p2", "map", type);

        assertEquals(2, store.stats().get("p1").size());
        assertEquals(2, store.visitedActions().size());

        // Marking exactly the pending set empties it, while p1's count in stats stays at 2.
        store.markVisited(store.visitedActions().toArray(new AdvertisementAction[0]));
        assertEquals(0, store.visitedActions().size());
        assertEquals(2, store.stats().get("p1").size());
    }
}
