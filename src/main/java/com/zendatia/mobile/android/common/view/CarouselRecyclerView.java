/*
 * A RecyclerView carousel that tracks which item sits at its center and switches the selected card
 * between an expanded and a collapsed look. While attached it registers two scroll listeners: the
 * carousel library's CenterScrollListener, and an inner listener that takes the child under the
 * midpoint, stores its adapter position and child index, and calls the SelectedPositionListener.
 * The extend state is set from outside. While it is a collapse state, touches click the selected
 * card instead of scrolling.
 */
package com.zendatia.mobile.android.common.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.zendatia.mobile.android.R;

public final class CarouselRecyclerView extends RecyclerView {

    public interface SelectedPositionListener {
        void onSelectedPositionChanged(int position);
    }

    /**
     * Only the EXPAND and COLLAPSE values affect isExpanded and touch handling here. SHOW_ANIMATE
     * and HIDDEN count as neither, so touches scroll normally.
     */
    public enum ExpandState {
        EXPAND_FAST, EXPAND_ANIMATE, COLLAPSE_FAST, COLLAPSE_ANIMATE, SHOW_ANIMATE, HIDDEN
    }

    public CarouselRecyclerView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public CarouselRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public CarouselRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    /**
     * Maps an adapter position to the index of the attached child showing it. Returns -1 when no
     * child shows it, the list is empty or there is no layout manager. If children show positions
     * 4, 5 and 6, position 5 gives index 1.
     */
    private int indexOfPosition(RecyclerView view, int position) {
        int lastIndex = view.getChildCount() - 1;
        if (lastIndex >= 0) {
            int index = 0;
            while (true) {
                View childAt = view.getChildAt(index);
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                if (manager == null) {
                    return -1;
                }

                if (manager.getPosition(childAt) == position) {
                    return index;
                }
                if (index == lastIndex) {
                    break;
                }
                index++;
            }
        }

        return -1;
    }


    /**
     * Returns null when the midpoint falls between children or the list is empty; callers then
     * skip their update.
     */
    private View findCenterChild(RecyclerView view) {
        return view.findChildViewUnder((float) view.getWidth() / 2, (float) view.getHeight() / 2);
    }


    public final boolean isExpanded() {
        return Intrinsics.areEqual(extend, ExpandState.EXPAND_FAST) || Intrinsics.areEqual(extend, ExpandState.EXPAND_ANIMATE);
    }

    /**
     * Gives the selected card the expanded look: gray caption title, hidden appendix, arrow at 0
     * degrees. The card is found by the tag "carousel_card_tag_" plus selectedPosition, and
     * nothing happens if no attached view has that tag. The extend field is left unchanged.
     */
    public final void expand() {
        CardView cardItem = this.findViewWithTag("carousel_card_tag_" + selectedPosition);

        if (cardItem != null) {
            ImageButton e = cardItem.findViewById(R.id.collapse);
            TextView title = cardItem.findViewById(R.id.title);
            TextView titleAppendix = cardItem.findViewById(R.id.title_appendix);

            // setTextAppearance(int) exists only from API 23; older devices need the Context
            // overload.
            if (Build.VERSION.SDK_INT >= 23) {
                title.setTextAppearance(R.style.Base_TextAppearance_AppCompat_Caption_Gray);
            } else {
                title.setTextAppearance(getContext(), R.style.Base_TextAppearance_AppCompat_Caption_Gray);
            }

            titleAppendix.setVisibility(View.GONE);
            e.setRotation(0f);
            title.setText(R.string.screen_advertisement_carousel_title_expanded);
        }
    }

    /**
     * Mirror of expand: bold title, visible appendix, arrow turned to 180 degrees.
     */
    public final void collapse() {
        CardView cardItem = this.findViewWithTag("carousel_card_tag_" + selectedPosition);

        if (cardItem != null) {
            ImageButton e = cardItem.findViewById(R.id.collapse);
            TextView title = cardItem.findViewById(R.id.title);
            TextView titleAppendix = cardItem.findViewById(R.id.title_appendix);

            if (Build.VERSION.SDK_INT >= 23) {
                title.setTextAppearance(R.style.Base_TextAppearance_AppCompat_Caption_Default_Bold);
            } else {
                title.setTextAppearance(getContext(), R.style.Base_TextAppearance_AppCompat_Caption_Default_Bold);
            }

            titleAppendix.setVisibility(View.VISIBLE);
            e.setRotation(180f);
            title.setText(R.string.screen_advertisement_carousel_title_collapsed);
        }

    }

