/*
 * Chooses which promotions to show, and in which order, from a pattern of tag priorities, and
 * publishes the choice as PromotionState. While firstLoad is set, setting library or pattern, or
 * calling observeState, starts a refresh. The refresh asks remote stats, the cache and session
 * stats to publish, and combineLatest joins the three. Each result sorts promotions into baskets
 * by tag priority, orders each basket by merged stats and picks one per slot of pattern.order.
 * handlePromotions turns that into a new state.
 */
package com.zendatia.mobile.android.common.utils.promotions

import com.orhanobut.logger.Logger
import com.aldavia.library.AldaViaLibrary
import com.zendatia.mobile.android.advertisement.model.AldaViaPromotion
import com.zendatia.mobile.android.common.rest.RestClient
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Collections

class PromotionSelector(private val restClient: RestClient, sessionManager: AdvertisementTracker) : DisposableObserver<Array<AldaViaPromotion>>() {

    var library: AldaViaLibrary? = null
        set(library) {
            field = library
            if (firstLoad) {
                refreshResults()
            }
        }

    var pattern: PromotionPattern = PromotionPattern.getEmpty()
        set(value) {
            field = value
            if (PromotionPattern.getEmpty() == value) {
                return
            }
            if (firstLoad) {
                refreshResults()
            }
        }

    private var firstLoad = true
    var lastSawPromotionId = ""

    private var state = PromotionState()
    private val stateSubject = BehaviorSubject.create<PromotionState>()

    private val sessionStats = SessionStats(sessionManager)
    private val remoteStats = RemoteStats(restClient)
    private val promotionCache = PromotionCache()

    /**
     * combineLatest emits nothing until each of the three sources has emitted once, then
     * recomputes on any later emission from any of them.
     */
    private val combinedPromotions = Observable.combineLatest(promotionCache.updates,
            remoteStats.subject,
            sessionStats.subject) { promotions, statistics, session ->
        // Fill baskets with promotions by their tags
        val baskets = buildBaskets(pattern)
        addToBaskets(pattern, baskets, promotions)

        // Merge remote and session stats per promotion
        val actions = mergeStats(statistics, session, lastSawPromotionId)

        // Sort promotions in each basket by their stats
        for ((index, value) in baskets) {
            Collections.sort(value.ads, StatsComparator(actions))
        }

        promotionsFor(baskets, pattern).toTypedArray()
    }

    /**
     * Fills one promotion per entry of pattern.order. When a slot's basket is missing or yields
     * nothing, findPromotion supplies a fallback. If that also finds none, the slot is skipped, so
     * the result can be shorter than the order.
     */
    private fun promotionsFor(baskets: Map<Int, BasketEntry>, pattern: PromotionPattern) : List<AldaViaPromotion> {
        val result = mutableListOf<AldaViaPromotion>()
        pattern.order.forEach { part ->
            val p = baskets[part]?.pollAd()
            if (p != null) {
                result.add(p)
            } else {
                findPromotion(baskets, part) { found ->
                    result.add(found)
                }
            }
        }
        return result
    }

    // Walks up the parent baskets until one still has a promotion
    private fun findPromotion(baskets: Map<Int, BasketEntry>, i: Int, consumer: (AldaViaPromotion) -> Unit) {
        var nextIndex = i

        // The consumer runs at most once, and the search stops at the first basket that yields a
        // promotion or once the index is zero or below.
        while (nextIndex > 0) {
            nextIndex = PromotionPattern.Companion.toPriority(nextIndex)
            val promotion = baskets[nextIndex]?.pollAd()
            if (promotion != null) {
                consumer(promotion)
                break
            }
        }
    }

    init {
        // An error is handled by onError and the stream is subscribed again, so later refreshes
        // still emit.
        combinedPromotions
                .subscribeOn(Schedulers.io())
                .doOnError { onError(it) }
                .retry()
                .subscribe(this)
    }

