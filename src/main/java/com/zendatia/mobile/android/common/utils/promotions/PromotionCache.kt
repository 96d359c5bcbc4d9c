/*
 * Keeps the last promotions fetched for a pattern and republishes them through updates. It fetches
 * again when the list is empty, is older than two hours, or was built for another pattern. Callers
 * call load and read results only from the subject. The subject gets the cached copy at once, or
 * the fetched list later from an I/O thread.
 */
package com.zendatia.mobile.android.common.utils.promotions

import com.orhanobut.logger.Logger
import com.aldavia.library.AldaViaLibrary
import com.zendatia.mobile.android.advertisement.model.AldaViaPromotion
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class PromotionCache {

    companion object {
        // Maximum age of the cached promotions, in milliseconds
        private const val CACHE_SIZE = 7200000
    }

    private val promotions = mutableListOf<AldaViaPromotion>()

    private var lastUpdated: Long = 0
    private var cachedPattern: PromotionPattern? = null

    /**
     * A PublishSubject holds no value, so subscribers only see loads issued after they subscribe.
     */
    val updates = PublishSubject.create<List<AldaViaPromotion>>()

    private fun isFresh(pattern : PromotionPattern) : Boolean {
        return System.currentTimeMillis() - lastUpdated <= CACHE_SIZE && cachedPattern == pattern
    }

    fun load(pattern : PromotionPattern, library : AldaViaLibrary) {
        synchronized(this) {
            if (promotions.isNotEmpty() && isFresh(pattern)) {
                updates.onNext(promotions.toList())
            } else {
                val selection  = mutableSetOf<String>()

                // The pattern is stored before the fetch, so a failed fetch still counts as this
                // pattern, and the cleared list then forces the next load to fetch again.
                cachedPattern = pattern
                cachedPattern?.run {
                    // Only category names are requested, and the set removes duplicates, e.g.
                    // three priorities spread over two categories ask for two categories.
                    priorityMap.forEach { (_, category) ->
                        selection.add(category)
                    }
                }

                PromotionObservables.loadInitialPromotions(library, selection.toTypedArray())
                        .subscribeOn(Schedulers.io())
                        .toList()
                        .subscribe( {list ->
                            // Under the lock and as a copy: two loads may answer at once, and
                            // the selector reads the list on another thread.
                            synchronized(this) {
                                lastUpdated = System.currentTimeMillis()
                                promotions.clear()
                                promotions.addAll(list)
                                updates.onNext(promotions.toList())
                            }
                        },{
                            e ->
                            synchronized(this) {
                                promotions.clear()
                                // An empty list is still emitted so that downstream combiners
                                // receive a value instead of waiting.
                                updates.onNext(mutableListOf())
                            }
                            Logger.e(e, "Get advertisement statistics error")
                        })

            }
        }
    }
}
