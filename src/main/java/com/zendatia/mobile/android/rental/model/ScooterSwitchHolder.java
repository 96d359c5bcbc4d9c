/*
 * Keeps a scooter-switch request body and an array of switch reasons. It starts with a new body
 * and an empty array, so neither is null after construction.
 */
package com.zendatia.mobile.android.rental.model;

import com.zendatia.mobile.android.common.rest.model.ScooterSwitchBody;
import com.zendatia.mobile.android.common.rest.model.SwitchScooterReason;
import com.zendatia.mobile.android.common.utils.StringUtils;

public class ScooterSwitchHolder {
    public ScooterSwitchBody switchBody;
    public SwitchScooterReason[] reasons;

    public ScooterSwitchHolder() {
        switchBody = new ScooterSwitchBody();
        reasons = new SwitchScooterReason[0];
    }

    /**
     * Copies the reason id and other-description from the given body into the held one, which is
     * kept rather than replaced, so existing references to it stay valid. A null argument does
     * nothing. Any value StringUtils.isEmpty reports as empty is stored as an empty string.
     */
    public void updateFrom(ScooterSwitchBody switchBody) {
        if (switchBody == null) {
            return;
        }
        this.switchBody.reasonId = switchBody.reasonId;
        if (StringUtils.isEmpty(this.switchBody.reasonId)) {
            this.switchBody.reasonId = "";
        }
        this.switchBody.otherDescription = switchBody.otherDescription;
        if (StringUtils.isEmpty(this.switchBody.otherDescription)) {
            this.switchBody.otherDescription = "";
        }
    }
}
