package com.zendatia.mobile.android.training.model;

/**
 * Where a training step was opened from. It travels in the training intent as a Serializable
 * extra and in TrainingBundle by name.
 */
public enum TrainingSource {
    FROM_NAVIGATION_DRAWER,
    FROM_PROFILE,
    FROM_RENTAL_PROCESS,
    FROM_REGISTRATION_PROCESS
}
