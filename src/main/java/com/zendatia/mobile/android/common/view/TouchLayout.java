package com.zendatia.mobile.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Custom view to detect touches on the layout.
 * See docs in TouchListener interface.
 */

public class TouchLayout extends FrameLayout {

    /**
     * Held weakly so the layout does not keep the listener alive. The listener must be referenced
     * elsewhere or it silently stops receiving touches.
     */
    private WeakReference<TouchListener> touchListener;

    /**
     * Listener that receive touch event from the touches on layout.
     */
    public interface TouchListener {
        void onTouch();
    }

    public TouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TouchLayout(Context context) {
        super(context);
    }

    @Override
    /**
     * Notifies the listener if it's set and still alive.
     * Then passes touch event to other elements.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Fires for every dispatched event, including moves, and before the children see it. It
        // never consumes the event.
        if (touchListener != null) {
            TouchListener listener = touchListener.get();

            if (listener != null) {
                listener.onTouch();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sets touch listener.
     * @param listener The touch listener.
     */
    public void setOnTouchListener(TouchListener listener) {
        // An overload taking TouchListener, separate from View.setOnTouchListener. Passing null
        // stops notifications.
        touchListener = new WeakReference<>(listener);
    }
}
