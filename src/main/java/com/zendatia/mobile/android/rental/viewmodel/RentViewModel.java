/*
 * Binds a scooter rental payment entry, either as a short summary or as a full cost breakdown.
 * handleData copies the bundle. Without details, it shows only rent time and total cost from the
 * basic data. Otherwise bindDetails fills those two items plus every breakdown row, the scooter
 * switch history and the subscription plan section. Most breakdown rows are shown only when their
 * value is positive, and the fines are summed into one amount with a comma-joined list of fine
 * type names. The color list follows onVisibilityChanged, and isLoading returns false.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.text.Spannable;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.rest.model.Fine;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryRent;
import com.zendatia.mobile.android.common.rest.model.PaymentHistoryRentDetails;
import com.zendatia.mobile.android.common.rest.model.ScooterSwitchHistory;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.utils.StringUtils;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DurationFormatter;
import com.zendatia.mobile.android.rental.model.RentDetailsBundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Payment details view-model
 */

public class RentViewModel extends MessagingViewModel<RentDetailsBundle> {

    public Boolean hasDetails = false;

    /**
     * Starts as an empty array so bindings have a value before details arrive; bindDetails
     * replaces it with the details' array.
     */
    public ScooterSwitchHistory[] scooterHistory = new ScooterSwitchHistory[0];

    private RentDetailsBundle bundle = new RentDetailsBundle();


    public ColorListViewModel colors = new ColorListViewModel();

    public ItemState rentTime;

    public ItemState totalCost;

    public ItemState baseTimeRow;

    public ItemState baseCostRow;

    public ItemState baseDiscountRow;

    public ItemState extraTimeRow;

    public ItemState extraCostRow;

    public ItemState paidTimeRow;

    public ItemState perMinuteRow;

    public ItemState planTimeRow;

    public ItemState totalTimeRow;

    public ItemState totalRow;

    public ItemState extrasRow;

    public ItemState promoRow;

    public ItemState promoNameRow;

    public ItemState planTimeText;

    public ItemState planTimeValue;

    public AgreementState planState;

    public RentViewModel() {
        colors
                .addColors(appContext,
                        R.color.color_blue_light,
                        R.color.color_blue_middle,
                        R.color.color_blue_dark,
                        R.color.color_blue_middle);

        rentTime = new ItemState(true, true);
        totalCost = new ItemState(true, true);
        baseTimeRow = new ItemState(true, false);
        baseCostRow = new ItemState(true, false);
        baseDiscountRow = new ItemState(true, false);
        extraTimeRow = new ItemState(true, false);
        extraCostRow = new ItemState(true, false);
        paidTimeRow = new ItemState(true, false);
        perMinuteRow = new ItemState(true, false);
        planTimeRow = new ItemState(true, false);
        totalTimeRow = new ItemState(true, false);
        totalRow = new ItemState(true, false);
        extrasRow = new ItemState(true, false);
        promoRow = new ItemState(true, false);
        promoNameRow = new ItemState(true, false);
        planTimeText = new ItemState(true, false);
        planTimeValue = new ItemState(true, false);
        planState = new AgreementState(true, false);
    }

    private void bindBasicRent(PaymentHistoryRent item) {

        // The end-minus-start difference is narrowed to int and handed to DurationFormatter as is,
        // with no unit conversion.
        int rentTimeInSec = (int) (item.endDate - item.startDate);

        String rentTimeStr = appContext.getString(R.string.screen_rental_payment_history_rent_rent_time)
                + " " + new DurationFormatter(rentTimeInSec).build().toString();

        this.rentTime.setText(rentTimeStr);
        this.totalCost.setText(new CurrencyFormatter(item.totalCostInCents).build());
    }

