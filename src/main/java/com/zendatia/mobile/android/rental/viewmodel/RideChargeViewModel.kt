/*
 * Drives a scooter rental's ride-pricing screen. onValue merges each incoming RideChargeBundle
 * into one held bundle and checks the stored user's subscription for the zone to pick one of three
 * displays: a time-limit banner, a wait countdown or subscription text. It then fills a
 * horizontal, snapping list of time-package rides. Tapping a ride builds a PaymentWrapper, stores
 * it through storePaymentWrapper and enables the header button. The button streams subscribed in
 * onResume and dropped in onPause turn the held selection into TabArgs for onAction. The held
 * bundle's paymentWrapper is the shared selection read by all of these paths.
 */
package com.zendatia.mobile.android.rental.viewmodel

import android.content.Context
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import com.orhanobut.logger.Logger
import com.binding.ui.state.AgreementState
import com.binding.ui.state.ButtonViewModel
import com.binding.ui.state.ItemState
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.core.navigation.TabArgs
import com.zendatia.mobile.android.common.base.BaseViewModel
import com.zendatia.mobile.android.common.rest.model.RentPricingType
import com.zendatia.mobile.android.common.rest.model.Subscription
import com.zendatia.mobile.android.common.rest.model.SubscriptionPlan
import com.zendatia.mobile.android.common.rest.model.TimeLimitation
import com.zendatia.mobile.android.common.rest.model.TimeLimitationException
import com.zendatia.mobile.android.common.rest.model.TimePackageRide
import com.zendatia.mobile.android.common.rest.model.User
import com.zendatia.mobile.android.common.storage.StorageManager
import com.zendatia.mobile.android.common.utils.SpeedyLinearLayoutManager
import com.zendatia.mobile.android.common.utils.TimeHelper
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter
import com.zendatia.mobile.android.common.utils.formatters.DurationFormatter
import com.zendatia.mobile.android.common.utils.formatters.TextFormatter
import com.zendatia.mobile.android.common.state.ListStateViewModel
import com.zendatia.mobile.android.common.state.RentalLimitFormatter
import com.zendatia.mobile.android.common.state.SubscriptionCountdown
import com.zendatia.mobile.android.rental.controller.RideChargeAdapter
import com.zendatia.mobile.android.rental.controller.TopUpAccountFragment
import com.zendatia.mobile.android.rental.model.PaymentWrapper
import com.zendatia.mobile.android.rental.model.RideChargeBundle
import com.zendatia.mobile.android.rental.model.RideChargeItemBundle
import com.zendatia.mobile.android.rental.model.RideChargePackageBundle
import com.zendatia.mobile.android.rental.model.RideChargeStatus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.parceler.Parcels

/**
 * storePaymentWrapper receives each chosen wrapper, prepareToolbar receives whether the cash
 * warning should show, and onAction receives the page to open next.
 */
