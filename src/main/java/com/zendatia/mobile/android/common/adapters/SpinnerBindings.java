/*
 * Passes a selected position and an item-selected listener straight to a Spinner, without null or
 * range checks.
 */
package com.zendatia.mobile.android.common.adapters;

import android.widget.AdapterView;
import android.widget.Spinner;

public class SpinnerBindings {
	public static void setSelectedPosition(Spinner view, int value) {
		view.setSelection(value);
	}

	public static void setOnItemSelectedListener(Spinner view,
			AdapterView.OnItemSelectedListener itemListener) {
		view.setOnItemSelectedListener(itemListener);
	}
}
