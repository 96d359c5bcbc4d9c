/*
 * Drives the insufficient-battery alert for a ride. handleData copies the incoming bundle into the
 * held one, fills the alert text with the bundle's time, and shows one or two buttons depending on
 * the charge status. The two click streams read the held bundle's status at click time. With no
 * scooter available, the scooter button means "change package"; otherwise it means "choose another
 * scooter".
 */
package com.zendatia.mobile.android.rental.viewmodel;

import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DurationFormatter;
import com.zendatia.mobile.android.rental.model.RideChargePackageBundle;
import com.zendatia.mobile.android.rental.model.RideChargeStatus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class InsufficientBatteryViewModel extends MessagingViewModel<RideChargePackageBundle> {

    /**
     * Held copy that handleData refills. The click filters below read its status, so clicks before
     * any data are checked against a freshly constructed bundle.
     */
    private RideChargePackageBundle bundle;

    public ButtonViewModel changePackageButton;
    public ButtonViewModel scooterButton;
    public ItemState alertDialog;

    /**
     * Both buttons start hidden and enabled; handleData decides which of them become visible.
     */
    public InsufficientBatteryViewModel() {
        bundle = new RideChargePackageBundle();

        changePackageButton = new ButtonViewModel();
        changePackageButton.setVisible(false);
        changePackageButton.setEnabled(true);

        scooterButton = new ButtonViewModel();
        scooterButton.setVisible(false);
        scooterButton.setEnabled(true);

        alertDialog = new ItemState();
    }

    private void resolveString(int time) {
        String template = appContext.getString(R.string.screen_rental_insufficient_battery_message);
        // Short units keep the duration compact inside the alert sentence.
        CharSequence duration = new DurationFormatter(time).setShortUnits(true).build();
        String str = new DescriptionFormatter().fillTemplate(template, duration).toString();
        alertDialog.setText(str);
    }

    @Override
    public void handleData(RideChargePackageBundle data) {
        // A null bundle leaves the text, the buttons and the held status unchanged.
        if(data == null) return;
        bundle.fill(data);

        resolveString(data.time);

        RideChargeStatus status = data.status;

        // Any other status leaves both buttons exactly as a previous call set them.
        if(status == RideChargeStatus.NO_SCOOTER_AVAILABLE) {
            changePackageButton.setVisible(false);

            // Only this one button shows here, carrying the change-package text;
            // changePackageClicks counts its clicks while this status holds.
            scooterButton.setVisible(true);
            scooterButton.setText(appContext.getString(R.string.screen_rental_insufficient_battery_change_package));
        } else if(status == RideChargeStatus.SELECT_OTHER_SCOOTER) {
            changePackageButton.setVisible(true);
            changePackageButton.setText(appContext.getString(R.string.screen_rental_insufficient_battery_change_package));

            scooterButton.setVisible(true);
            scooterButton.setText(appContext.getString(R.string.screen_rental_insufficient_battery_choose_another));
        }
    }

    /**
     * Emits true for every change-package click, and for a scooter-button click only while the
     * held status is NO_SCOOTER_AVAILABLE.
     */
    public Observable<Boolean> changePackageClicks() {
        return Observable.merge(
                changePackageButton.observeClicks(AndroidSchedulers.mainThread()),
                scooterButton.observeClicks(AndroidSchedulers.mainThread())
                        .filter(l -> bundle.status == RideChargeStatus.NO_SCOOTER_AVAILABLE)
        ).map(l -> true);
    }

    /**
     * Passes scooter-button clicks only for SELECT_OTHER_SCOOTER, so for each of the two handled
     * statuses a scooter click feeds exactly one of the two streams.
     */
    public Observable<Boolean> chooseScooterClicks() {
        return scooterButton.observeClicks(AndroidSchedulers.mainThread())
                .filter(l -> bundle.status == RideChargeStatus.SELECT_OTHER_SCOOTER)
                .map(l -> true);
    }
}
