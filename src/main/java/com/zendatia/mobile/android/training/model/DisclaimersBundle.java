/*
 * Holds disclaimer-flow progress, meaning the current step, a fine amount and a fine time,
 * together with the list of steps. It can rebuild itself from saved state: restore unwraps a saved
 * copy or starts fresh at step 1, then loads the caller's steps.
 */
package com.zendatia.mobile.android.training.model;

import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class DisclaimersBundle {

    public static final String DISCLAIMERS_BUNDLE = "DISCLAIMERS_BUNDLE";

    public List<DisclaimersStep> steps = new LinkedList<>();
    public int step;
    public int fineAmount;
    public int fineTime;

    /**
     * A saved copy keeps its step, fineAmount and fineTime, but its list is cleared before the
     * given steps are added, so steps are not duplicated.
     */
    public static DisclaimersBundle restore(final Bundle savedInstanceState,
                                            final List<DisclaimersStep> disclaimerSteps) {

        DisclaimersBundle disclaimersBundle = savedInstanceState != null
                ? Parcels.unwrap(savedInstanceState.getParcelable(DISCLAIMERS_BUNDLE))
                : null;

        if (disclaimersBundle == null) {
            disclaimersBundle = new DisclaimersBundle();
            disclaimersBundle.step = 1;
        } else {
            disclaimersBundle.steps.clear();
        }

        disclaimersBundle.addSteps(disclaimerSteps);

        return disclaimersBundle;
    }


    public void addSteps(final List<DisclaimersStep> disclaimersSteps) {
        this.steps.addAll(disclaimersSteps);
    }

    @Override
    public DisclaimersBundle clone() {
        final DisclaimersBundle clone = new DisclaimersBundle();

        clone.fill(this);

        return clone;
    }

    /**
     * The list is copied into a new LinkedList, so adding to either bundle's list leaves the other
     * unchanged. The step objects themselves are shared.
     */
    public void fill(final DisclaimersBundle fromBundle) {
        this.step = fromBundle.step;
        this.fineAmount = fromBundle.fineAmount;
        this.fineTime = fromBundle.fineTime;
        this.steps = new LinkedList<>();
        this.steps.addAll(fromBundle.steps);
    }
}