    public final ExpandState getExtend() {
        return extend;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final SelectedPositionListener getSelectedPositionChangeListener() {
        return selectedPositionChangeListener;
    }

    /**
     * Added on attach and removed on detach as a pair, so a view that is attached again does not
     * get each scroll callback twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.addOnScrollListener(this.layoutManager);
        this.addOnScrollListener(this.scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.removeOnScrollListener(this.layoutManager);
        this.removeOnScrollListener(this.scrollListener);
    }

    /**
     * In either collapse state each touch event is consumed, so the list cannot scroll, and
     * card_root of the child at selectedIndex is clicked. With selectedIndex -1, getChildAt gives
     * null and the event is still consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {

        if (Intrinsics.areEqual(extend, ExpandState.COLLAPSE_ANIMATE)
                || Intrinsics.areEqual(extend, ExpandState.COLLAPSE_FAST)) {

            View cardItem = this.getChildAt(this.selectedIndex);
            if (cardItem != null) {
                RelativeLayout header = cardItem.findViewById(R.id.card_root);
                header.callOnClick();
            }
            return true;

        } else {
            return super.onTouchEvent(e);
        }
    }

    /**
     * Negative positions are ignored. The index is computed before scrolling, so it is -1 if the
     * target is not laid out yet; later scroll callbacks recompute both values.
     */
    @Override
    public void scrollToPosition(int position) {
        if (position < 0) {
            return;
        }

        this.selectedPosition = position;
        this.selectedIndex = indexOfPosition(this, position);
        super.scrollToPosition(position);
    }


    /**
     * selectedIndex counts among attached children and shifts as views are recycled, while
     * selectedPosition is an adapter position. Both stay -1 until a scroll or a scroll call sets
     * them.
     */
    private int selectedIndex = -1;
    private int selectedPosition = -1;
    private CarouselRecyclerView.SelectedPositionListener selectedPositionChangeListener;

    /**
     * Starts expanded, so touches scroll the list until setExtend picks a collapse state.
     */
    private ExpandState extend = ExpandState.EXPAND_FAST;

    private com.azoft.carousellayoutmanager.CenterScrollListener layoutManager = new com.azoft.carousellayoutmanager.CenterScrollListener();

    private final CarouselRecyclerView.CarouselScrollListener scrollListener = new CarouselRecyclerView.CarouselScrollListener();

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker g) {
            this();
        }
    }

    private final class CarouselScrollListener extends RecyclerView.OnScrollListener {

        public CarouselScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
            super.onScrolled(recyclerView, dx, dy);
            // The centered child's adapter position is stored and passed to the listener on every
            // callback, even if unchanged. The child index is then looked up from it.
            // getChildAdapterPosition can yield -1 (NO_POSITION), which is passed on as is.
            View child = findCenterChild(recyclerView);
            if (child != null) {
                CarouselRecyclerView.this.setSelectedPosition(recyclerView.getChildAdapterPosition(child));

                SelectedPositionListener listener = CarouselRecyclerView.this.getSelectedPositionChangeListener();
                if (listener != null) {
                    listener.onSelectedPositionChanged(CarouselRecyclerView.this.getSelectedPosition());
                }

                CarouselRecyclerView.this.setSelectedIndex(indexOfPosition(recyclerView, CarouselRecyclerView.this.getSelectedPosition()));
            }

        }
    }

    /**
     * Turns the selected card's arrow directly; 0 matches the expand look and 180 the collapse
     * look. Does nothing when the card is not found.
     */
    public final void setCollapseRotation(float degree) {
        CardView cardItem = this.findViewWithTag("carousel_card_tag_" + this.selectedPosition);
        if (cardItem != null) {
            ImageButton e = cardItem.findViewById(R.id.collapse);
            e.setRotation(degree);
        }
    }

    /**
     * Only stores the state; the card's look changes through expand, collapse and
     * setCollapseRotation.
     */
    public final void setExtend(ExpandState expandState) {
        Intrinsics.checkParameterIsNotNull(expandState, "<set-?>");
        this.extend = expandState;
    }

    public final void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }

    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    public final void setSelectedPositionChangeListener(CarouselRecyclerView.SelectedPositionListener selectedPositionListener) {
        this.selectedPositionChangeListener = selectedPositionListener;
    }

    /**
     * Like scrollToPosition, but during the animation the scroll listener overwrites the stored
     * position with each item crossing the center.
     */
    @Override
    public void smoothScrollToPosition(int i) {
        if (i < 0) {
            return;
        }

        this.selectedPosition = i;
        this.selectedIndex = indexOfPosition(this, i);
        super.smoothScrollToPosition(i);
    }
}
