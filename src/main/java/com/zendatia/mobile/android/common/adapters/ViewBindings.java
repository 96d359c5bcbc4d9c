/*
 * Binding helpers for layout background and alpha, touch handling, Picasso image loading, a
 * bouncing drop-in for the pricing panel, a list of time slots built in code, and a FAB's margin
 * and visibility. The pricing drop-in reads a flag in the application's session state and clears
 * it once the animation starts, so later VISIBLE bindings show the panel in place until that flag
 * is set again.
 */
package com.zendatia.mobile.android.common.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.rest.model.Scooter;
import com.zendatia.mobile.android.common.rest.model.ScooterSwitchHistory;
import com.zendatia.mobile.android.common.utils.DensityUtils;
import com.zendatia.mobile.android.common.utils.StringUtils;
import com.zendatia.mobile.android.common.utils.VehicleResources;
import com.zendatia.mobile.android.common.utils.formatters.DateFormatter;
import com.zendatia.mobile.android.common.view.TouchLayout;

public class ViewBindings {

	//region Adapters
	public static void setBackgroundColorAndAlpha (RelativeLayout view,
			int backgroundColor,
			double backgroundAlpha) {
		view.setBackgroundColor(backgroundColor);
		// Alpha applies to the whole layout and its children, not only to the background; the
		// double is narrowed to float.
		view.setAlpha((float) backgroundAlpha);
	}

	public static void setTouchListener (TouchLayout view,
			TouchLayout.TouchListener touchListener) {
		view.setOnTouchListener(touchListener);
	}

	public static void loadImage (ImageView view, String url) {
		// A null view or an empty url loads nothing and keeps the current image. A failed load
		// shows ic_photo, and noFade shows the loaded image without a fade-in.
		if (view != null && !StringUtils.isEmpty(url)) {
			Drawable temp =
					ContextCompat.getDrawable(view.getContext(), R.drawable.ic_photo);

			Picasso.with(view.getContext()).load(url).error(temp).noFade().into(view);
		}
	}

	public static void loadCircularImage (ImageView view, String url) {
		if (view != null && !StringUtils.isEmpty(url)) {
			Drawable temp =
					ContextCompat.getDrawable(view.getContext(), R.drawable.ic_photo);
			// An oval rounding with a zero border. fit() scales the image to the view's measured
			// size before the transform, and ic_photo shows both while loading and on error.
			Transformation transformation = new com.makeramen.roundedimageview.RoundedTransformationBuilder().borderColor(0).borderWidthDp(0).cornerRadiusDp(10).oval(true)
					.build();
			Picasso.with(view.getContext()).load(url).placeholder(temp).error(temp)
					.fit().transform(transformation).into(view);
		}
	}

