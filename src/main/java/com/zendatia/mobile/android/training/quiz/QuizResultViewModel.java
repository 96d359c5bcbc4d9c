/*
 * Shows the success screen after the quiz. handleData copies a FineBundle into the held one and
 * fills the description template with the fine amount as currency and the fine time as duration.
 * The got-it button is always shown and enabled, and its clicks are exposed as a stream of Long
 * values on the main thread.
 */
package com.zendatia.mobile.android.training.quiz;

import android.content.Context;

import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.utils.formatters.CurrencyFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DescriptionFormatter;
import com.zendatia.mobile.android.common.utils.formatters.DurationFormatter;
import com.zendatia.mobile.android.training.model.FineBundle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Result screen. The description is built from the held fine amount and time.
 */
public class QuizResultViewModel extends MessagingViewModel<FineBundle> {

    /**
     * Held bundle that handleData refills; getResult returns this same object.
     */
    private FineBundle result;

    public ItemState descriptionText;
    public ButtonViewModel gotItButton;

    public QuizResultViewModel() {
        result = new FineBundle();

        gotItButton = new ButtonViewModel();
        gotItButton.setText(appContext.getString(R.string.screen_training_quiz_success_got_it));
        gotItButton.setVisible(true);
        gotItButton.setEnabled(true);

        descriptionText = new ItemState();
    }

    /**
     * Reads the held result, so it must run after fill, as handleData orders it.
     */
    private String formatDescription(Context context, int resId) {
        String template = context.getString(resId);

        CharSequence amount = new CurrencyFormatter(result.fineAmount).build();
        CharSequence time = new DurationFormatter(result.fineTime).build();

        CharSequence str = new DescriptionFormatter().fillTemplate(template, amount, time).toString();

        return str.toString();
    }

    @Override
    public void handleData(FineBundle result) {
        // A null bundle changes nothing, and the description keeps its previous text.
        if(result == null) return;
        this.result.fill(result);

        descriptionText.setText(formatDescription(appContext, R.string.screen_training_quiz_success_description));
    }

    @Override
    public boolean isLoading() {
        // Reports true in every state.
        return true;
    }

    /**
     * Returns the held instance itself, so a caller's changes show up in this view model.
     */
    public FineBundle getResult() {
        return result;
    }

    public Observable<Long> gotItClicks() {
        return gotItButton.observeClicks(AndroidSchedulers.mainThread());
    }

}