    fun refreshResults() {
        synchronized(this) {
            // Both a library and a non-EMPTY pattern are required; the three sources are then
            // asked to publish, and combineLatest joins their next values.
            if (library == null || PromotionPattern.getEmpty() == pattern) {
                return
            }

            remoteStats.refresh()
            promotionCache.load(pattern, library!!)
            sessionStats.publishSessionCounts()
        }
    }

    fun mergeStats(remoteStats: Map<String, Int>,
                   localStats: Map<String, Int>,
                   lastSawPromotionId: String): Map<String, Float> {
        val result = mutableMapOf<String, Float>()

        // Remote counts are scaled down by 10,000 and local counts are added unscaled, e.g. remote
        // 5000 plus local 2 gives 2.5, and local 3 alone gives 3.0.
        for ((key, value) in remoteStats) {
            result[key] = value / 10000f
        }

        for ((key, value) in localStats) {
            result[key] = if (result.containsKey(key)) {
                value + (result[key] ?: 0f)
            }else {
                value.toFloat()
            }
        }

        result[lastSawPromotionId]?.toFloat()

        return result

    }

    fun setSelectedIndex(i:Int) {
        // Changes the position on the last emitted state object in place without emitting a new
        // state, so subscribers are not notified.
        stateSubject.value?.position = i
    }

    fun buildBaskets(pattern: PromotionPattern): MutableMap<Int, BasketEntry> {
        val baskets = mutableMapOf<Int, BasketEntry>()
        // One basket per distinct priority; when several categories share a priority, the first
        // one iterated names the basket.
        pattern.priorityMap.forEach { (tagPriority, category) ->
            if (!baskets.containsKey(tagPriority)) {
                baskets[tagPriority] = BasketEntry(category, tagPriority, ArrayList())
            }
        }
        return baskets
    }

    fun addToBaskets(pattern: PromotionPattern, basketMap: Map<Int, BasketEntry>, promotions: List<AldaViaPromotion>) {
        // A promotion goes into the basket of each tag's priority, so it can sit in several
        // baskets, and tags whose priority has no basket are dropped.
        promotions.forEach { promotion ->
            promotion.tags.forEach { tag ->
                basketMap[pattern.priorityOf(tag.slug)]?.ads?.add(promotion)
            }
        }
    }

    fun observeState(): Observable<PromotionState> {
        if (firstLoad) {
            refreshResults()
        }

        return stateSubject.hide()
    }

    fun reset() {
        synchronized(this) {
            firstLoad = true
            // The setter returns early on EMPTY and refreshResults below returns at once, so the
            // actual reload waits for the next non-EMPTY pattern.
            pattern = PromotionPattern.getEmpty()
            state = PromotionState()
            stateSubject.onNext(state.copy(state.promotions, state.position, state.isCircle))
            remoteStats.markStale()
            refreshResults()
        }
    }

    private fun handlePromotions(promotions: Array<AldaViaPromotion>) {
        if (isDisposed) {
            return
        }

        state.promotions = promotions
        // Two or fewer promotions start at position 0 and do not wrap; three or more start at 1
        // and wrap, e.g. five gives position 1 and isCircle true.
        state.position = if (promotions.size <=2) 0 else 1
        state.isCircle = promotions.size >= 3
        // An empty result, or one arriving while the pattern is EMPTY, leaves firstLoad set, so
        // the next library, pattern or observeState call loads again.
        if (state.promotions.isNotEmpty() && PromotionPattern.getEmpty() != pattern) {
            firstLoad = false
        }
        stateSubject.onNext(state.copy(state.promotions, state.position, state.isCircle))
    }

    override fun onComplete() {
        // Ignore
    }

    override fun onError(e: Throwable) {
        if (!isDisposed) {
            Logger.e(e, "Select promotions subscriber")
            // Setting firstLoad lets the next library, pattern or observeState call start a new
            // refresh.
            firstLoad = true
        }
    }

    override fun onNext(t: Array<AldaViaPromotion>) {
        handlePromotions(t)
    }

}
