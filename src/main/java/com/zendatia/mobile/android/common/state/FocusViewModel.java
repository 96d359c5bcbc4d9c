package com.zendatia.mobile.android.common.state;

import android.view.View;

/**
 * Focus-aware text input state.
 */
public class FocusViewModel extends TextInputState {

    /**
     * Only gaining focus calls onFocused. Losing focus is ignored.
     */
    public View.OnFocusChangeListener focusListener = (View v, boolean hasFocus) -> {
        if (hasFocus) onFocused();
    };
}
