/*
 * Holds two ItemState objects for a primary and a secondary button, each built with
 * ItemState(true, true). It turns the base class's click stream, observed on the Android main
 * thread, into a stream of true values.
 */
package com.zendatia.mobile.android.common.state;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ItemState;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ButtonViewModel extends AgreementState {

    private ItemState primaryState;

    private ItemState secondaryState;

    public final ItemState getPrimaryState() {
        return this.primaryState;
    }

    public final ItemState getSecondaryState() {
        return this.secondaryState;
    }

    public final Observable<Boolean> observeClicks() {
        Scheduler mainThread = AndroidSchedulers.mainThread();
        // ClickToTrue casts each item to Long, so the stream from observeClicks(Scheduler) must
        // carry Long values; each one becomes true. The raw Observable is returned unchecked as
        // Observable<Boolean>.
        Observable observable = observeClicks(mainThread).map(ClickToTrue.INSTANCE);
        return observable;
    }

    public ButtonViewModel(boolean scrollable, boolean animate) {
        super(scrollable, animate);
        primaryState = new ItemState(true, true);
        secondaryState = new ItemState(true, true);
    }

}
