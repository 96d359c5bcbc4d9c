/*
 * Maps a carousel ExpandState to a height in pixels read from dimension resources. Both expand
 * states give the expanded height, both collapse states give the collapsed height, and
 * SHOW_ANIMATE or HIDDEN give 0.
 */
package com.zendatia.mobile.android.common.view;

import kotlin.jvm.internal.Intrinsics;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;

/**
 * This is simply a mapping of the state to the resource value.
 */
public final class CarouselHeightKt {

    public static final int carouselHeight(CarouselRecyclerView.ExpandState $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // Resources come from the application singleton, so it must exist before this is called.
        // The float dimension is truncated by the int cast.
        AppApplication application = AppApplication.getInstance();

        if (!Intrinsics.areEqual($receiver, CarouselRecyclerView.ExpandState.EXPAND_ANIMATE)
                && !Intrinsics.areEqual($receiver, CarouselRecyclerView.ExpandState.EXPAND_FAST)) {

            if (!Intrinsics.areEqual($receiver, CarouselRecyclerView.ExpandState.COLLAPSE_ANIMATE)
                    && !Intrinsics.areEqual($receiver, CarouselRecyclerView.ExpandState.COLLAPSE_FAST)) {
                return 0;
            }

            return (int) application.getResources().getDimension(R.dimen.carousel_height_collapsed);

        } else {
            return (int) application.getResources().getDimension(R.dimen.carousel_height_expanded);
        }
    }


}
