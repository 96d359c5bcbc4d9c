/*
 * Passes a page count and a selected page to a PageIndicatorView; a null view or a null value
 * changes nothing.
 */
package com.zendatia.mobile.android.common.adapters;

import com.rd.PageIndicatorView;

public class PageIndicatorBindings {

	//region Adapters
	public static void setPageCount (PageIndicatorView indicator, Integer value) {
		if (indicator != null && value != null) {
			indicator.setCount(value);
		}
	}

	public static void setPageSelection (PageIndicatorView indicator, Integer value) {
		if (indicator != null && value != null) {
			indicator.setSelection(value);
		}
	}
	//endregion

}
