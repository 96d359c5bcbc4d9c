package com.zendatia.mobile.android.common.state;

import android.view.View;

/**
 * Focus-aware text input state.
 */
public class FocusViewModel extends TextInputState {

    /**
     * Gaining focus counts as a click on the field. Losing focus is ignored.
     */
    public View.OnFocusChangeListener focusListener = (View v, boolean hasFocus) -> {
        if (hasFocus) onClick();
    };
}
