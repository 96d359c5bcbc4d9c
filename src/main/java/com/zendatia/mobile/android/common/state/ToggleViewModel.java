/*
 * Two-way checked state for a toggle. The view reports changes through onCheckedChanged and code
 * sets the value through setChecked. Both update checked, emit on observeChecked and notify
 * binding, but only when the value actually changes. That guard stops a setChecked that updates
 * the bound button from coming back through the listener as a second emission.
 */
package com.zendatia.mobile.android.common.state;

import android.widget.CompoundButton;

import com.binding.ui.state.AgreementState;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

@Deprecated
public class ToggleViewModel extends AgreementState {

    /**
     * Emits only changes made after subscription; the current value is not replayed.
     */
    private PublishSubject<Boolean> checkedSubject = PublishSubject.create();

    public boolean checked;

    public CharSequence text;

    public ToggleViewModel() {
        super(true, true);
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        // A callback that repeats the stored value, such as the echo of setChecked, returns
        // without emitting or notifying.
        if(isChecked == this.checked) return;

        this.checked = buttonView.isChecked();
        this.checkedSubject.onNext(this.checked);
        notifyPropertyChanged(8);
    }

    public void setText(CharSequence text){
        this.text = text;
        notifyPropertyChanged(52);
    }

    public void setChecked(boolean checked) {
        if(this.checked == checked) return;
        this.checked = checked;

        this.checkedSubject.onNext(checked);
        notifyPropertyChanged(8);
    }

    public Observable<Boolean> observeChecked() {
        return checkedSubject.hide();
    }
}
