/*
 * Holds where training was opened from and for which scooter. restore prefers the copy saved in
 * the Bundle and otherwise builds one from the launching Intent's extras.
 */
package com.zendatia.mobile.android.training.model;

import android.content.Intent;
import android.os.Bundle;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class TrainingBundle {

    public static final String OPEN_EVENT_SOURCE_TAG = "OPEN_EVENT_SOURCE_TAG";
    public static final String SCOOTER_ID_TAG = "SCOOTER_ID_TAG";
    public static final String TRAINING_BUNDLE = "TRAINING_BUNDLE";

    /**
     * Returned by restore when the Intent has no SCOOTER_ID_TAG extra.
     */
    public static final int SCOOTER_ID_DEFAULT = -1;

    public TrainingSource source;
    public int scooterId;

    public static TrainingBundle restore(final Bundle savedInstanceState,
                                         final Intent intent) {

        TrainingBundle bundle = savedInstanceState != null
                ? Parcels.unwrap(savedInstanceState.getParcelable(TRAINING_BUNDLE))
                : null;

        if (bundle == null) {
            bundle = new TrainingBundle();
            // A missing extra gives a null source. A present extra that is not a TrainingSource
            // throws ClassCastException.
            bundle.source = (TrainingSource) intent.getSerializableExtra(OPEN_EVENT_SOURCE_TAG);
            bundle.scooterId = intent.getIntExtra(SCOOTER_ID_TAG, SCOOTER_ID_DEFAULT);
        }

        return bundle;
    }

}
