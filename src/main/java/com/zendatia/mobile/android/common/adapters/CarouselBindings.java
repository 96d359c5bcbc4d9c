/*
 * Moves a carousel between hidden, shown, expanded and collapsed positions from an ExpandState,
 * and wires its selection listener. HIDDEN is applied at once. Any other state is ignored when it
 * equals the state the carousel last recorded; otherwise the work is posted to the view's message
 * queue. The posted work shifts the view vertically between Y 0, which is expanded, and the gap
 * between the expanded and collapsed heights, which is collapsed. The state is stored with
 * setExtend once the move is applied or started, and the next call compares against that stored
 * value.
 */
package com.zendatia.mobile.android.common.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.view.CarouselRecyclerView;

public class CarouselBindings {

	//region Adapters
	public static void setSelectedPositionChangeListener (CarouselRecyclerView carousel,
			CarouselRecyclerView.SelectedPositionListener listener) {
		// A null carousel or listener changes nothing, so any earlier listener stays attached.
		if (carousel != null && listener != null) {
			carousel.setSelectedPositionChangeListener(listener);
		}
	}

	public static void setCarouselState (final CarouselRecyclerView recyclerView,
			final CarouselRecyclerView.ExpandState state) {
		// HIDDEN is handled before the same-state check and without posting, so it applies
		// synchronously, even when the recorded state is already HIDDEN: the view is moved down
		// one expanded height and set to GONE.
		if (state == CarouselRecyclerView.ExpandState.HIDDEN) {
			recyclerView.setY(recyclerView.getResources()
					.getDimension(R.dimen.carousel_height_expanded));
			recyclerView.setVisibility(View.GONE);
			recyclerView.setExtend(state);
			return;
		}

		// Every other state that equals the recorded one returns without work.
		if (recyclerView.getExtend().equals(state)) {
			return;
		}

		recyclerView.post(() -> {
			final float heightExpanded = recyclerView.getResources()
					.getDimension(R.dimen.carousel_height_expanded);
			final float heightCollapsed = recyclerView.getResources()
					.getDimension(R.dimen.carousel_height_collapsed);
			// Example: an expanded height of 200 px and a collapsed height of 56 px give a
			// distance of 144 px, the Y at which the collapsed carousel rests.
			final float distance = heightExpanded - heightCollapsed;
			// When an animation starts, the view is made visible and switched to the opposite mode
			// of the target, collapse for an expand and expand for a collapse; when it ends, it
			// switches to the target mode. The FAST cases call onAnimationEnd directly with a null
			// animator, so only that half runs for them.
			AnimatorListenerAdapter defaultListener = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart (Animator animation) {
					if (state == CarouselRecyclerView.ExpandState.EXPAND_FAST ||
							state == CarouselRecyclerView.ExpandState.EXPAND_ANIMATE) {
						recyclerView.setVisibility(View.VISIBLE);
						recyclerView.collapse();
					} else {
						recyclerView.setVisibility(View.VISIBLE);
						recyclerView.expand();
					}
				}

				@Override
				public void onAnimationEnd (Animator animation) {
					if (state == CarouselRecyclerView.ExpandState.EXPAND_FAST ||
							state == CarouselRecyclerView.ExpandState.EXPAND_ANIMATE) {
						recyclerView.setVisibility(View.VISIBLE);
						recyclerView.expand();
					} else {
						recyclerView.setVisibility(View.VISIBLE);
						recyclerView.collapse();
					}
				}

				@Override
				public void onAnimationCancel (Animator animation) {

				}
			};
			switch (state) {
			case EXPAND_FAST: {
				recyclerView.setY(0f);
				defaultListener.onAnimationEnd(null);
				break;
			}
			case EXPAND_ANIMATE: {
				// Translation goes to 0 over 500 ms while the collapse rotation falls from 180 to
				// 0 with the animated fraction; halfway through it is 90.
				ObjectAnimator objectAnimator =
						ObjectAnimator.ofFloat(recyclerView, View.TRANSLATION_Y, 0f);
				objectAnimator.setDuration(500L);
				objectAnimator.addListener(defaultListener);
				objectAnimator.setInterpolator(new LinearInterpolator());
				objectAnimator.addUpdateListener(
						from -> recyclerView.setCollapseRotation(180.0f -
								180.0f * from.getAnimatedFraction()));
				objectAnimator.start();
				break;
			}
			case COLLAPSE_FAST: {
				recyclerView.setY(distance);
				defaultListener.onAnimationEnd(null);
				break;
			}
			case COLLAPSE_ANIMATE: {
				// The mirror of EXPAND_ANIMATE: the view slides down to distance while the
				// rotation rises from 0 to 180.
				ObjectAnimator objectAnimator =
						ObjectAnimator.ofFloat(recyclerView, View.TRANSLATION_Y, distance);
				objectAnimator.setDuration(500L);
				objectAnimator.addListener(defaultListener);
				objectAnimator.setInterpolator(new LinearInterpolator());
				objectAnimator.addUpdateListener((from) -> {
					recyclerView.setCollapseRotation(180.0f * from.getAnimatedFraction());
				});
				objectAnimator.start();
				break;
			}
			case SHOW_ANIMATE: {
				// The target Y is 0 if the carousel is already expanded and distance otherwise.
				// The view is first hidden and parked at heightExpanded, becomes visible when the
				// animation starts, and slides up to the target.
				float visibleHeight = distance;
				if (recyclerView.isExpanded()) {
					visibleHeight = 0;
				}
				recyclerView.setVisibility(View.GONE);
				recyclerView.setY(heightExpanded);
				// A final copy, because the anonymous listener may only capture effectively final
				// locals.
				final float finalVisibleHeight = visibleHeight;
				AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart (Animator animation) {
						recyclerView.setVisibility(View.VISIBLE);
						recyclerView.setY(heightExpanded);
					}

					@Override
					public void onAnimationEnd (Animator animation) {
						recyclerView.setY(finalVisibleHeight);
						recyclerView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationCancel (Animator animation) {

					}
				};
				ObjectAnimator objectAnimator =
						ObjectAnimator.ofFloat(recyclerView, View.TRANSLATION_Y, visibleHeight);
				objectAnimator.setDuration(500L);
				objectAnimator.addListener(listener);
				objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
				objectAnimator.start();
				break;
			}
			case HIDDEN: {
				recyclerView.setY(recyclerView.getResources()
						.getDimension(R.dimen.carousel_height_expanded));
				recyclerView.setVisibility(View.GONE);
				break;
			}
			default:
				break;
			}
			// This is recorded as soon as the move is applied or started, before any animation
			// ends, so a repeat of the same state during an animation returns at the same-state
			// check.
			recyclerView.setExtend(state);
		});
	}
	//endregion
}
