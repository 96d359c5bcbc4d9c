/*
 * Binding helpers that set up a RecyclerView: adapter, snap helper, scrollbar fading, scrolling, a
 * one-time setup call, and left or right padding. Most setters skip a null value and keep the
 * current setting.
 */
package com.zendatia.mobile.android.common.adapters;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;

import com.orhanobut.logger.Logger;

public class RecyclerViewBindings {
	public static void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
		recyclerView.setAdapter(adapter);
	}

	/**
	 * A null helper leaves the view without a new snap helper.
	 */
	public static void attachSnapHelper(RecyclerView recyclerView, SnapHelper snapHelper) {
		if (snapHelper != null) {
			snapHelper.attachToRecyclerView(recyclerView);
		}
	}

	public static void setScrollbarFading(RecyclerView recyclerView, Boolean value) {
		if (value != null) {
			recyclerView.setScrollbarFadingEnabled(value);
		}
	}

	public static void smoothScrollToPosition(RecyclerView recyclerView, Integer selected) {
		if (selected != null) {
			// Scrolls with animation; scrollToPosition below jumps straight to the position.
			recyclerView.smoothScrollToPosition(selected);
		}
	}

	@SuppressWarnings("unused")
	public static void setupRecyclerView(final RecyclerView recyclerView,
			final boolean fixedSize,
			final RecyclerView.ItemAnimator itemAnimator,
			final RecyclerView.LayoutManager layoutManager,
			final RecyclerView.ItemDecoration itemDecoration) {

		recyclerView.setHasFixedSize(fixedSize);

		if (itemAnimator != null) {
			recyclerView.setItemAnimator(itemAnimator);
		}
		// A layout manager is installed only when the view has none yet, so a rebinding never
		// replaces one. Every other case, including a null argument, logs an error.
		if (layoutManager != null && recyclerView.getLayoutManager() == null) {
			recyclerView.setLayoutManager(layoutManager);
		} else {
			Logger.e("RecyclerView already contain layout manager!");
		}

		if (itemDecoration != null) {
			recyclerView.addItemDecoration(itemDecoration);
		}
	}

	public static void scrollToPosition(RecyclerView recyclerView, Integer selected) {
		if (selected != null) {
			recyclerView.scrollToPosition(selected);
		}
	}

	public static void setPaddingStart(RecyclerView recyclerView, Integer value) {
		if (value != null) {
			// The value becomes the left padding in pixels; top, right and bottom are read back
			// and kept.
			recyclerView.setPadding(
					value,
					recyclerView.getPaddingTop(),
					recyclerView.getPaddingRight(),
					recyclerView.getPaddingBottom()
			);
		}
	}

	public static void setPaddingEnd(RecyclerView recyclerView, Integer value) {
		if (value != null) {
			// The value becomes the right padding in pixels; left, top and bottom are kept.
			recyclerView.setPadding(
					recyclerView.getPaddingLeft(),
					recyclerView.getPaddingTop(),
					value,
					recyclerView.getPaddingBottom()
			);
		}
	}
}
