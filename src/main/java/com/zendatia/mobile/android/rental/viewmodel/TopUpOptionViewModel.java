/*
 * Renders one top-up option card from a TopUpAccountItemBundle. The price is the title, and a
 * bonus line with the bonus amount is filled only when the bonus is positive. Text and background
 * colors follow the selected and enabled flags. The last top-up is kept so select can hand it to
 * the onAction callback.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.rental.model.TopUpAccountItemBundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TopUpOptionViewModel extends BaseViewModel<TopUpAccountItemBundle> {

    @NonNull
    private final ItemState titleText;
    @NonNull
    private final ItemState subtitleText;
    @NonNull
    private final ItemState amountText;

    @NonNull
    private final Function1<PrepaidTopUp, Unit> onAction;

    /**
     * Null until the first onValue call; select does nothing before then.
     */
    @Nullable
    private PrepaidTopUp topUp;

    public TopUpOptionViewModel(@NonNull final Context context, @NonNull final Function1<? super PrepaidTopUp, Unit> onAction) {
        super(context);
        this.onAction = (Function1<PrepaidTopUp, Unit>) onAction;
        titleText = new ItemState(true, true);
        subtitleText = new ItemState(true, true);
        amountText = new ItemState(true, true);
    }

    @Override
    public void onValue(@NonNull final TopUpAccountItemBundle value) {
        topUp = value.getPrepaid();
        // White text only for an option that is both selected and enabled; all others, including
        // selected but disabled ones, get black.
        final int textColor = ContextCompat.getColor(getContext(), value.isSelected() && value.isEnabled() ? R.color.color_white : R.color.color_black);
        // Disabled options are light gray whatever their selection. Enabled ones are middle blue
        // when selected and fog blue otherwise.
        final int backgroundColor = ContextCompat.getColor(getContext(), value.isEnabled() ? value.isSelected() ? R.color.color_blue_middle : R.color.color_blue_fog : R.color.color_gray_light);
        titleText.setText(new CurrencyFormatter(topUp.getPriceInCents()).setDropZeroCents(true).getText());
        titleText.setTextColor(textColor);
        titleText.setBackgroundColor(backgroundColor);
        // A zero or negative bonus blanks both the subtitle and the amount, so the card shows only
        // the price.
        subtitleText.setText(topUp.getBonusInCents() > 0 ? getContext().getString(R.string.screen_rental_top_up_account_middle) : "");
        subtitleText.setTextColor(textColor);
        amountText.setText(topUp.getBonusInCents() > 0 ? new CurrencyFormatter(topUp.getBonusInCents()).setDropZeroCents(true).getText() : "");
        amountText.setTextColor(textColor);
    }

    @NonNull
    public final ItemState getTitleText() {
        return titleText;
    }

    @NonNull
    public final ItemState getSubtitleText() {
        return subtitleText;
    }

    @NonNull
    public final ItemState getAmountText() {
        return amountText;
    }

    /**
     * Passes the last bound top-up to onAction.
     */
    public final void select() {
        if (topUp != null) {
            onAction.invoke(topUp);
        }
    }

}
