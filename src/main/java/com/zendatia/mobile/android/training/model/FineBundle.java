package com.zendatia.mobile.android.training.model;

/**
 * The out-of-zone fine that the quiz success screen explains: the fine in cents and the time in
 * seconds after which it applies.
 */
public class FineBundle {
    public int fineTime;
    public int fineAmount;

    public void fill(FineBundle source) {
        fineTime = source.fineTime;
        fineAmount = source.fineAmount;
    }
}
