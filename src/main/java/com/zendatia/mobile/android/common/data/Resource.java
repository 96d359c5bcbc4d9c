package com.zendatia.mobile.android.common.data;

/**
 * A value, or its absence, for streams that cannot carry null (RxJava 2 subjects).
 */
public class Resource<T> {

    private final ResourceState state;
    private final T data;

    public Resource(ResourceState state, T data) {
        this.state = state;
        this.data = data;
    }

    public Resource(ResourceState state) {
        this(state, null);
    }

    public ResourceState getState() {
        return state;
    }

    public T getData() {
        return data;
    }
}
