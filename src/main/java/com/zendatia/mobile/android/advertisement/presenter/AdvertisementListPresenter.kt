/*
 * Loads advertisement promotions for a list screen and switches its state view between progress,
 * list and empty from the result. onValue picks the source from the incoming bundle: either
 * favorites only, or public promotions tagged "national-ad" plus a tag taken from the zone at the
 * user's location. It then subscribes a PromotionObserver on the main thread, and that observer
 * fills the adapter and chooses the final state. Errors from the stream, or from building it, go
 * into a BehaviorSubject that observeErrors exposes; emitEmptyState overwrites that subject with a
 * marker the filter drops. onPause wires the adapter, texts and layout into the list view and
 * reselects list or empty from the items it already holds.
 */
package com.zendatia.mobile.android.advertisement.presenter

import android.content.Context
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.aldavia.library.AldaViaLibrary
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.core.navigation.TabArgs
import com.zendatia.mobile.android.core.ui.ListDividerDecoration
import com.zendatia.mobile.android.advertisement.controller.AdvertisementItemAdapter
import com.zendatia.mobile.android.advertisement.model.AdvertisementBundle
import com.zendatia.mobile.android.advertisement.model.AldaViaPromotion
import com.zendatia.mobile.android.common.base.BaseViewModel
import com.zendatia.mobile.android.common.data.Resource
import com.zendatia.mobile.android.common.data.ResourceState
import com.zendatia.mobile.android.common.state.ListStateViewModel
import com.zendatia.mobile.android.common.storage.StorageManager
import com.zendatia.mobile.android.common.utils.MapUtils
import com.zendatia.mobile.android.common.utils.promotions.PromotionObservables
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.ResourceObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.parceler.Parcels

class AdvertisementListPresenter(context: Context, private val storage: StorageManager, private val aldaVia: AldaViaLibrary?, private val onNext: (TabArgs) -> Unit) : BaseViewModel<AdvertisementBundle>(context) {

    /**
     * Holds the latest error or empty marker; as a BehaviorSubject it replays that last value to
     * each new subscriber.
     */
    private val errorSubject = BehaviorSubject.create<Resource<Throwable>>()

    var listView = ListStateViewModel<AdvertisementItemAdapter>(true, true)
        private set

    /**
     * Clicking an item wraps it with Parceler under ITEM_TAG. It then passes navigation arguments
     * for ADVERTISEMENT_SINGLE, added to the back stack, to the constructor's onNext callback.
     */
    private val adapter: AdvertisementItemAdapter = AdvertisementItemAdapter(context, {
        val args = TabArgs.builder("ADVERTISEMENT_SINGLE")
                .putParcelable("ITEM_TAG", Parcels.wrap(it))
                .setAddToBackStack(true)
                .build()
        onNext(args)
    })

    override fun onValue(value: AdvertisementBundle) {
        // Without the library there is nothing to query, so the list shows empty and no error is
        // emitted.
        if (aldaVia == null) {
            Logger.t("AldaVia").d("Library is empty!")
            listView.showEmpty()
            return
        }
        try {
            // Favorites are subscribed on a new thread, while the public path below is subscribed
            // on the main thread.
            val publicPromotionsFetcher = if (value.favoriteOnly) {
                PromotionObservables.favoritePromotions()
                        .subscribeOn(Schedulers.newThread())
            } else {
                // A stored location for which MapUtils.isAtOrigin is true counts as unknown and is
                // replaced by the default location.
                val lastKnown = storage.getLastKnownLocation().let { if (MapUtils.isAtOrigin(it)) storage.getDefaultLocation() else it }

                // The zone's advertisement tag is used only for a usable location; a null default,
                // or a default that is also at the origin, gives an empty local tag.
                val localTag = if (lastKnown != null && !MapUtils.isAtOrigin(lastKnown)) {
                    storage.getZoneAt(lastKnown).advertisementTag
                } else ""

                PromotionObservables.fetchPublicPromotionsByTags(aldaVia, "national-ad", localTag)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .toList()
                        .map { it.toTypedArray() }
                        .toObservable()
            }

            publicPromotionsFetcher
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PromotionObserver(value.hiddenUpdate))

        } catch (e: Exception) {
            // Only exceptions thrown while building or subscribing the chain land here; failures
            // during the stream reach PromotionObserver.onError instead.
            errorSubject.onNext(Resource(ResourceState.FILLED, e))
        }

    }


    /**
     * Emits the errors pushed to [errorSubject], skipping empty items
     */
    fun observeErrors(): Observable<Throwable> {
        // Because the subject replays its last value, a new subscriber receives the most recent
        // error at once, unless emitEmptyState ran after that error.
        return errorSubject
                .hide()
                .filter { it.state != ResourceState.EMPTY && it.data != null }
                .map { it.data!! }
    }


    /**
     * Emits an empty error item, which [observeErrors] filters out
     */
    fun emitEmptyState() {
        // After this, later subscribers to observeErrors get nothing replayed instead of the
        // previous error.
        errorSubject.onNext(Resource(ResourceState.EMPTY))
    }

    private inner class PromotionObserver(private val hiddenUpdate: Boolean) : ResourceObserver<Array<AldaViaPromotion>>() {

        override fun onStart() {
            super.onStart()
            // A hidden update leaves the current state on screen instead of switching to progress.
            if (hiddenUpdate) return
            listView.showProgress()
        }

        override fun onNext(bucket: Array<AldaViaPromotion>) {
            addPromotions(bucket)
        }

        override fun onComplete() {
            // The final state depends on the adapter's count once the stream ends, so an empty
            // result array shows the empty state.
            if (listView.adapter.itemCount > 0) {
                listView.showList()
            } else {
                listView.showEmpty()
            }
        }

        override fun onError(e: Throwable) {
            // A failed load shows the empty state and also publishes the error for observeErrors.
            listView.showEmpty()
            errorSubject.onNext(Resource(ResourceState.FILLED, e))
        }


        fun addPromotions(promotions: Array<AldaViaPromotion>) {
            listView.adapter.setItems(promotions)
        }
    }

    override fun onPause() {
        // Reapplies the adapter, empty-state texts and layout on each call, then chooses list or
        // empty from items already loaded, without fetching anything.
        listView.setAdapter(adapter)
        listView.setMessageRes(R.drawable.no_internet_connection)
        listView.setTitle(getContext().getString(R.string.screen_advertisement_advertisement_list_content_empty))
        listView.setPageSize(R.drawable.no_internet_connection)
        listView.setSubtitle(getContext().getString(R.string.error_network_no_connection))
        listView.setLayout(true,
                DefaultItemAnimator(),
                LinearLayoutManager(getContext()),
                ListDividerDecoration(getContext()))

        if (listView.adapter.itemCount > 0) {
            listView.showList()
        } else {
            listView.showEmpty()
        }
    }
}
