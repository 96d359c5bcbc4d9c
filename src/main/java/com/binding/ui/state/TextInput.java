package com.binding.ui.state;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.subjects.PublishSubject;

/**
 * A bound text field: its text (property 52) and hint (20). Text typed into the view comes back
 * through setText and reaches the observers of observeTextChanges.
 */
public class TextInput extends AgreementState {
    private final PublishSubject<CharSequence> textChanges = PublishSubject.create();
    private CharSequence text;
    private CharSequence hint;

    public TextInput(boolean enabled, boolean visible) {
        super(enabled, visible);
    }

    public CharSequence getText() {
        return text;
    }

    /** An unchanged text neither notifies nor emits, so the two-way binding does not loop. */
    public void setText(CharSequence text) {
        if (text == null ? this.text == null : this.text != null && text.toString().equals(this.text.toString())) {
            return;
        }
        this.text = text;
        notifyPropertyChanged(52);
        textChanges.onNext(text == null ? "" : text);
    }

    public CharSequence getHint() {
        return hint;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        notifyPropertyChanged(20);
    }

    public Observable<CharSequence> observeTextChanges(Scheduler scheduler) {
        return textChanges.observeOn(scheduler);
    }
}
