/*
 * Turns one scooter record from a ScootersItemBundle into display state for a list row and reports
 * taps on that row. onValue reads the scooter's id, status and battery level and works out whether
 * it is available. It then writes text, enabled, visibility, colour and icon values into five
 * state holders that the constructor creates once, and the getters hand out those same holders for
 * binding. onScooterAction passes the id remembered by the last onValue to the onAction callback.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

import com.binding.ui.state.IconItem;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.rest.model.Scooter;
import com.zendatia.mobile.android.common.rest.model.ScooterStatus;
import com.zendatia.mobile.android.common.utils.VehicleResources;
import com.zendatia.mobile.android.rental.model.ScootersItemBundle;

public final class ScooterItemViewModel extends BaseViewModel<ScootersItemBundle> {

    private final Function1<Integer, Unit> onAction;
    /**
     * Set by each onValue; it stays 0 until the first call, so an earlier onScooterAction sends 0.
     */
    private int scooterId;
    private ItemState sideLabel;
    private ItemState statusLabel;
    private ItemState batteryLabel;
    private IconItem batteryIcon;
    private IconItem statusIcon;

    public ScooterItemViewModel(Context context,
                                Function1<? super Integer, Unit> onAction) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(onAction, "onAction");
        this.onAction = (Function1<Integer, Unit>) onAction;
        sideLabel = new ItemState(false, false);
        statusLabel = new ItemState(false, false);
        batteryLabel = new ItemState(false, false);
        batteryIcon = new IconItem();
        statusIcon = new IconItem();
    }

    /**
     * This is an exact, case-sensitive match against the enum constant's name. A null status gives
     * false rather than throwing, because areEqual handles nulls itself.
     */
    private final boolean isAvailable(String status) {
        return Intrinsics.areEqual((Object) ScooterStatus.available.name(), (Object) status);
    }

    @Override
    public void onValue(ScootersItemBundle value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        Scooter scooter = value.getScooter();
        scooterId = scooter.id;
        // Availability drives most of the row: the side and status labels are enabled, and the
        // battery label and icon are shown, only when this is true.
        boolean available = this.isAvailable(scooter.status);
        ItemState label = this.sideLabel;
        String sideIdentifier = scooter.sideIdentifier;
        Intrinsics.checkExpressionValueIsNotNull(sideIdentifier, "scooter.getSideIdentifier()");
        label.setText((CharSequence) sideIdentifier);
        this.sideLabel.setEnabled(available);
        Scooter.VehicleType vt = scooter.getVehicleType();
        // For example, a status of "available" is shown as "Available".
        this.statusLabel.setText((CharSequence) StringsKt.capitalize(scooter.status));
        this.statusLabel.setEnabled(available);
        label = this.statusLabel;
        // The status colour depends on battery level, vehicle type and availability together, not
        // on the status text.
        label.setTextColor(VehicleResources.INSTANCE
                .getTextColor(this.getContext(),
                        scooter.batteryLevel, vt, available));
        label = this.batteryLabel;
        StringBuilder batteryText = new StringBuilder();
        // A battery level of 42 gives the text "42%".
        batteryText.append(scooter.batteryLevel).append('%');
        label.setText((CharSequence) batteryText.toString());
        this.batteryLabel.setVisible(available);
        label = this.batteryLabel;
        label.setTextColor(VehicleResources.INSTANCE
                .getBatteryLevelColor(this.getContext(), scooter.batteryLevel, vt));
        this.batteryIcon.setVisible(available);
        this.batteryIcon.setIcon(VehicleResources.INSTANCE
                .getBatteryDrawable(this.getContext(), scooter.batteryLevel, vt));
        // The vehicle icon is updated whether or not the scooter is available, with availability
        // passed in alongside level and type.
        this.statusIcon.setIcon(VehicleResources.INSTANCE
                .getVehicleDrawable(this.getContext(), scooter.batteryLevel, vt, available));
    }

    public final ItemState getSideLabel() {
        return this.sideLabel;
    }

    public final ItemState getStatusLabel() {
        return this.statusLabel;
    }

    public final ItemState getBatteryLabel() {
        return this.batteryLabel;
    }

    public final IconItem getBatteryIcon() {
        return this.batteryIcon;
    }

    public final IconItem getStatusIcon() {
        return this.statusIcon;
    }

    public final void onScooterAction() {
        onAction.invoke(scooterId);
    }
}
