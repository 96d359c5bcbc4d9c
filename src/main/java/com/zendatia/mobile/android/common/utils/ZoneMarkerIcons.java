/*
 * Builds zone marker bitmaps: a rounded pill carrying the zone name, with a dot and the zone icon
 * at its left end. Colors, sizes, the shared Paint and the icon drawable are set up once in the
 * static initializer from the application's resources, so the application instance must exist when
 * the class is first used. createZoneBitmap sizes the bitmap from the label's measured width, then
 * draws the pill, the dot, the icon and the label in that order, each painted over the earlier
 * ones.
 */
package com.zendatia.mobile.android.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;

public class ZoneMarkerIcons extends BitmapUtils2 {

	private static int labelColor;
	private static int pillColor;
	private static int dotColor;
	private static float iconSize;
	/**
	 * One Paint is shared by all draw methods, and each method sets its own color before drawing.
	 * The text size set below is also the size measureText uses.
	 */
	private static Paint paint = new Paint();
	private static int padding;
	private static Drawable zoneIcon;

	static {
		Context context = AppApplication.getInstance();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		labelColor = ContextCompat.getColor(context, R.color.color_blue_middle);
		pillColor = ContextCompat.getColor(context, R.color.color_white);
		dotColor = ContextCompat.getColor(context, R.color.color_blue_middle);
		iconSize = context.getResources().getDimension(R.dimen.zone_icon_size);

		paint.setAntiAlias(true);
		paint.setTextSize(16 * metrics.density);
		paint.setTextAlign(Paint.Align.LEFT);
		// 8 dp in pixels, e.g. 16 px at density 2.
		padding = (int) (8 * metrics.density);

		VectorDrawableCompat drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_zone_marker,
				context.getTheme());
		if (drawable != null) {
			// Stays null when the vector drawable cannot be created; drawZoneIcon then skips the
			// icon.
			zoneIcon = drawable.getCurrent();
		}
	}

	public static Bitmap createZoneBitmap(String label) {
		Context context = AppApplication.getInstance();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int labelWidth = (int) paint.measureText(label);

		// The width adds the icon, a padding, the label and a padding. For example, with iconSize
		// 80 px, padding 16 px and a 100 px label, the bitmap is 212 by 80.
		Bitmap bitmap = Bitmap.createBitmap((int) (iconSize + padding + labelWidth + padding), (int) iconSize,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// The pill starts under the dot at iconSize minus one padding and runs to the right edge,
		// inset half a padding top and bottom: 64 to 212 across and 8 to 72 down in that example,
		// so its radius is 32.
		drawPill(canvas, iconSize - padding, padding * 0.5f, bitmap.getWidth(), iconSize - padding * 0.5f);
		// A radius of half the icon size, centred at (radius, radius), fills the left square of
		// the bitmap.
		drawDot(canvas, iconSize * 0.5f);
		drawZoneIcon(canvas, metrics.density);
		// The text baseline sits 1.3 paddings above the bottom, just right of the dot.
		drawLabel(canvas, label, iconSize + padding * 0.66f, iconSize - padding * 1.3f);
		return bitmap;
	}

	private static void drawZoneIcon(Canvas canvas, float density) {
		int size = (int) (24 * density);
		if (zoneIcon != null) {
			// The bounds run from one padding to 24 dp on each axis, so at density 2 the icon
			// covers 16 to 48 px.
			zoneIcon.setBounds(padding, padding, size, size);
			zoneIcon.draw(canvas);
		}
	}

	/**
	 * Forms a capsule from two end circles, each with a radius of half the height, joined by a
	 * rectangle between their centres; right must exceed left by at least the height for the parts
	 * to meet.
	 */
	private static void drawPill(Canvas canvas, float left, float top, float right, float bottom) {
		paint.setColor(pillColor);

		// Circle at the left end
		float radius = (bottom - top) / 2f;
		float cx = left + radius;
		float cy = top + radius;
		canvas.drawCircle(cx, cy, radius, paint);

		// Circle at the right end
		cx = right - radius;
		canvas.drawCircle(cx, cy, radius, paint);

		// Rectangle between the two circle centers
		canvas.drawRect(left + radius, top, right - radius, bottom, paint);
	}

	private static void drawLabel(Canvas canvas, String label, float x, float y) {
		paint.setColor(labelColor);
		canvas.drawText(label, x, y, paint);
	}

	private static void drawDot(Canvas canvas, float radius) {
		paint.setColor(dotColor);
		canvas.drawCircle(radius, radius, radius, paint);
	}
}
