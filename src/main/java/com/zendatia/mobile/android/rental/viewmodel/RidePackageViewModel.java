package com.zendatia.mobile.android.rental.viewmodel;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.SnapHelper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.TimePackageRide;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.PageViewModel;
import com.zendatia.mobile.android.common.state.SpinnerViewModel;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.SpeedyLinearLayoutManager;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DurationFormatter;
import com.zendatia.mobile.android.rental.controller.RideChargeAdapter;
import com.zendatia.mobile.android.rental.model.PricingBundle;
import com.zendatia.mobile.android.rental.model.RideChargeItemBundle;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A view model for ride packages.
 *
 * <p>Content includes:
 *
 * <ul>
 *     <li>A dropdown selector at the top to select the current zone</li>
 *     <li>A list of the ride packages of the selected zone, each shown by a {@link RideItemViewModel}</li>
 *     <li>A footnote with the minimum ride time of the selected zone</li>
 * </ul>
 */
public final class RidePackageViewModel extends BaseViewModel<PricingBundle> {
  /**
   * Replaced as a whole by each onValue; showPackage and selectZone read zones and payments from
   * whatever value arrived last.
   */
  private final StorageManager storage;
  private final RestClient restClient;
  private final SpinnerViewModel zoneHeader;
  private final ColorListViewModel rideToggle;
  private final ItemState priceLabel;
  private final ButtonViewModel topUpRelay;
  private final ButtonViewModel promoCodeRelay;
  private final PageViewModel<RideChargeAdapter> rideList;
  private final ItemState footerLabel;
  private final RideChargeAdapter adapter;
  private final kotlin.jvm.functions.Function1<TabArgs, Unit> onNext;
  private PricingBundle state;
  /**
   * Holds Zone.NO_ID until the first zone is shown, then the id of the zone last passed to
   * showPackage.
   */
  private int selectedPackageId;

  /**
   * Creates a new instance.
   *
   * @param context an activity context for building strings.
   */
  public RidePackageViewModel(final Context context, final StorageManager storage,
                              final RestClient restClient, final kotlin.jvm.functions.Function1<? super TabArgs, Unit> onNext) {
    super(context);
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(storage, "storage");
    Intrinsics.checkParameterIsNotNull(restClient, "restClient");
    Intrinsics.checkParameterIsNotNull(onNext, "onNext");

    this.storage = storage;
    this.restClient = restClient;
    this.onNext = (kotlin.jvm.functions.Function1<TabArgs, Unit>) onNext;

    this.zoneHeader = new SpinnerViewModel(
        context, R.color.color_blue_middle, new CharSequence[0]);
    this.rideToggle = new ColorListViewModel(true, true);
    this.priceLabel = new ItemState(true, false);
    this.topUpRelay = new ButtonViewModel(true, false);
    this.promoCodeRelay = new ButtonViewModel(true, false);
    this.rideList = new PageViewModel<>(true, false);
    this.footerLabel = new ItemState(true, true);
    this.adapter = new RideChargeAdapter(context, new kotlin.jvm.functions.Function2() {
      @Override
      public Object invoke(Object ride, Object rideIndex) {
        scrollToRideFrom(RidePackageViewModel.this, (TimePackageRide) ride, ((Number) rideIndex).intValue());
        return Unit.INSTANCE;
      }
    });
    // every field of the empty state takes its default value
    this.state = new PricingBundle(0, null, null, null, 15, null);
    // No zone counts as selected until onValue shows one.
    this.selectedPackageId = Zone.NO_ID;

    this.rideList.setAdapter(adapter);

    // initialize state and layout
    rideList.setMessageRes(R.drawable.no_internet_connection);
    rideList.setTitle(context.getString(R.string.screen_rental_ride_charge_empty));
    rideList.setPageSize(R.drawable.no_internet_connection);
    rideList.setSubtitle(context.getString(R.string.error_network_no_connection));
    rideList.setPaddingStart((int) context.getResources()
        .getDimension(R.dimen.horizontal_margin));
    rideList.setPaddingEnd((int) context.getResources()
        .getDimension(R.dimen.horizontal_margin));
    rideList.setScrollable(false);
    SpeedyLinearLayoutManager speedyLinearLayoutManager =
        new SpeedyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    speedyLinearLayoutManager.setScrollSpeed(400f);
    // LinearSnapHelper settles the list on the item nearest the center after a scroll or fling.
    SnapHelper startSnapHelper = new LinearSnapHelper();
    speedyLinearLayoutManager.setUseCustomFit(true);
    rideList.setSnapHelper(startSnapHelper);
    rideList.setLayout(true,
        new DefaultItemAnimator(), speedyLinearLayoutManager, null);
  }

