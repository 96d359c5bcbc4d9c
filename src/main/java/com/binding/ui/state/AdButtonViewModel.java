package com.binding.ui.state;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.subjects.PublishSubject;

/**
 * A bound checkable button: checked or not (property 8) and its title (52). Each real change of
 * the checked value reaches the observers of observeCheckedChanges.
 */
public class AdButtonViewModel extends AgreementState {
    private final PublishSubject<Boolean> checkedChanges = PublishSubject.create();
    private boolean checked;
    private CharSequence title;

    public AdButtonViewModel(boolean enabled, boolean visible) {
        super(enabled, visible);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        notifyPropertyChanged(8);
        checkedChanges.onNext(checked);
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        notifyPropertyChanged(52);
    }

    public Observable<Boolean> observeCheckedChanges(Scheduler scheduler) {
        return checkedChanges.observeOn(scheduler);
    }
}