	public static void animatePricingVisibility (View view, int visibility) {
		// The body runs later through post, so any visibility change happens after this method
		// returns.
		view.post(() -> {
			if (visibility == View.VISIBLE) {
				// Without a pending pricing animation the panel is shown in place
				if (!AppApplication.getInstance().getSessionState().isPricingAnimated()) {
					view.setVisibility(View.VISIBLE);
					view.setY(0);
					return;
				}
				// The panel starts hidden one pricing height above its place, at -H, and drops to
				// 0 over 1.5 s with a bounce.
				final float translationY = view.getResources()
						.getDimension(R.dimen.screen_map_pricing_height);
				view.setVisibility(View.GONE);
				view.setY(-translationY);

				ObjectAnimator objectAnimator =
						ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -translationY, 0f);
				objectAnimator.setDuration(1500L);
				objectAnimator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart (Animator animation) {
						view.setVisibility(View.VISIBLE);
						// The flag is cleared at the start, so a second VISIBLE binding during or
						// after the animation shows the panel in place with no animation.
						AppApplication.getInstance().getSessionState().disableAnimatePricing();
					}

					@Override
					public void onAnimationEnd (Animator animation) {
						// Android also calls onAnimationEnd after a cancel, so the panel settles
						// at 0 in that case too.
						view.setY(0);
					}

					@Override
					public void onAnimationCancel (Animator animation) {

					}
				});
				objectAnimator.setInterpolator(new BounceInterpolator());
				objectAnimator.start();
			} else {
				// INVISIBLE or GONE applies inside the posted runnable, without animation.
				view.setVisibility(visibility);
			}
		});
	}


	public static void setTimeSlots (LinearLayout layout, ScooterSwitchHistory[] slots) {
		// Existing rows are removed first, so a null or empty array leaves the layout empty.
		layout.removeAllViews();
		if (slots == null || slots.length == 0) {
			return;
		}

		DisplayMetrics displayMetrics = layout.getResources().getDisplayMetrics();
		// The gap above each row is 10 dp in pixels; at a density of 3 that is 30 px.
		int margin = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);
		for (int i = 0; i < slots.length; i++) {
			ScooterSwitchHistory slot = slots[i];
			LinearLayout row = new LinearLayout(layout.getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams rowParams =
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			rowParams.setMargins(0, margin, 0, 0);
			row.setLayoutParams(rowParams);
			// Each row holds a 24 dp square vehicle icon, the identifier with 8 dp of left
			// padding, and a right-aligned time range that fills the rest of the row.
			Scooter.VehicleType type = VehicleResources.INSTANCE.parseVehicleType(
					slot.scooterVehicleType);
			ImageView icon = new ImageView(layout.getContext());
			icon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(24).intValue(),
					DensityUtils.dpToPx(24).intValue()));
			icon.setImageDrawable(
					VehicleResources.INSTANCE.getVehicleDrawable(layout.getContext(), 100, type,
							true));
			row.addView(icon);

			TextView idText = new TextView(layout.getContext());
			idText.setText(slot.getFullIdentifier());
			idText.setPadding(DensityUtils.dpToPx(8).intValue(), 0, 0, 0);
			idText.setGravity(Gravity.START);
			idText.setTextColor(
					ContextCompat.getColor(layout.getContext(), R.color.color_gray_middle));
			idText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			LinearLayout.LayoutParams numberParams =
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			idText.setLayoutParams(numberParams);
			row.addView(idText);

			TextView timeText = new TextView(layout.getContext());
			// The pick and return dates are each formatted with the pattern hh:mma and joined by "
			// - ".
			timeText.setText(new DateFormatter(slot.pickDate).setPattern("hh:mma").getText() +
					" - " + new DateFormatter(slot.returnDate).setPattern("hh:mma").getText());
			timeText.setGravity(Gravity.END);
			timeText.setTextColor(
					ContextCompat.getColor(layout.getContext(), R.color.color_gray_middle));
			timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			LinearLayout.LayoutParams timeTextParams =
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
			timeText.setLayoutParams(timeTextParams);
			row.addView(timeText);

			layout.addView(row);

			// A 1 px by 4 dp spacer goes between rows only, never after the last one; three slots
			// give three rows and two spacers.
			if (i < slots.length - 1) {
				View splitter = new View(layout.getContext());
				splitter.setLayoutParams(
						new LinearLayout.LayoutParams(1, DensityUtils.dpToPx(4).intValue()));
				layout.addView(splitter);
			}
		}
	}

	public static void setTopMargin (FloatingActionButton fab, int margin) {
		// The FAB's parent must be a RelativeLayout, or this cast throws ClassCastException. The
		// params are changed in place and reapplied, so the margin shows on the next layout pass.
		RelativeLayout.LayoutParams params =
				(RelativeLayout.LayoutParams) fab.getLayoutParams();
		params.topMargin = margin;
		fab.setLayoutParams(params);
	}

	public static void setFabShown (FloatingActionButton fab, boolean shown) {
		if (shown) {
			fab.show();
		} else {
			fab.hide();
		}
	}
	//endregion
}