class RideChargeViewModel(
        context: Context,
        private val storage: StorageManager,
        private val storePaymentWrapper: (PaymentWrapper) -> Unit,
        private val prepareToolbar: (Boolean) -> Unit,
        val onAction: (TabArgs) -> Unit
) : BaseViewModel<RideChargeBundle>(context) {
    /**
     * Kept private and handed out only through getRideList, so the layout and adapter set in init
     * stay fixed.
     */
    private val rideList: ListStateViewModel<RideChargeAdapter> = ListStateViewModel(true, false)
    val rideDetailText: ItemState = ItemState(true, true)
    val promptText: ItemState = ItemState(true, false)
    val rideHeaderText: ButtonViewModel = ButtonViewModel(false, false)
    val promoClicks: ButtonViewModel = ButtonViewModel(true, false).apply { setText(context.getString(R.string.screen_rental_pricing_promo_code)) }
    val loadingState: AgreementState = AgreementState(true, false)
    val subscriptionClicks: ButtonViewModel = ButtonViewModel(true, false)
    var subscriptionDetailText: ItemState = ItemState(true, false)
        private set
    val waitTimer: SubscriptionCountdown = SubscriptionCountdown(context, R.string.screen_rental_ride_charge_wait_time_description, true, false)
    val limitationBanner: RentalLimitFormatter = RentalLimitFormatter(true, false, context)
    /**
     * One instance reused for the whole screen: onValue fills it, and the click handlers read its
     * paymentWrapper, zoneId and battery levels as the current state.
     */
    private val bundle: RideChargeBundle = RideChargeBundle()
    /**
     * Item taps go straight to selectRide with the default delay of zero.
     */
    private val rideAdapter: RideChargeAdapter = RideChargeAdapter(context) { rentPaymentMethod, position -> selectRide(rentPaymentMethod, position) }
    /**
     * Held so that observeWaitTime can tell whether a ticker is still running and avoid starting a
     * second one.
     */
    private var waitTicker: Disposable? = null

    init {
        rideList.adapter = rideAdapter
        rideList.pageSize = R.drawable.no_internet_connection
        rideList.title = context.getString(R.string.screen_rental_ride_charge_empty)
        rideList.messageRes = R.drawable.no_internet_connection
        rideList.subtitle = context.getString(R.string.error_network_no_connection)
        rideList.paddingStart = context.resources.getDimension(R.dimen.horizontal_margin).toInt()
        rideList.paddingEnd = context.resources.getDimension(R.dimen.horizontal_margin).toInt()
        // The list is not scrolled by the user; selectRide moves it with setScrollPosition, and
        // the snap helper settles it on one item.
        rideList.setScrollable(false)
        rideList.snapHelper = LinearSnapHelper()
        val layoutManager = SpeedyLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        layoutManager.setScrollSpeed(400f)
        layoutManager.setUseCustomFit(true)
        rideList.setLayout(true, DefaultItemAnimator(), layoutManager, null)
    }

    /**
     * Picks the next page from battery levels and balance. Battery 30, minimum 40, max 50 gives
     * SELECT_OTHER_SCOOTER and the INSUFFICIENT_BATTERY page. Battery 60, minimum 40, price 500,
     * balance 300 and no top-up detail gives TOP_UP_ACCOUNT. A balance of 600 gives CHECKLIST.
     */
    private fun buildPage(wrapper: PaymentWrapper, user: User, scooterBatteryLevel: Int, maxBatteryLevel: Int): TabArgs {
        val rideChargePackageBundle = RideChargePackageBundle()
        rideChargePackageBundle.totalPrice = wrapper.priceInCents
        rideChargePackageBundle.time = wrapper.timeIntervalSeconds
        rideChargePackageBundle.minimumBatteryLevel = wrapper.minimumBatteryLevel
        rideChargePackageBundle.status = resolveRideStatus(wrapper.minimumBatteryLevel, scooterBatteryLevel, maxBatteryLevel)

        return if (rideChargePackageBundle.status == RideChargeStatus.GOOD_CHOICE) {
            // without top-up details and with a balance below the price the account is topped up first
            if (user.topUpDetail == null && user.totalBalance < rideChargePackageBundle.totalPrice) {
                TabArgs.builder("TOP_UP_ACCOUNT")
                        .putInt(TopUpAccountFragment.TOTAL_PRICE_KEY, rideChargePackageBundle.totalPrice)
                        .setTagAndReuse(null, true)
                        .build()
            } else {
                TabArgs.builder("CHECKLIST")
                        .putInt(TopUpAccountFragment.TOTAL_PRICE_KEY, rideChargePackageBundle.totalPrice)
                        .setTagAndReuse(null, false)
                        .build()
            }
        } else {
            // Pages for the other statuses get the whole package bundle, wrapped with Parcels,
            // instead of only the price.
            TabArgs.builder("INSUFFICIENT_BATTERY")
                    .putParcelable("RIDE_CHARGE_PACKAGE_BUNDLE", Parcels.wrap(rideChargePackageBundle))
                    .setTagAndReuse(null, true)
                    .build()
        }
    }

    /**
     * Reads the user from storage on every call. A subscription is returned only when its plan
     * exists and the plan's zoneId equals the given zone; otherwise the result is null.
     */
    private fun subscriptionForZone(zoneId: Int): Subscription? {
        val subscription = storage.getUser().subscription
        val plan = subscription?.plan
        return if (plan != null && zoneId == plan.zoneId)
            subscription
        else
            null
    }

    /**
     * With scooter 20 and minimum 30, a max of 50 gives SELECT_OTHER_SCOOTER and a max of 25 gives
     * NO_SCOOTER_AVAILABLE. A scooter level equal to the minimum already counts as GOOD_CHOICE.
     */
    private fun resolveRideStatus(minimumBatteryLevel: Int, scooterBatteryLevel: Int, maxBatteryLevel: Int): RideChargeStatus {
        return when {
            scooterBatteryLevel < minimumBatteryLevel -> when {
                minimumBatteryLevel <= maxBatteryLevel -> RideChargeStatus.SELECT_OTHER_SCOOTER
                else -> RideChargeStatus.NO_SCOOTER_AVAILABLE
            }
            else -> RideChargeStatus.GOOD_CHOICE
        }
    }

    /**
     * Each tick passes a callback that re-runs onValue with the held bundle, so when the countdown
     * invokes it the whole screen is recomputed from current state.
     */
    private fun updateWaitTimeState(time: Long) {
        waitTimer.updateCountdown(time) {
            onValue(bundle)
        }
    }

    /**
     * Emits one item after the delay and runs the action on the main thread through ActionRunner.
     * Even with zero delay the action runs later, not inside this call.
     */
    private fun delayThen(delay: Long, action: () -> Unit) {
        Observable.just(1).delay(delay, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(ActionRunner(action))
    }

    /**
     * Free ride time uses short units and the per-minute price drops zero cents. The subscription
     * button shows the plan name. Both views become visible here.
     */
    private fun showSubscriptionText(plan: SubscriptionPlan) {
        subscriptionDetailText.setText(
                DescriptionFormatter().fillTemplate(
                        getContext().getString(R.string.screen_rental_ride_charge_ride_with_subscription_description),
                        DurationFormatter(plan.freeRideTimeInSeconds)
                                .setShortUnits(true)
                                .setNormalizeStandard(true)
                                .build(),
                        CurrencyFormatter(plan.perMinutePriceInCents).setDropZeroCents(true).build()))
        subscriptionClicks.setText(
                DescriptionFormatter().fillTemplate(
                        getContext().getString(R.string.screen_rental_ride_charge_ride_with_subscription_header),
                        TextFormatter(plan.name).build())
                        .toString())
        subscriptionDetailText.setVisible(true)
        subscriptionClicks.setVisible(true)
    }

    /**
     * An id of 0 marks the per-minute entry: its wrapper takes bundle.requiredBalanceInCents as
     * price and the per_minute type instead of the package's price and type.
     */
    private fun selectRide(ride: TimePackageRide, position: Int, delay: Long = 0) {
        val paymentWrapper = PaymentWrapper(ride.id, RentPricingType.time_package,
                ride.timeIntervalSeconds, ride.priceInCents, ride.minimumBatteryLevel)

        if (paymentWrapper.id == 0) {
            paymentWrapper.priceInCents = bundle.requiredBalanceInCents
            paymentWrapper.type = RentPricingType.per_minute
        }

        // Set before updateRideHeaderState, which reads bundle.paymentWrapper to decide whether
        // the header is enabled.
        bundle.paymentWrapper = paymentWrapper

        storePaymentWrapper.invoke(paymentWrapper)

        if (ride.id == 0) {
            rideHeaderText.setText(getContext().getString(R.string.screen_rental_ride_charge_ride_per_minute))
            rideDetailText.setText(DescriptionFormatter().fillTemplate(getContext().getString(R.string.screen_rental_ride_charge_ride_per_minute_description),
                    DurationFormatter(bundle.minimumRideTimeInSec).setShortUnits(false).setNormalizeStandard(true).setBold(true).build()))
        } else {
            rideHeaderText.setText(getContext().getString(R.string.screen_rental_ride_charge_ride_with_package))
            rideDetailText.setText(
                    DescriptionFormatter().fillTemplate(getContext().getString(R.string.screen_rental_ride_charge_ride_with_package_description),
                            TextFormatter(getContext().getString(R.string.screen_rental_ride_charge_charge_upfront)).setBold(true).build()))
        }

        updateRideHeaderState()
        rideAdapter.setSelectedPosition(position)

        // Adapter taps scroll at once. showRides passes 1000 ms when it restores a selection right
        // after setItems.
        delayThen(delay) { rideList.setScrollPosition(position) }
    }

    /**
     * onValue passes the held bundle itself, so clearing paymentWrapper here also clears the
     * shared selection. When the filtered array is null or empty, the adapter and the selection
     * are left as they were, but the views below still become visible.
     */
    private fun showRides(bundle: RideChargeBundle, hidePerMinute: Boolean) {
        rideDetailText.setText("")
        val items = bundle.timePackageRideArray
                ?.filter { pack -> !(pack.id == 0 && hidePerMinute) }
                ?.toTypedArray()

        if (items != null &&
                items.isNotEmpty()) {
            // Each item bundle gets a 1-based number, so index 0 is numbered 1.
            rideAdapter.setItems(Array(items.size) { index ->
                RideChargeItemBundle(items[index], false, true, index + 1)
            })
            rideList.showList()

            // The previous selection is found again by id; with no wrapper the id is -1, which
            // does not match. For example, a stored id 7 at index 2 calls selectRide(items[2], 2,
            // 1000).
            var position = -1
            val id = bundle.paymentWrapper?.id ?: -1
            for (i in items.indices) {
                if (items[i].id == id) {
                    position = i
                    break
                }
            }
            if (position >= 0) {
                val priceType = bundle.paymentWrapper?.type
                // A matching id with the subscription type re-selects nothing and leaves the
                // wrapper in place.
                if (RentPricingType.time_package == priceType || RentPricingType.per_minute == priceType) {
                    selectRide(items[position], position, 1000)
                }
            } else {
                // If the stored id is no longer listed (for example a hidden per-minute entry),
                // the selection is dropped and the header goes back to the generic label.
                bundle.paymentWrapper = null
                updateRideHeaderState()
                rideHeaderText.setText(getContext().getString(R.string.screen_rental_ride_charge_ride))
                rideAdapter.clearSelection()
            }
        }

        promptText.setVisible(true)
        rideList.setVisible(true)
        promoClicks.setVisible(true)
        rideHeaderText.setVisible(true)
    }

    /**
     * Returns true as soon as any exception matches today's weekday. Otherwise it returns true
     * only when both period bounds are non-blank and the current local time falls outside
     * from..to. A null limitation, a missing period or a blank bound gives false.
     */
    private fun isTimeLimited(current: DateTime, limitation: TimeLimitation?): Boolean {
        if (limitation == null) {
            return false
        }
        val timeHelper = TimeHelper()
        val weekDay = timeHelper.weekDayOf(current)
        var exception: TimeLimitationException? = null
        val exceptions = limitation.exceptions
        if (exceptions != null) {
            for (e in exceptions) {
                if (e.day == weekDay) {
                    exception = e
                    break
                }
            }
        }
        if (exception != null) {
            return true
        }
        // range logic
        val timeRange = limitation.defaultPeriod
        if (timeRange != null) {
            val from = timeRange.from
            val to = timeRange.to
            if (!from.isBlank() && !to.isBlank()) {
                return !timeHelper.isWithinRange(current.toLocalTime(), from, to)
            }
        }
        return false
    }

    /**
     * Enabled only for package or per-minute wrappers; a subscription-type wrapper or no wrapper
     * disables the header.
     */
    private fun updateRideHeaderState() {
        val paymentWrapper = bundle.paymentWrapper
        rideHeaderText.setEnabled(paymentWrapper != null && (paymentWrapper.type == RentPricingType.time_package || paymentWrapper.type == RentPricingType.per_minute))
    }

    /**
     * A null ticker makes the guard false, so the first call subscribes. The ticker goes into
     * disposables, not pauseDisposables, so onPause leaves it running.
     */
    private fun observeWaitTime() {
        if (waitTicker?.isDisposed == false) {
            return
        }
        val ticker = waitTimer.createTicker().subscribe(Consumer<Long>(::updateWaitTimeState), ErrorLogger)
        waitTicker = ticker
        disposables.add(ticker)
    }

    /**
     * fill runs first because every later step and showRides read the held bundle. showCashWarning
     * is true when the zone offers subscriptions but the user has none for it.
     */
    public override fun onValue(value: RideChargeBundle) {
        bundle.fill(value)

        val subscription = subscriptionForZone(value.zoneId)
        // the per-minute ride is hidden while a usable subscription is active
        var hidePerMinute = false
        val showCashWarning = bundle.subscriptionsAvailable && subscription == null

        promptText.setText(getContext().getString(R.string.screen_rental_ride_charge_prompt_no_sub))

        if (subscription != null) {
            // The plan is non-null here because subscriptionForZone returns a subscription only
            // when its plan is present.
            val plan = subscription.plan!!
            // A time-limited plan shows the banner and leaves hidePerMinute false.
            if (isTimeLimited(DateTime.now(), plan.timeLimitation)) {
                val text = DescriptionFormatter().fillTemplate(getContext()
                        .getString(R.string.screen_rental_ride_charge_limited_time), plan.name)
                limitationBanner.updateLimit(plan.timeLimitation!!, text.toString())
                limitationBanner.setVisible(true)
            } else {
                waitTimer.setSubscription(subscription)
                // The countdown is first evaluated at the current time. If it is then hidden, the
                // subscription can be used now; if it stays visible, the ticker keeps it updated.
                waitTimer.updateCountdown(System.currentTimeMillis(), null)
                if (!waitTimer.isVisible) {
                    showSubscriptionText(plan)
                    promptText.setText(getContext().getString(R.string.screen_rental_ride_charge_prompt_with_sub))
                    hidePerMinute = true
                } else {
                    observeWaitTime()
                }
            }
            // Reached both for a time-limited plan and while waiting, so the per-minute ride stays
            // listed in both cases.
            if (!hidePerMinute) {
                promptText.setText(getContext().getString(R.string.screen_rental_ride_charge_prompt_with_sub_wait_time))
            }
        } else {
            promptText.setText(getContext().getString(R.string.screen_rental_ride_charge_prompt_no_sub))
        }

        showRides(bundle, hidePerMinute)

        notifyChange()

        // Called after notifyChange so the toolbar update follows the refreshed views.
        prepareToolbar(showCashWarning)

        updateRideHeaderState()
    }

    /**
     * Mirrors loading into loadingState, which canRetry reads.
     */
    override fun setLoading(loading: Boolean) {
        super.setLoading(loading)
        loadingState.setVisible(loading)
    }

    fun getRideList(): ListStateViewModel<RideChargeAdapter> {
        return rideList
    }

    override fun onResume() {
        super.onResume()
        // Each resume subscribes the click streams again; onPause disposes them.
        pauseDisposables.add(promoClicks.observeClicks(AndroidSchedulers.mainThread()).subscribe(Consumer {
            onAction.invoke(TabArgs.builder("ENTER_PROMO_CODE")
                    .setTagAndReuse(null, true)
                    .build())
        }))

        // The battery level of the available scooter is used as buildPage's max level.
        pauseDisposables.add(rideHeaderText.observeClicks(AndroidSchedulers.mainThread())
                .filter { bundle.paymentWrapper != null }
                .map { buildPage(bundle.paymentWrapper, storage.getUser(), bundle.scooterBatteryLevel, bundle.batteryLevelOfAvailableScooter) }
                .subscribe(Consumer {
                    storePaymentWrapper(bundle.paymentWrapper)
                    onAction(it)
                }))

        // The subscription button works only with a positive zone and a matching subscription,
        // read from storage again at click time.
        pauseDisposables.add(subscriptionClicks.observeClicks(AndroidSchedulers.mainThread())
                .filter { bundle.zoneId > 0 }
                .filter { subscriptionForZone(bundle.zoneId) != null }
                .map {
                    val subscription = subscriptionForZone(bundle.zoneId)
                    if (subscription != null) subscription.plan else null
                }
                .filter(AcceptAllPlansPredicate)
                .map(IdentityPlanFunction)
                .map { subscriptionPlan ->
                    val paymentWrapper = PaymentWrapper(subscriptionPlan.id, RentPricingType.subscription, 0, bundle.requiredBalanceInCents, 0)
                    bundle.paymentWrapper = paymentWrapper
                    buildPage(bundle.paymentWrapper, storage.getUser(), bundle.scooterBatteryLevel, bundle.batteryLevelOfAvailableScooter)
                }
                .subscribe(Consumer {
                    storePaymentWrapper(bundle.paymentWrapper)
                    onAction(it)
                }))

        // The guard in observeWaitTime keeps this from starting a second ticker while the one from
        // onValue is still live.
        if (waitTimer.isVisible) {
            observeWaitTime()
        }
    }

    override fun onPause() {
        super.onPause()
        // The click streams are subscribed again at the next resume.
        clearPauseDisposables()
        // The header falls back to the generic label while paused; the next onValue or selection
        // sets the ride-specific text again.
        rideHeaderText.setText(getContext().getString(R.string.screen_rental_ride_charge_ride))
    }

    override fun clearDisposables() {
        super.clearDisposables()
        // Also calls clear on the held bundle after the base class clears its subscriptions.
        bundle.clear()
    }

    override fun canRetry(): Boolean {
        return loadingState.isVisible()
    }

    /**
     * Bridges delayThen's single emission to a plain action; the emitted integer is ignored.
     */
    internal class ActionRunner constructor(private val actionRunnable: () -> Unit) : Consumer<Int> {
        override fun accept(integer: Int) {
            actionRunnable.invoke()
        }
    }

    /**
     * Used in the subscription click chain right after the step that maps the stored subscription
     * to its plan.
     */
    internal object AcceptAllPlansPredicate : Predicate<SubscriptionPlan?> {
        override fun test(it: SubscriptionPlan): Boolean {
            return true
        }
    }

    internal object IdentityPlanFunction : Function<SubscriptionPlan?, SubscriptionPlan> {
        override fun apply(it: SubscriptionPlan): SubscriptionPlan {
            return it!!
        }
    }

    /**
     * Serves as the error handler for the wait ticker, so a failing countdown is logged with the
     * tag "Update counter" instead of reaching RxJava's default error handling.
     */
    internal object ErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Logger.e(e, "Update counter")
        }
    }
}
