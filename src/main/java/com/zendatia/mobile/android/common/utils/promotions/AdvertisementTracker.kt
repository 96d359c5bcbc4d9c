/*
 * Records promotion actions in a local stats store and uploads the visited ones through the REST
 * client, marking them as visited only after the upload succeeds. Counts and the visited set are
 * recomputed from the store on each read.
 */
package com.zendatia.mobile.android.common.utils.promotions

import com.zendatia.mobile.android.common.stats.LocalStatsStore
import com.zendatia.mobile.android.common.rest.RestClient
import com.zendatia.mobile.android.common.rest.model.AdvertisementAction
import com.zendatia.mobile.android.common.rest.model.PromoAction

class AdvertisementTracker {

    private val statsStore: LocalStatsStore = LocalStatsStore()

    /**
     * Built fresh on each read by mapping each key to the number of entries stored under it, so
     * edits to the returned map never reach the store.
     */
    val counts: MutableMap<String, Int>
        get() = statsStore.stats().map {
            entry -> entry.key to entry.value.count()
        }.toMap().toMutableMap()

    val visited: Set<AdvertisementAction>
        get() = statsStore.visitedActions()

    fun sendActions(restClient: RestClient) {
        val actions = visited.toTypedArray()

        if (actions.isEmpty()) {
            return
        }

        // On success, exactly the snapshot taken above is marked as visited; on failure nothing is
        // marked and the error is only logged.
        restClient.sendAdvertisementActions(actions).subscribe({
            markVisited(actions)
        }, SendErrorLogger.instance)
    }

    fun recordAction(promotionId: String, context: String, actionType: PromoAction) {
        statsStore.record(promotionId, context, actionType)
    }

    fun markVisited(visited: Array<AdvertisementAction>) {
        statsStore.markVisited(visited)
    }

}
