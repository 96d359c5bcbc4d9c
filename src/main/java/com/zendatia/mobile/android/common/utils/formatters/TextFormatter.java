package com.zendatia.mobile.android.common.utils.formatters;

import b.c.b.j;

public final class TextFormatter extends SpannableLabel<String> {

    public TextFormatter(String value) {
        super(value);
        j.b(value, "value");
    }

    @Override
    public String getText() {
        // Returns the value as given, with no formatting.
        return getValue();
    }
}
