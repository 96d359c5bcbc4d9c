/*
 * Binds one quiz answer to a text item and a checkbox. It reports each checkbox change to the
 * onChange callback as the answer's id plus the new checked state. Each onValue call replaces the
 * held answer, refreshes both views and swaps the checkbox subscription for a new one.
 */
package com.zendatia.mobile.android.training.quiz;

import android.content.Context;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.state.ToggleViewModel;
import com.zendatia.mobile.android.training.model.Answer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class QuizAnswerViewModel extends BaseViewModel<Answer> {

    private Disposable subscription;

    private final Function2<Integer, Boolean, Unit> onChange;

    private Answer answer;

    private final ItemState answerText;
    private final ToggleViewModel checkbox;

    public QuizAnswerViewModel(Context context, Function2<? super Integer, ? super Boolean, Unit> onChange) {
        super(context);

        // The wildcard-typed callback is cast to the exact type so it can be stored in the field
        // and invoked with Integer and Boolean.
        this.onChange = (Function2<Integer, Boolean, Unit>) onChange;

        answerText = new ItemState();
        checkbox = new ToggleViewModel();
        // Placeholder answer held until the first onValue call.
        answer = new Answer(Answer.Companion.getDefaultId(), "", false, false, 8, null);
    }

    @Override
    public void onValue(Answer answer) {
        super.onValue(answer);

        // Keep a private copy of the bound answer.
        this.answer = Answer.copy$default(answer, 0, null, false, false, 15, null);

        answerText.setText((CharSequence) answer.getText());
        // The checkbox is set from the answer before the subscription below is made.
        checkbox.setChecked(answer.isSelected());

        // Disposing the previous subscription stops one checkbox change from being reported once
        // per earlier onValue call.
        if (subscription != null) {
            subscription.dispose();
        }

        // Report each checkbox change together with the bound answer's id.
        subscription = checkbox.observeChecked().subscribe(new Consumer() {
            public final void onToggled(Boolean it) {
                // Reads the held answer at callback time, so it always reports the id from the
                // most recent onValue.
                onChange.invoke(QuizAnswerViewModel.this.answer.getId(), it);
            }

            @Override
            public void accept(Object o) {
                onToggled((Boolean)o);
            }
        });
    }

    public final ItemState getAnswerText() {
        return answerText;
    }

    public final ToggleViewModel getCheckbox() {
        return checkbox;
    }

    public final void toggleCheckbox() {
        // Flips the current state; the change then reaches observers of the checkbox like any
        // other.
        checkbox.setChecked(!checkbox.checked);
    }
}
