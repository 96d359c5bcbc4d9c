/*
 * Shows its string value as the label text unchanged; the constructor rejects a null value.
 */
package com.zendatia.mobile.android.common.utils.formatters;

import kotlin.jvm.internal.Intrinsics;

public final class TextFormatter extends SpannableLabel<String> {

    public TextFormatter(String value) {
        super(value);
        Intrinsics.checkParameterIsNotNull(value, "value");
    }

    @Override
    public String getText() {
        return getValue();
    }
}
