/*
 * Static helpers that look up the BottomSheetBehavior attached to a view and pass it a new state
 * or a state-change callback.
 */
package com.zendatia.mobile.android.common.adapters;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

public class BottomSheetBindings {

	//region Adapter
	public static void setBottomSheetState (View bottomSheet, int state) {
		BottomSheetBehavior.from(bottomSheet).setState(state);
	}

	public static void setBottomSheetCallback2 (View view,
			BottomSheetBehavior.BottomSheetCallback callback) {
		BottomSheetBehavior.from(view).setBottomSheetCallback(callback);
	}
	//endregion
}
