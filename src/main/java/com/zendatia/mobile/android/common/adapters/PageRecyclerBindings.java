/*
 * Gives a PageRecyclerView a page-change listener; a null listener is ignored and any earlier
 * listener stays in place.
 */
package com.zendatia.mobile.android.common.adapters;

import com.zendatia.mobile.android.common.view.PageRecyclerView;

public class PageRecyclerBindings {

	//region Adapters

	public static void setSelectedPositionChangeListener (PageRecyclerView carousel,
			PageRecyclerView.PageChangeListener listener) {
		if (listener != null) {
			carousel.setSelectedPositionChangeListener(listener);
		}
	}
	//endregion
}
