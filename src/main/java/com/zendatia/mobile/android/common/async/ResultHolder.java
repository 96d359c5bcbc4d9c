package com.zendatia.mobile.android.common.async;

/**
 * Carries the outcome of a subscription that delivers on the calling thread out of its lambdas:
 * state 0 until something arrives, then the caller's code (1 for a value, 2 for an error) and
 * the value or error itself.
 */
public class ResultHolder {

    private int state;
    private Object value;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
