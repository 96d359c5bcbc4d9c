package com.zendatia.mobile.android.common.stats;

import com.zendatia.mobile.android.common.rest.model.AdvertisementAction;
import com.zendatia.mobile.android.common.rest.model.PromoAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The advertisement actions of this session, kept in memory: every action by promotion id, and
 * the ones not yet reported to the backend. Actions that differ only in time are one pending
 * action.
 */
public class LocalStatsStore {

    private final Map<String, List<AdvertisementAction>> actionsByPromotion = new HashMap<>();
    private final Set<AdvertisementAction> pending = new LinkedHashSet<>();

    public synchronized void record(String promotionId, String context, PromoAction type) {
        final AdvertisementAction action =
                new AdvertisementAction(promotionId, System.currentTimeMillis(), type, context);
        List<AdvertisementAction> actions = actionsByPromotion.get(promotionId);
        if (actions == null) {
            actions = new ArrayList<>();
            actionsByPromotion.put(promotionId, actions);
        }
        actions.add(action);
        pending.add(action);
    }

    /** Every action recorded this session, by promotion id. */
    public synchronized Map<String, List<AdvertisementAction>> stats() {
        final Map<String, List<AdvertisementAction>> copy = new HashMap<>();
        for (Map.Entry<String, List<AdvertisementAction>> entry : actionsByPromotion.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    /** The actions not yet marked as reported. */
    public synchronized Set<AdvertisementAction> visitedActions() {
        return new LinkedHashSet<>(pending);
    }

    /** Marks actions as reported, so they are not sent again. */
    public synchronized void markVisited(AdvertisementAction[] actions) {
        for (AdvertisementAction action : actions) {
            pending.remove(action);
        }
    }
}
