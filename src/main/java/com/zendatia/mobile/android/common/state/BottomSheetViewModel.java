/*
 * Bridges a bottom sheet's state to data binding and Rx. The public callback, once attached to a
 * BottomSheetBehavior, pushes every reported state into a subject, and observeCollapsed maps that
 * stream to true or false. expand and collapse write the stored state and notify binding.
 * isExpanded and isCollapsed read that stored value, which the callback does not update.
 */
package com.zendatia.mobile.android.common.state;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

import com.binding.ui.state.AgreementState;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

@Deprecated
public class BottomSheetViewModel extends AgreementState {

    /**
     * A PublishSubject, so subscribers to observeCollapsed get only states reported after they
     * subscribe; the current state is not replayed.
     */
    private PublishSubject<Integer> stateSubject = PublishSubject.create();
    private int state;

    public BottomSheetBehavior.BottomSheetCallback callback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            stateSubject.onNext(newState);
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    private void setState(int state) {
        this.state = state;
        notifyPropertyChanged(7);
    }

    public int getState() {
        return state;
    }

    public Observable<Boolean> observeCollapsed() {
        // Example: a STATE_DRAGGING report emits false, and a STATE_COLLAPSED report emits true.
        return stateSubject.hide().map(integer -> integer == BottomSheetBehavior.STATE_COLLAPSED);
    }

    public boolean isExpanded() {
        return state == BottomSheetBehavior.STATE_EXPANDED;
    }

    public void expand() {
        setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public boolean isCollapsed() {
        return state == BottomSheetBehavior.STATE_COLLAPSED;
    }

    public void collapse() {
        setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
