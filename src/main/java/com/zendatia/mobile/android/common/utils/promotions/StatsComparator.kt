/*
 * Orders promotions in ascending order of their merged stat score, looked up by id, and a
 * promotion missing from the map scores 0, e.g. scores 0.5 and 2.5 put 0.5 first.
 */
package com.zendatia.mobile.android.common.utils.promotions

import com.zendatia.mobile.android.advertisement.model.AldaViaPromotion

class StatsComparator(private val stats: Map<String, Float>) : Comparator<AldaViaPromotion> {
    override fun compare(o1: AldaViaPromotion, o2: AldaViaPromotion): Int {
        return compareByStats(o1, o2)
    }

    fun compareByStats(o1: AldaViaPromotion, o2: AldaViaPromotion): Int {
        val score1 = stats[o1.id.id] ?: 0f
        val score2 = stats[o2.id.id] ?: 0f
        return score1.compareTo(score2)
    }
}
