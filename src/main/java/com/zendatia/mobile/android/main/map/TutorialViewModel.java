/*
 * Backs the tutorial panel shown during a rent step. The constructor builds the view states, picks
 * an icon for the stored rent's vehicle type and sets the instruction text from rentStep.
 * handleData saves each incoming rent to storage after the base handling. onVisibilityChanged
 * switches between the progress button and the color indicator, and the indicator's visibility
 * doubles as the loading state.
 */
package com.zendatia.mobile.android.main.map;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.Scooter;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.utils.VehicleResources;
import com.zendatia.mobile.android.common.state.ColorListViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class TutorialViewModel extends MessagingViewModel<Rent> {
    private static final String TAG = "ag";

    private StorageManager storage;
    public com.binding.ui.state.ButtonViewModel progressVisible;
    public ColorListViewModel progressIndicator;
    public com.binding.ui.state.IconItem imageDrawable;
    public com.binding.ui.state.ItemState instructionText;
    public com.binding.ui.state.AgreementState headerVisible;

    public TutorialViewModel(Context context, StorageManager storage, int rentStep) {
        Log.d(TAG, "TutorialViewModel()");

        this.storage = storage;

        headerVisible = new com.binding.ui.state.AgreementState(true, true);
        progressVisible = new com.binding.ui.state.ButtonViewModel(true, true);

        imageDrawable = new com.binding.ui.state.IconItem();
        instructionText = new com.binding.ui.state.ItemState(true, true);
        progressIndicator = new ColorListViewModel();
        // The indicator gets four colors in this order, with the middle blue listed twice.
        progressIndicator.addColors(context, R.color.color_blue_light, R.color.color_blue_middle,
                R.color.color_blue_dark, R.color.color_blue_middle);

        // Tracks whether a vehicle type matched. An unknown or missing type, or no stored rent,
        // falls back to the electric scooter icon below.
        boolean isSet = false;
        Rent rent = getRent();
        if (rent != null) {
            String type = rent.vehicleType;
            if (type != null) {
                Scooter.VehicleType vehicleType = VehicleResources.INSTANCE.parseVehicleType(type);
                if (vehicleType == Scooter.VehicleType.SCOOTER) {
                    imageDrawable.setIcon(ContextCompat.getDrawable(context, R.drawable.power_electric_scooter));
                    isSet = true;
                } else if (vehicleType == Scooter.VehicleType.KICK_SCOOTER) {
                    imageDrawable.setIcon(ContextCompat.getDrawable(context, R.drawable.power_kick_scooter));
                    isSet = true;
                }
            }
        }

        if (!isSet) {
            imageDrawable.setIcon(ContextCompat.getDrawable(context, R.drawable.power_electric_scooter));
        }

        // Step 2 replaces both the text and the vehicle icon chosen above with the kickstand
        // image. Any other step keeps the vehicle icon and shows the general instruction.
        if (rentStep == 2) {  // kickstand is placed
            instructionText.setText(context.getString(R.string.screen_main_tutorial_kickstand));
            imageDrawable.setIcon(ContextCompat.getDrawable(context, R.drawable.tutorial_kickstand));
        } else {
            instructionText.setText(context.getString(R.string.screen_main_tutorial_instruction));
        }
    }

    @Override
    public void handleData(Rent rent) {
        Log.d(TAG, "handleData() rent -> " + rent);
        // The base class handles the rent first, and then the rent is written to storage, which
        // getRent reads from.
        super.handleData(rent);
        storage.saveRent(rent);
    }

    @Override
    public void onVisibilityChanged(boolean inProgress) {
        Log.d(TAG, "setProgress: " + inProgress);
        // The progress button is enabled only while no progress is shown, and the indicator is
        // visible only while progress is shown.
        progressVisible.setEnabled(!inProgress);
        progressIndicator.setVisible(inProgress);
    }

    @Override
    public boolean isLoading() {
        // Loading state is read from the indicator's visibility, not a separate flag.
        return progressIndicator.isVisible();
    }

    public Rent getRent() {
        return storage.getRent();
    }

    /**
     * Emits the progress button's click events on the main thread.
     */
    public Observable<Long> observeProgress() {
        return progressVisible.observeClicks(AndroidSchedulers.mainThread());
    }
}
