/*
 * Draws marker bitmaps for the map: round cluster icons showing a count, and parking icons on a
 * vector background with a count, a caption and an optional "$" bonus mark. createParkingIcon
 * picks which count and bonus flag of a Parking to show, depending on whether the user is renting.
 * It packs them into a ParkingIconConfig through its builder, and drawParkingIcon renders that
 * config. Sizes come from dimension resources, and text sizes scale with screen density.
 */
package com.zendatia.mobile.android.common.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.rest.model.Parking;

public class ParkingMarkerIcons extends BitmapUtils2 {

    /**
     * Bonus clusters swap the two colors, giving a white background with blue text. The circle
     * uses half the bitmap height as both center and radius, so it fills a square as high as the
     * icon.
     */
    public static Bitmap createClusterIcon(int numberOfClusterItems, boolean isBonus, boolean pickUp) {
        AppApplication app = AppApplication.getInstance();
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        int backgroundColorId = (isBonus) ? R.color.color_white : R.color.color_blue_middle;
        int backgroundColor = ContextCompat.getColor(app,backgroundColorId);
        int textColorId = (isBonus) ? R.color.color_blue_middle : R.color.color_white;
        int textColor = ContextCompat.getColor(app,textColorId);

        Bitmap bitmap = createIconBitmap(R.dimen.cluster_icon_h, R.dimen.cluster_icon_w);
        Canvas canvas = canvasWith(bitmap, null);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(backgroundColor);
        float halfWidth = bitmap.getHeight() / 2f;
        canvas.drawCircle(halfWidth,halfWidth,halfWidth, paint);
        if(pickUp) {
            // The count is drawn only for pick up clusters, with negatives shown as 0 and the
            // baseline at 63% of the height.
            if(numberOfClusterItems < 0) numberOfClusterItems = 0;
            String availableScooterAmount = "" + numberOfClusterItems;
            paint.setColor(textColor);
            // This turns 27 density-independent pixels into pixels and truncates them; at a
            // density of 2.625 that is 70.
            paint.setTextSize((int) (27 * metrics.density));
            canvas.drawText(availableScooterAmount, halfWidth, bitmap.getHeight() * 0.63f, paint);
        }
        return bitmap;

    }

    public static Bitmap createParkingIcon(Parking parking, boolean renting) {
        // While renting, free spots and the drop off bonus are shown; otherwise available scooters
        // and the pick up bonus. Null values become 0 and false.
        int numberOfParking = (renting)? orZero(parking.realmGet$availableSpots()) : orZero(parking.realmGet$availableScooters());
        boolean isSpecial = (renting)? orFalse(parking.realmGet$dropOffBonus()) : orFalse(parking.realmGet$pickUpBonus());
        ParkingIconConfig config = new ParkingIconConfigBuilder()
                .withBonus(isSpecial)
                .withCount(numberOfParking)
                .build();
        return drawParkingIcon(config,renting);
    }

    private static Bitmap drawParkingIcon(ParkingIconConfig config, boolean renting) {
        AppApplication app = AppApplication.getInstance();
        Resources resources = app.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int textColor = 0;
        int bonusColor = 0;
        int bg = 0;
        int titleResource = 0;
        if(renting) {
            titleResource  = R.string.common_content_free_spots;
            textColor  = ContextCompat.getColor(app,R.color.color_blue_middle);
            bonusColor  = ContextCompat.getColor(app,R.color.color_white);
            bg = (config.isBonus)?R.drawable.ic_parking_renting_bonus:R.drawable.ic_parking_renting_normal;
        } else {
            // The singular caption is used for any count of 1 or less, including 0.
            titleResource  = (config.count > 1)?R.string.common_content_available:R.string.common_content_available_one;
            textColor  = ContextCompat.getColor(app,R.color.color_white);
            bonusColor  = ContextCompat.getColor(app,R.color.color_blue_middle);
            bg = (config.isBonus)?R.drawable.ic_parking_free_bonus:R.drawable.ic_parking_free_normal;
        }

        Bitmap bitmap = createIconBitmap(R.dimen.parking_icon_h, R.dimen.parking_icon_w);
        VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(resources, bg, app.getTheme());
        // If the vector cannot be loaded, the icon is null and the bitmap stays blank under the
        // text.
        Drawable icon = vectorDrawable != null ? vectorDrawable.getCurrent() : null;
        Canvas canvas = canvasWith(bitmap,icon );

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        // Integer.MIN_VALUE hides both count and caption, and withCount keeps it as is while
        // turning other negatives into 0. The baselines sit at 1/3 and 14/30 of the height, and at
        // 22/32 for "$".
        if(config.count > Integer.MIN_VALUE) {
            //Draw count
            String availableScooterAmount = "" + config.count;
            paint.setColor(textColor);
            paint.setTextSize((int)(27*metrics.density));
            canvas.drawText(availableScooterAmount, bitmap.getWidth()/2f, bitmap.getHeight()/3f, paint);
            // Draw title
            paint.setTextSize((int) (12 * metrics.density));
            // The paint is reused, so this 0.9 horizontal scale also applies to the "$" drawn
            // below.
            paint.setTextScaleX(0.9f);
            canvas.drawText(resources.getString(titleResource), bitmap.getWidth() / 2f, bitmap.getHeight() / 30f * 14f, paint);
        }
        if(config.isBonus) {
            //Bonus Color
            paint.setColor(bonusColor);
            paint.setTextSize((int) (17 * metrics.density));
            canvas.drawText("$", bitmap.getWidth() / 2, bitmap.getHeight() / 32f * 22f, paint);
        }
        return bitmap;
    }

    private static class ParkingIconConfig {
        boolean isBonus = false;
        int count = 0;
        @Override
        public String toString() {
            return "ParkingIconConfig{" +
                    ", isBonus=" + isBonus +
                    ", count=" + count +
                    "}";
        }
    }

    public static class ParkingIconConfigBuilder {
        private ParkingIconConfig config;

        public ParkingIconConfigBuilder() {
            config = new ParkingIconConfig();
        }

        ParkingIconConfigBuilder withCount(int count) {
            // For example, -5 becomes 0, 7 stays 7, and Integer.MIN_VALUE passes through unchanged
            // so drawParkingIcon hides the count.
            int newCount = (count < 0 && count > Integer.MIN_VALUE) ? 0:count;
            config.count = newCount;
            return this;
        }

        public ParkingIconConfigBuilder withBonus(boolean isBonus) {
            config.isBonus = isBonus;
            return this;
        }

        /**
         * This returns the builder's own config object, so later builder calls change a config
         * that was already built.
         */
        public ParkingIconConfig build() {
            return config;
        }
    }
}
