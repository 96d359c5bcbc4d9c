package com.uikit.binding.adapter;

import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;

import com.zendatia.mobile.android.R;

/** Static binding adapters for TextInputLayout: its floating hint and its error line. */
public final class TextInputLayoutAdapter {

    private TextInputLayoutAdapter() {
    }

    /** A message shows as the hint; without one, the layout's own hint (the field's label) shows again. */
    public static void setHint(TextInputLayout layout, CharSequence hint) {
        if (layout.getTag(R.id.field_label) == null) {
            layout.setTag(R.id.field_label, layout.getHint() == null ? "" : layout.getHint());
        }
        layout.setHint(TextUtils.isEmpty(hint) ? (CharSequence) layout.getTag(R.id.field_label) : hint);
    }

    /** An empty error clears the error line. */
    public static void setError(TextInputLayout layout, CharSequence error) {
        layout.setErrorEnabled(error != null && error.length() > 0);
        layout.setError(error);
    }
}
