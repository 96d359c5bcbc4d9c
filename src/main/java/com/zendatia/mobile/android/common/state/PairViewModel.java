/*
 * Holds two integer values for binding. Each setter boxes its int, stores it and notifies its own
 * property id.
 */
package com.zendatia.mobile.android.common.state;

import com.binding.ui.state.AgreementState;

public final class PairViewModel extends AgreementState {
    /**
     * Null until its setter runs, so bindings must allow a missing value.
     */
    private Integer primary;

    private Integer secondary;

    public final void setPrimary(int value) {
        this.primary = value;
        this.notifyPropertyChanged(13);
    }

    public final void setSecondary(int value) {
        this.secondary = value;
        this.notifyPropertyChanged(46);
    }

    public final Integer getPrimary() {
        return this.primary;
    }

    public final Integer getSecondary() {
        return this.secondary;
    }


    public PairViewModel(boolean scrollable, boolean animate) {
        super(scrollable, animate);
    }

}
