/*
 * Scales, offsets and restyles each carousel card from its distance to the center. The carousel
 * layout manager calls transformChild after layout and applies the returned scale and translation,
 * while the card background and the collapse and title views are set directly here.
 */
package com.zendatia.mobile.android.common.utils.promotions;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.ItemTransformation;
import com.zendatia.mobile.android.R;

public class CarouselCardTransformer implements CarouselLayoutManager.PostLayoutListener {

    @Override
    public ItemTransformation transformChild(@NonNull View view, float offsetFromCenter, int orientation) {
        // 2·(1 − 2·atan(|offset|+1)/π) falls from 1.0 at offset 0 toward 0 as the offset grows; at
        // offset 1 it is about 0.59, so scale clamps to 0.8 and offsetScale stays 0.59.
        float clippedScale = (float) ((-StrictMath.atan(Math.abs(offsetFromCenter) + 1.0) * 2.0 / Math.PI + 1.0) * 2.0);
        final float scale = clippedScale < 0.8f ? 0.8f : clippedScale;
        final float offsetScale = clippedScale < 0.5f ? 0.5f : clippedScale;
        float translationX = 0f;
        float translationY = 0f;

        if (orientation == 1) { //VERTICAL carousel
            // Shifts the card toward its own side by the share of its size lost to offsetScale, at
            // most half because offsetScale floors at 0.5; at offset 1 a card moves about 41% of
            // its size.
            final float s = view.getMeasuredHeight() * (1 - offsetScale);
            translationY = Math.signum(offsetFromCenter) * s;
        } else { //HORIZONTAL carousel
            final float s = view.getMeasuredWidth() * (1 - offsetScale);
            translationX = Math.signum(offsetFromCenter) * s;
        }
        // Only cards with |offset| below about 0.17 exceed 0.9 and get the white background and
        // visible collapse and title views.
        boolean isCentral = scale > 0.9f;
        int color = ContextCompat.getColor(view.getContext(),
                isCentral ? R.color.color_white : R.color.color_gray_light);
        CardView card = view.findViewById(R.id.content);
        card.setCardBackgroundColor(color);
        int visibility = isCentral ? View.VISIBLE : View.INVISIBLE;
        View collapse = card.findViewById(R.id.collapse);
        View title = card.findViewById(R.id.title);
        collapse.setVisibility(visibility);
        title.setVisibility(visibility);
        return new ItemTransformation(scale, scale, translationX, translationY);
    }
}