    private void bindDetails(PaymentHistoryRentDetails item) {
        this.hasDetails = true;
        // The details flag and the scooter history each get their own change notification before
        // any text is set.
        this.notifyPropertyChanged(15);

        this.scooterHistory = item.scooterHistory;
        this.notifyPropertyChanged(40);

        String rentTime = appContext.getString(R.string.screen_rental_payment_history_rent_rent_time)
                + " " + new DurationFormatter(item.totalRentTimeInMinutes * 60).setShortUnits(true).build().toString();
        this.rentTime.setText(rentTime);

        //total cost of the ride
        this.totalCost.setText(new CurrencyFormatter(item.totalCostInCents).build());

        //scooter cost(base rate)
        this.baseTimeRow.setVisible(item.packageTimeCostInCents > 0);
        this.baseTimeRow.setText(new CurrencyFormatter(item.packageTimeCostInCents).build());


        // This row and baseDiscountRow both show the package time, one with default units and one
        // with short units.
        this.baseCostRow.setVisible(item.packageTimeInSeconds > 0);
        this.baseCostRow.setText(new DurationFormatter(item.packageTimeInSeconds).build());

        this.baseDiscountRow.setVisible(item.packageTimeInSeconds > 0);
        this.baseDiscountRow.setText(new DurationFormatter(item.packageTimeInSeconds).setShortUnits(true).build());

        this.extraTimeRow.setVisible(item.usedBonusTime > 0);
        // usedBonusTime is multiplied by 60 like the rent minutes, so 5 becomes 300 before
        // formatting.
        this.extraTimeRow.setText(new DurationFormatter(item.usedBonusTime * 60).setShortUnits(true).build());

        this.baseCostRow.setVisible(item.packageTimeInSeconds > 0);
        this.baseCostRow.setText(new DurationFormatter(item.packageTimeInSeconds).build());

        // The plan section needs both a plan name and a positive plan ride time. Otherwise the
        // whole plan state is hidden, and the plan texts keep their previous values.
        if (item.subscriptionPlanName != null && item.subscriptionPlanRideTimeInSeconds > 0) {
            String planTimeColumnLabel = appContext.getString(R.string.screen_rental_payment_history_rent_plan_time);
            Spannable tmp = new DescriptionFormatter().fillTemplate(planTimeColumnLabel, item.subscriptionPlanName);

            this.planTimeText.setText(tmp);
            this.planTimeValue.setText(new DurationFormatter(item.subscriptionPlanRideTimeInSeconds)
                    .setShortUnits(true).build());
            this.planState.setVisible(true);
        } else {
            this.planState.setVisible(false);
        }

        //set "paid time" or "extra paid time" name
        String extraPaidTimeLabel = appContext.getString(R.string.screen_rental_payment_history_rent_extra_paid_time);
        String paidTimeLabel = appContext.getString(R.string.screen_rental_payment_history_rent_paid_time);

        paidTimeRow.setVisible(item.paidTimeCostInCents > 0);

        // Relies on planState having been set just above. With a package cost or a visible plan,
        // the row is labelled as extra paid time; otherwise it is labelled as paid time. Moving
        // this line before the plan block would read a stale visibility.
        this.paidTimeRow.setText(item.packageTimeCostInCents > 0 || planState.isVisible() ? extraPaidTimeLabel : paidTimeLabel);

        this.extraCostRow.setVisible(item.paidTimeCostInCents > 0);
        this.extraCostRow.setText(new CurrencyFormatter(item.paidTimeCostInCents).build());

        String perMinuteLblTemplate = appContext.getString(R.string.screen_rental_payment_history_rent_per_minute);
        // The per-minute label is built from the template even when the rate is zero, but the row
        // is shown only for a positive rate.
        String perMinuteLbl = new DescriptionFormatter().fillTemplate(perMinuteLblTemplate, new CurrencyFormatter(item.paidTimeCostPerMinuteInCents).build()).toString();
        this.perMinuteRow.setVisible(item.paidTimeCostPerMinuteInCents > 0);
        this.perMinuteRow.setText(perMinuteLbl);

        //total time paid
        this.planTimeRow.setVisible(item.paidTimeInSeconds > 0);
        this.planTimeRow.setText(new DurationFormatter(item.paidTimeInSeconds).setShortUnits(true).build());

        //total paid (base + extra)
        int totalPaid = item.packageTimeCostInCents + item.paidTimeCostInCents;

        // This row is always shown, even when the sum is zero.
        this.totalTimeRow.setVisible(true);
        this.totalTimeRow.setText(new CurrencyFormatter(totalPaid).build());

        this.totalRow.setVisible(item.insuranceCostInCents > 0);
        this.totalRow.setText(new CurrencyFormatter(item.insuranceCostInCents).build());

        this.extrasRow.setVisible(item.transactionFeeInCents > 0);
        this.extrasRow.setText(new CurrencyFormatter(item.transactionFeeInCents).build());

        // A set, so that several fines of the same type add their amounts but list the type name
        // only once.
        Set<Integer> fineTypes = new HashSet<>();

        //show fines row
        int fineValue = 0;

        if (item.fines != null) {
            for (Fine obj : item.fines) {
                fineValue += obj.fineInCents;
                // descRes is a string resource id, used below to look up the type name.
                fineTypes.add(obj.fineType.descRes);
            }
        }
        this.promoRow.setVisible(fineValue > 0);
        this.promoRow.setText(new CurrencyFormatter(fineValue).build());


        // Any exception in this block, such as a failing resource lookup, is swallowed, and the
        // fine names row stays as it was.
        try {
            StringBuilder stringBuilder = new StringBuilder();

            // Builds text shaped like ", A, B"; the order comes from HashSet iteration, not from
            // the order of the fines.
            for (int value : fineTypes) {

                // Ids of zero or less are skipped and add nothing to the list.
                if (value <= 0) continue;

                stringBuilder.append(", ");
                stringBuilder.append(appContext.getString(value));
            }

            // Removing the first separator turns ", A, B" into "A, B"; with no names the text is
            // empty and the row is hidden.
            String fineMessage = stringBuilder.toString().replaceFirst(", ", "");

            this.promoNameRow.setVisible(!StringUtils.isEmpty(fineMessage));
            this.promoNameRow.setText(fineMessage);
        } catch (Exception ex) {
            //do nothing
        }
    }

    @Override
    public void handleData(RentDetailsBundle bundle) {
        if (bundle == null) return;
        this.bundle.fill(bundle);
        PaymentHistoryRent rent = bundle.getBasicData();
        PaymentHistoryRentDetails item = bundle.getDetailsData();

        // The summary path binds only rent time and total cost. The details path sets both of
        // those itself, so the basic data is not bound in that case.
        if (item == null) {
            this.bindBasicRent(rent);
            return;
        }

        bindDetails(item);
    }

    @Override
    public void onVisibilityChanged(boolean value) {
        this.colors.setVisible(value);
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    public RentDetailsBundle getBundle() {
        return bundle;
    }
}