  /**
   * Handles a ride selected in the adapter; negative indices are ignored.
   *
   * @param rideIndex an integer index.
   */
  private void scrollToRide(final TimePackageRide ride, final int rideIndex) {
    if (rideIndex >= 0) {
      rideList.setScrollPosition(rideIndex);
    }
  }

  /**
   * Populate fields for the given package.
   *
   * @param packageData the zone to show, must not be null.
   */
  private void showPackage(final Zone packageData) {
    // The id is stored first because the rides are looked up by it in the payments map just below.
    selectedPackageId = packageData.realmGet$id();
    zoneHeader.setSelection(packageData.realmGet$name());
    priceLabel.setText(buildBonusText(packageData));

    // A zone with no entry in payments gets an empty array, so the empty page is shown instead of
    // failing.
    TimePackageRide[] rides = state.getPayments().get(selectedPackageId);
    if (rides == null) {
      rides = new TimePackageRide[0];
    }
    RideChargeItemBundle[] items = new RideChargeItemBundle[rides.length];
    for (int index = 0, size = items.length; index < size; index++) {
      // The position is index + 1, so the first ride is numbered 1 in its item header.
      items[index] = new RideChargeItemBundle(rides[index], false, false, index + 1);
    }
    adapter.setItems(items);
    // Exactly one of the empty page and the list is shown, and the page is made visible either
    // way; this is the only place that shows it again after setLoading hides it.
    if (items.length == 0) {
      rideList.showEmpty();
    } else {
      rideList.showList();
    }
    rideList.setVisible(true);
    footerLabel.setText(
        new DescriptionFormatter()
            .fillTemplate(getContext()
                .getString(R.string.screen_rental_pricing_rent_per_minute_body),
                new DurationFormatter(packageData.realmGet$minimumRideTime() * 60)
                    .setNormalizeStandard(true)
                    .build()));
  }

  /**
   * Static accessor used by the adapter's selection callback.
   */
  public static void scrollToRideFrom(final RidePackageViewModel self, final TimePackageRide ride, final int rideIndex) {
    self.scrollToRide(ride, rideIndex);
  }

  /**
   * Fills the bonus template with the zone bonus formatted as currency with its symbol, then bolds
   * and colors the first dollar sign.
   */
  private SpannableString buildBonusText(final Zone zone) {
    final Spannable valueString =
        new DescriptionFormatter()
            .fillTemplate(getContext()
                    .getString(R.string.screen_rental_pricing_bonus_body),
                new CurrencyFormatter(zone.realmGet$bonus())
                    .build());
    // The template result is only searched for the dollar sign; the spans are set on this separate
    // copy, which is returned.
    final SpannableString valueSpannable = new SpannableString(valueString);
    this.highlightDollarSign(valueString, valueSpannable);
    return valueSpannable;
  }

  /**
   * Refresh the header with the names of the zones in the state.
   */
  private void updateZoneNames() {
    // The array has exactly one slot per zone, and the header receives the names in the array's
    // order.
    final CharSequence[] names = new CharSequence[state.getZones().size()];
    for (Object item : CollectionsKt.withIndex(state.getZones())) {
      final kotlin.collections.IndexedValue nameIter = (kotlin.collections.IndexedValue) item;
      final Zone zone = (Zone) nameIter.getValue();
      names[nameIter.getIndex()] = zone.realmGet$name();
    }

    zoneHeader.setItems(names);
  }

  /**
   * Show the payment buttons only when the user is logged in.
   */
  private void refreshLoginState() {
    // Both payment buttons follow the stored login state. This runs after every new value and
    // again when loading ends.
    boolean enablePayment = storage.getCredentials().isLogged();
    topUpRelay.setVisible(enablePayment);
    promoCodeRelay.setVisible(enablePayment);
  }

