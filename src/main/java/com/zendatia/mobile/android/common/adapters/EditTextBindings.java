/*
 * Binding helpers for an EditText's focus listener, input type, cursor position and password
 * masking.
 */
package com.zendatia.mobile.android.common.adapters;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.EditText;

public class EditTextBindings {
	@SuppressWarnings("unused")
	public static void setFocusListener(EditText view, View.OnFocusChangeListener focus) {
		view.setOnFocusChangeListener(focus);
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public static void disableInput(EditText view, boolean value) {
		// false leaves the input type as it is; a type set earlier is never restored here.
		if (value) {
			view.setInputType(InputType.TYPE_NULL);
		}
	}

	public static void setCursorPosition(EditText editText, int value) {
		// Negative positions and positions past the current text length are ignored instead of
		// being passed to setSelection, which throws for them.
		if (value >= 0 && value <= editText.getText().length()) {
			editText.setSelection(value);
		}
	}

	public static void setPasswordVisible(EditText editText, boolean visible) {
		editText.setTransformationMethod(
				visible ? new SingleLineTransformationMethod() : new PasswordTransformationMethod());
		// After the masking switch, the cursor is put after the last character; for eight
		// characters that is position 8.
		editText.setSelection(editText.getText().length());
	}
}
