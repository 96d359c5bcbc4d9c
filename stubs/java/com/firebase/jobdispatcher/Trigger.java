// Stand-in for Firebase JobDispatcher's Trigger.
package com.firebase.jobdispatcher;

/**
 * Window triggers; negative or reversed bounds throw.
 */
public final class Trigger {
    private Trigger() {
    }

    public static JobTrigger.ExecutionWindowTrigger executionWindow(int windowStart, int windowEnd) {
        if (windowStart < 0 || windowEnd < windowStart) {
            throw new IllegalArgumentException("window must start at 0 or later and end after it starts");
        }
        return new JobTrigger.ExecutionWindowTrigger(windowStart, windowEnd);
    }
}