  /**
   * Make the first dollar sign bold and blue.
   *
   * @param bodyValueString spannable for input string, for identifying the dollar sign position.
   * @param bodyValueSpannable spannable for output string, for highlighting the dollar sign.
   */
  public void highlightDollarSign(Spannable bodyValueString, SpannableString bodyValueSpannable) {
    Intrinsics.checkParameterIsNotNull(bodyValueString, "bodyValueString");
    Intrinsics.checkParameterIsNotNull(bodyValueSpannable, "bodyValueSpannable");

    int firstDollar = kotlin.text.StringsKt.indexOf((CharSequence) bodyValueString, "$", 0, false);
    final int blue = ContextCompat.getColor(getContext(), R.color.color_blue_middle);
    StyleSpan style = new StyleSpan(Typeface.BOLD);
    // Both spans cover only the single character at firstDollar. With INCLUSIVE_EXCLUSIVE, text
    // inserted before that character is covered and text inserted after it is not.
    bodyValueSpannable.setSpan(style, firstDollar, firstDollar + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    bodyValueSpannable.setSpan(new ForegroundColorSpan(blue), firstDollar, firstDollar + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
  }

  @Override
  public void onValue(PricingBundle value) {
    Intrinsics.checkParameterIsNotNull(value, "value");
    // The state is replaced and the header names are refreshed before a zone is chosen, so the
    // name passed to setSelection is already among the header items.
    super.onValue(value);

    state = value;
    updateZoneNames();
    refreshLoginState();

    // Show the zone of the state, or the first zone if it is not listed.
    if (!state.getZones().isEmpty()) {
      Zone itemToSelect = null;
      for (Zone zone : state.getZones()) {
        // Ids are compared with ==, and the first matching zone wins.
        if (zone.realmGet$id() == state.getZoneId()) {
          itemToSelect = zone;
          break;
        }
      }

      Zone selectedPackage;
      // Show newly selected zone info
      if ((selectedPackage = itemToSelect) != null) {
        showPackage(selectedPackage);
      } else {
        // The zone of the state is not listed - select the first zone.
        Zone firstPackage = state.getZones().get(0);
        showPackage(firstPackage);
      }
    }
  }

  /**
   * Show the package of the zone with the given name.
   */
  public void selectZone(final String name) {
    Intrinsics.checkParameterIsNotNull(name, "name");

    // Show newly selected zone info
    Zone zone = null;
    // Names are matched exactly with equals. An unmatched name leaves the current package on
    // screen.
    for (Zone candidate : state.getZones()) {
      if (name.equals(candidate.realmGet$name())) {
        zone = candidate;
        break;
      }
    }

    if (zone != null) {
      showPackage(zone);
    }
  }

  @Override
  public void setLoading(final boolean value) {
    // The toggle is visible exactly while loading. The buttons and the list are hidden in both
    // cases; when loading ends, only the buttons come back, and only if the user is logged in.
    rideToggle.setVisible(value);
    topUpRelay.setVisible(false);
    promoCodeRelay.setVisible(false);
    rideList.setVisible(false);
    if (!value) {
      refreshLoginState();
    }
  }

  /**
   * Get the drop down zone header.
   */
  public SpinnerViewModel getZoneHeader() {
    return zoneHeader;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Respond to changes of the current selection.
    kotlin.jvm.functions.Function1 zoneChange = new kotlin.jvm.functions.Function1() {
      @Override
      public Object invoke(Object name) {
        selectZone((String) name);
        return Unit.INSTANCE;
      }
    };

    // Each stream has its own error consumer, so failures are sent to the app's error reporter
    // instead of being thrown as unhandled errors.
    getDisposables().add(zoneHeader.observeSelection()
        .subscribe(new ZoneChangeConsumer(zoneChange),
            ZoneErrorReporter.INSTANCE));

    // Respond to actions on the promo code button.
    getDisposables().add(
        promoCodeRelay.observeClicks(AndroidSchedulers.mainThread())
            .map(PromoCodeEventMapper.INSTANCE)
            .subscribe(new ActionConsumer(onNext),
                PromoCodeErrorReporter.INSTANCE));

    // Respond to actions on the top up button.
    getDisposables().add(
        topUpRelay.observeClicks(AndroidSchedulers.mainThread())
            .map(TopUpEventMapper.INSTANCE)
            .subscribe(new ActionConsumer(onNext),
                       TopUpErrorReporter.INSTANCE));
  }

  @Override
  public void onPause() {
    super.onPause();
    clearDisposables();
  }

  @Override
  public boolean canRetry() {
    // Retry is offered only while the toggle is visible, which setLoading ties to the loading
    // flag.
    return rideToggle.isVisible();
  }

  public ColorListViewModel getRideToggle() {
    return rideToggle;
  }

  public ItemState getPriceLabel() {
    return priceLabel;
  }

  public ButtonViewModel getTopUpRelay() {
    return topUpRelay;
  }

  public ButtonViewModel getPromoCodeRelay() {
    return promoCodeRelay;
  }

  public PageViewModel<RideChargeAdapter> getRideList() {
    return rideList;
  }

  public ItemState getFooterLabel() {
    return footerLabel;
  }

  public kotlin.jvm.functions.Function1<TabArgs, Unit> getOnNext() {
    return onNext;
  }
}
