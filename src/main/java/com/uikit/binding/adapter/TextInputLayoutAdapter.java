package com.uikit.binding.adapter;

import android.support.design.widget.TextInputLayout;

/** Static binding adapters for TextInputLayout: its floating hint and its error line. */
public final class TextInputLayoutAdapter {

    private TextInputLayoutAdapter() {
    }

    public static void setHint(TextInputLayout layout, CharSequence hint) {
        layout.setHint(hint);
    }

    /** An empty error clears the error line. */
    public static void setError(TextInputLayout layout, CharSequence error) {
        layout.setErrorEnabled(error != null && error.length() > 0);
        layout.setError(error);
    }
}
