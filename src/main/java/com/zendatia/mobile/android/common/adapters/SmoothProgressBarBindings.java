/*
 * Applies drawable colors, progress and a top margin to a SmoothProgressBar.
 */
package com.zendatia.mobile.android.common.adapters;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class SmoothProgressBarBindings {
	public static void setProgressColors(SmoothProgressBar progressBar,
			android.databinding.ObservableList<Integer> value) {
		if (value != null) {
			if (value.isEmpty()) {
				return;
			}
			// Unboxes the list into an int array in list order. A null or empty list keeps the
			// current colors, and a null element throws on unboxing.
			int[] colors = new int[value.size()];
			for (int i = 0; i < colors.length; i++) {
				colors[i] = value.get(i);
			}
			progressBar.setSmoothProgressDrawableColors(colors);
		}
	}

	public static void setProgress(SmoothProgressBar progressBar, int value) {
		progressBar.setProgress(value);
	}

	public static void setTopMargin(SmoothProgressBar progressBar, int value) {
		ViewGroup.LayoutParams params = progressBar.getLayoutParams();
		// Only RelativeLayout and LinearLayout params get the margin, and they are changed in
		// place; other parent types stay unchanged. A layout pass is requested in either case.
		if (params instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams rParams =
					(RelativeLayout.LayoutParams) progressBar.getLayoutParams();
			rParams.topMargin = value;
		} else if (params instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams lParams =
					(LinearLayout.LayoutParams) progressBar.getLayoutParams();
			lParams.topMargin = value;
		}
		progressBar.requestLayout();
	}
}
