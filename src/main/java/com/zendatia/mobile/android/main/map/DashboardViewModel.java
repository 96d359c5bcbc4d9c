/*
 * Backs the dashboard shown during a running rent. handleData stores the rent bundle, updates the
 * permission blink flag and vehicle label, and records the payment model's interval and name.
 * updateRemainingTime uses those stored values on each tick to show either the paid time left or
 * the time beyond it. The two observe methods turn button clicks into true events on the main
 * thread.
 */
package com.zendatia.mobile.android.main.map;

import android.text.Spannable;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.rest.model.PaymentModel;
import com.zendatia.mobile.android.common.utils.PermissionChecker;
import com.zendatia.mobile.android.common.utils.VehicleResources;
import com.zendatia.mobile.android.common.utils.formatters.ClockFormatter;
import com.zendatia.mobile.android.main.model.DashboardDataBundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DashboardViewModel extends MessagingViewModel<DashboardDataBundle> {
    private DashboardDataBundle bundle = new DashboardDataBundle();
    /**
     * Holds the value of getTimeIntervalInSeconds and is compared with elapsed seconds. It keeps
     * its old value when a bundle has no payment model.
     */
    private int paidMinutes;
    private String modelLabel;

    public com.binding.ui.state.ItemState scooterLabel = new com.binding.ui.state.ItemState();
    public com.binding.ui.state.ItemState timeText = new com.binding.ui.state.ItemState();
    public com.binding.ui.state.ItemState costText = new com.binding.ui.state.ItemState();
    public com.binding.ui.state.ButtonViewModel mainVisible = new com.binding.ui.state.ButtonViewModel();
    public com.binding.ui.state.ButtonViewModel secondaryVisible = new com.binding.ui.state.ButtonViewModel();
    public com.binding.ui.state.AgreementState blinkFlag = new com.binding.ui.state.AgreementState(true, false);

    private PermissionChecker permissionChecker;

    public DashboardViewModel(PermissionChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
    }

    public void updateRemainingTime(long timeMillis) {
        long seconds = timeMillis / 1000L;
        if (bundle.rentScooterId <= 0)
            return;

        // Worked example: timeMillis 1,000,000 gives 1,000 seconds. With rentStartDate 400,
        // elapsed is 600, and with paidMinutes 900 the clock shows 300 remaining under the model
        // label.
        int elapsed = (int) (seconds - bundle.rentStartDate);
        if (elapsed <= paidMinutes && paidMinutes != 0) {  // between paid minutes
            costText.setText(modelLabel + " " + appContext.getString(R.string.screen_main_dashboard_model_time));
            timeText.setText(new ClockFormatter(paidMinutes - elapsed).getText());
        } else {  // paid minutes exceeded
            costText.setText(appContext.getString(R.string.screen_main_dashboard_paid_time));
            timeText.setText(new ClockFormatter(elapsed - paidMinutes).getText());
        }
    }

    @Override
    public void handleData(DashboardDataBundle data) {
        if (data == null)
            return;

        // A bundle without a positive scooter id is ignored, so the previous bundle and labels
        // stay in place.
        if (data.rentScooterId <= 0)
            return;

        bundle = data;

        boolean allFound = permissionChecker.hasAllRequirements();
        // The blink flag is visible only while some permission requirement is missing.
        blinkFlag.setVisible(!allFound);

        String type = data.rentVehicleType;
        Spannable typeName = VehicleResources.INSTANCE.formatCountLabel(appContext,
                VehicleResources.INSTANCE.parseVehicleType(type),
                R.string.screen_main_dashboard_scooter_id_prefix, false, false);
        scooterLabel.setText(typeName + " " + data.rentScooterSideIdentifier);

        PaymentModel paymentModel = data.paymentModel;
        if (paymentModel != null) {
            paidMinutes = paymentModel.getTimeIntervalInSeconds();
            modelLabel = paymentModel.getName();
        }
    }

    public Observable<Boolean> observeMainVisibility() {
        return mainVisible.observeClicks(AndroidSchedulers.mainThread())
                .map(aLong -> true);
    }

    public Observable<Boolean> observeSecondaryVisibility() {
        return secondaryVisible.observeClicks(AndroidSchedulers.mainThread())
                .map(aLong -> true);
    }
}
