package com.binding.ui.state;

import android.databinding.BaseObservable;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.subjects.PublishSubject;

/**
 * Observable state of one bound view: shown or not (property 63), enabled or not (19), and the
 * clicks it receives. Each click is counted; observers get the running count on their scheduler.
 */
public class AgreementState extends BaseObservable {
    private final PublishSubject<Long> clicks = PublishSubject.create();
    private long clickCount;
    private boolean visible;
    private boolean enabled;

    public AgreementState() {
    }

    public AgreementState(boolean enabled, boolean visible) {
        this.visible = visible;
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyPropertyChanged(63);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyPropertyChanged(19);
    }

    /** Called by the bindings when the view is clicked; a disabled state ignores it. */
    public void onClick() {
        if (enabled) {
            clicks.onNext(++clickCount);
        }
    }

    public Observable<Long> observeClicks(Scheduler scheduler) {
        return clicks.observeOn(scheduler);
    }
}
