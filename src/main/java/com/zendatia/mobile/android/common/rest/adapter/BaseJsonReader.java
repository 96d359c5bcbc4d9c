/*
 * Shared helpers for the Gson deserializers that read one typed field from a JsonObject with a
 * fallback. Each getter returns the supplied default when the object is null, the tag is absent,
 * or its value is JSON null; otherwise it converts the element with Gson's getAs methods.
 * getElement folds the absent and JSON-null cases into a single null, so each getter needs one
 * check.
 */
package com.zendatia.mobile.android.common.rest.adapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public abstract class BaseJsonReader {

    /**
     * The element under the tag, or null when it is absent or JSON null.
     */
    protected static JsonElement getElement(JsonObject jsonObject, String tag) {
        JsonElement element = jsonObject.get(tag);
        return element == null || element.isJsonNull() ? null : element;
    }

    /**
     * Example: {"lat": 51.5} with tag lat gives 51.5, while {"lat": null} or {} gives
     * defaultValue. A present value Gson cannot convert, such as a nested object, throws from
     * getAsDouble instead of falling back.
     */
    protected final double getDouble(JsonObject jsonObject, String tag, double defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        JsonElement idElement = getElement(jsonObject, tag);
        if (idElement != null) {
           defaultValue = idElement.getAsDouble();
        }
        return defaultValue;
    }

    protected final int getInt(JsonObject jsonObject, String tag, int defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        JsonElement idElement = getElement(jsonObject, tag);
        if (idElement != null) {
            // For a JSON number Gson narrows to int, so 7.9 reads as 7; a numeric string such as
            // "7" is parsed.
            defaultValue = idElement.getAsInt();
        }
        return defaultValue;
    }

    protected final long getLong(JsonObject jsonObject, String tag, long defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        JsonElement idElement = getElement(jsonObject, tag);
        if (idElement != null) {
            defaultValue = idElement.getAsLong();
        }
        return defaultValue;
    }

    /**
     * A present non-string primitive comes back as its text, so the number 5 reads as "5".
     */
    protected final String getString(JsonObject jsonObject, String tag, String value) {
        if (jsonObject == null) {
            return value;
        }
        JsonElement idElement = getElement(jsonObject, tag);
        if (idElement != null) {
            value = idElement.getAsString();
        }
        return value;
    }

    protected final boolean getBoolean(JsonObject jsonObject, String tag, boolean defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        JsonElement idElement = getElement(jsonObject, tag);
        if (idElement != null) {
            // Gson reads a string primitive as true only when it equals "true" ignoring case; any
            // other string gives false.
            defaultValue = idElement.getAsBoolean();
        }
        return defaultValue;
    }
}
