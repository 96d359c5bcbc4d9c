/*
 * Callback that receives a ScooterSwitchBody through onSwitch.
 */
package com.zendatia.mobile.android.rental;

import com.zendatia.mobile.android.common.rest.model.ScooterSwitchBody;

public interface ScooterSwitchListener {
    void onSwitch(ScooterSwitchBody body);
}
