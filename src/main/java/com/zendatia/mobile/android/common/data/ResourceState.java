package com.zendatia.mobile.android.common.data;

/**
 * Whether a {@link Resource} carries a value: subjects emit EMPTY to clear what they replay.
 */
public enum ResourceState {
    EMPTY,
    FILLED
}
