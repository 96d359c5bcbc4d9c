package com.zendatia.mobile.android.common.rest.adapter;

import com.google.b.l;

/**
 * Typed readers that never fail on absence: a null object or a null element under the tag returns
 * the caller's default unchanged.
 */
public abstract class BaseJsonReader {

    protected final double getDouble(com.google.b.o jsonObject, String tag, double defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        l idElement = jsonObject.b(tag);
        if (idElement != null) {
           // Only here is the default replaced, by the element's own value.
           defaultValue = idElement.d();
        }
        return defaultValue;
    }

    protected final int getInt(com.google.b.o jsonObject, String tag, int defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        l idElement = jsonObject.b(tag);
        if (idElement != null) {
            defaultValue = idElement.f();
        }
        return defaultValue;
    }

    protected final long getLong(com.google.b.o jsonObject, String tag, long defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        l idElement = jsonObject.b(tag);
        if (idElement != null) {
            defaultValue = idElement.e();
        }
        return defaultValue;
    }

    /**
     * The default may itself be null, and it is then returned as given.
     */
    protected final String getString(com.google.b.o jsonObject, String tag, String value) {
        if (jsonObject == null) {
            return value;
        }
        l idElement = jsonObject.b(tag);
        if (idElement != null) {
            value = idElement.c();
        }
        return value;
    }

    protected final boolean getBoolean(com.google.b.o jsonObject, String tag, boolean defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        l idElement = jsonObject.b(tag);
        if (idElement != null) {
            defaultValue = idElement.g();
        }
        return defaultValue;
    }
}
