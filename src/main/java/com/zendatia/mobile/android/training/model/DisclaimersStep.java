package com.zendatia.mobile.android.training.model;

/**
 * One disclaimer page: its text (a string resource) and its picture (a drawable resource).
 */
public class DisclaimersStep {
    private final int textRes;
    private final int imageRes;

    public DisclaimersStep(int textRes, int imageRes) {
        this.textRes = textRes;
        this.imageRes = imageRes;
    }

    public int getTextRes() {
        return textRes;
    }

    public int getImageRes() {
        return imageRes;
    }
}
