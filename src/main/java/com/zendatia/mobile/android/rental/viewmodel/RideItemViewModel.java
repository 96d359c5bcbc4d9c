/*
 * Binds one timed ride package to three label states. onValue takes a bundle, stores its ride,
 * picks text and background colors from the enabled and selected flags, and formats the position,
 * duration and price. notifySelected later passes the stored ride to the onAction callback given
 * at construction, so it does nothing until onValue has run once. The labels are created once in
 * the constructor and only updated afterwards, so views bound through the getters keep the same
 * objects.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.model.TimePackageRide;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DurationFormatter;
import com.zendatia.mobile.android.rental.model.RideChargeItemBundle;

/**
 * A view model for a single ride package item.
 *
 * <ul>
 *     <li>Header view: the position of the item.</li>
 *     <li>Center view: the duration of the package.</li>
 *     <li>Price view: the price of the package.</li>
 * </ul>
 */
public final class RideItemViewModel extends BaseViewModel<RideChargeItemBundle> {

  /**
   * Number of seconds per minute.
   */
  private static final int SECONDS_PER_MINUTE = 60;

  /**
   * secondsPerMinuteOf returns a hard-coded 60, the same value as SECONDS_PER_MINUTE, but it does
   * not read that constant.
   */
  public static final Companion Companion = new Companion();

  private final ItemState headerLabel;
  private final ItemState midLabel;
  private final ItemState priceLabel;
  private final kotlin.jvm.functions.Function1<TimePackageRide, Unit> onAction;
  /**
   * Null until the first onValue call; notifySelected checks it before invoking onAction.
   */
  private TimePackageRide ride;

  /**
   * Create a new instance, using the given context.
   *
   * @param context an activity for building resources.
   */
  public RideItemViewModel(final Context context, final kotlin.jvm.functions.Function1<? super TimePackageRide, Unit> onAction) {
    super(context);
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(onAction, "onAction");

    this.onAction = (kotlin.jvm.functions.Function1<TimePackageRide, Unit>) onAction;
    this.headerLabel = new ItemState(true, true);
    this.midLabel = new ItemState(true, true);
    this.priceLabel = new ItemState(true, true);
  }

  @Override
  public void onValue(final RideChargeItemBundle value) {
    Intrinsics.checkParameterIsNotNull(value, "value");

    final TimePackageRide ride = value.getTimePackageRide();
    this.ride = ride;

    // determine which colors to use.
    final int tabColor = ContextCompat.getColor(getContext(),
        value.isSelected() && value.isEnabled()
            ? R.color.color_white
            : R.color.color_black);
    // The header background is middle blue when the item is enabled and selected, fog blue when it
    // is enabled only, and light gray whenever it is disabled, whatever the selection.
    final int labelColorId;
    if (value.isEnabled()) {
      if (value.isSelected()) {
        labelColorId = R.color.color_blue_middle;
      } else {
        labelColorId = R.color.color_blue_fog;
      }
    } else {
      labelColorId = R.color.color_gray_light;
    }
    final int labelColor = ContextCompat.getColor(getContext(), labelColorId);

    // determine the count/description display.
    final CharSequence midValue =
        ride.timeIntervalSeconds == SECONDS_PER_MINUTE
            ? getContext().getString(R.string.screen_rental_ride_charge_per_minute_desc)
            : new DurationFormatter(ride.timeIntervalSeconds)
                .setShortUnits(true)
                .setNormalizeStandard(true)
                .build()
                .toString();

    // Zero cents are dropped from the formatted price. The same text is reused below, with or
    // without the per-minute suffix.
    final CharSequence priceLabelValue =
        new CurrencyFormatter(ride.priceInCents)
            .setDropZeroCents(true)
            .build();

    // An interval of exactly 60 seconds counts as per-minute pricing: the mid label shows the
    // per-minute description and the price gets the per-minute suffix. Any other interval, such as
    // 3600, shows the formatted duration and the bare price.
    final CharSequence priceValue = ride.timeIntervalSeconds == SECONDS_PER_MINUTE
        ? priceLabelValue.toString() +
            getContext().getString(R.string.screen_rental_ride_charge_per_minute_price)
        : priceLabelValue;

    // The position is shown as given. RidePackageViewModel passes index + 1, so the first item
    // reads 1.
    headerLabel.setText(String.valueOf(value.getPosition()));
    headerLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gray_middle));
    headerLabel.setBackgroundColor(labelColor);

    midLabel.setText(midValue);
    midLabel.setTextColor(tabColor);

    priceLabel.setText(priceValue);
    priceLabel.setTextColor(tabColor);
  }

  public final ItemState getHeaderLabel() {
    return headerLabel;
  }

  public final ItemState getMidLabel() {
    return midLabel;
  }

  public final ItemState getPriceLabel() {
    return priceLabel;
  }

  /**
   * Notify the coordinator that this item has been selected.
   */
  public void notifySelected() {
    if (ride != null) {
      onAction.invoke(ride);
    }
  }

  public static final class Companion {

    private Companion() {
    }

    public static final int secondsPerMinuteOf(Companion companion) {
      return companion.getSecondsPerMinute();
    }

    private final int getSecondsPerMinute() {
      return 60;
    }
  }
}
