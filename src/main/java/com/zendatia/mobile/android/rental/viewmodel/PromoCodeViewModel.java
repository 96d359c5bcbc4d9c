/*
 * Binds a promo code payment entry: a value line built from a template and the promo amount, the
 * creation date, and the code itself when the details carry a PromoCodeDetails. handleData copies
 * the bundle and binds the basic data. It binds details only when both the details object and its
 * nested details are non-null; otherwise hasPromo stays false and the code row keeps its state.
 * The color list follows onVisibilityChanged, and isLoading returns false.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryPromoCode;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryPromoCodeDetails;
import com.zendatia.mobile.android.common.rest.model.PromoCodeDetails;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.utils.StringUtils;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.rental.model.PromoCodeDetailsBundle;

/**
 * Payment details view-model
 */
public class PromoCodeViewModel extends MessagingViewModel<PromoCodeDetailsBundle> {
    public Boolean hasPromo = false;

    private PromoCodeDetailsBundle bundle = new PromoCodeDetailsBundle();

    public ColorListViewModel colors = new ColorListViewModel();

    public ItemState valueText;

    public ItemState dateText;

    public ItemState codeText;

    public PromoCodeViewModel() {
        colors
                .addColors(appContext,
                        R.color.color_blue_light,
                        R.color.color_blue_middle,
                        R.color.color_blue_dark,
                        R.color.color_blue_middle);

        this.valueText = new ItemState(true, true);
        this.dateText = new ItemState(true, true);
        this.codeText = new ItemState(true, false);
    }

    private void bindPromoCode(PaymentHistoryPromoCode promoData) {
        String valueText = appContext.getString(R.string.screen_rental_payment_history_promo_code_value);
        CharSequence promoValue = new CurrencyFormatter(promoData.valueInCents)
                .build();

        // DescriptionFormatter places the formatted cents value into the value template.
        this.valueText.setText(new DescriptionFormatter().fillTemplate(valueText, promoValue));
        this.dateText.setText(new DateFormatter(
                promoData.createdDatetime)
                .setPattern("MM/dd/yyyy").build().toString());
    }

    private void bindDetails(PaymentHistoryPromoCodeDetails item) {
        PromoCodeDetails details = item.details;

        // Returning here skips the hasPromo flag and its change notification as well as the code
        // text.
        if (details == null) return;

        hasPromo = true;
        notifyPropertyChanged(15);

        this.codeText.setText(details.code);
        // When the code is empty, its text is still set but the row is hidden.
        this.codeText.setVisible(!StringUtils.isEmpty(details.code));
    }

    @Override
    public void handleData(PromoCodeDetailsBundle bundle) {
        if (bundle == null) return;
        this.bundle.fill(bundle);
        PaymentHistoryPromoCode promo = bundle.getBasicData();
        PaymentHistoryPromoCodeDetails item = bundle.getDetailsData();
        bindPromoCode(promo);

        if (item != null) {
            bindDetails(item);
        }
    }

    @Override
    public void onVisibilityChanged(boolean value) {
        this.colors.setVisible(value);
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    public PromoCodeDetailsBundle getBundle() {
        return bundle;
    }
}
