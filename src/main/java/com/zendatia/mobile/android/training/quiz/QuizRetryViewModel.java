/*
 * Holds the retry button for a failed quiz, always shown and enabled, and exposes its clicks on
 * the main thread.
 */
package com.zendatia.mobile.android.training.quiz;

import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class QuizRetryViewModel extends MessagingViewModel {

    public ButtonViewModel retryButton;

    public QuizRetryViewModel() {
        retryButton = new ButtonViewModel();
        retryButton.setText(appContext.getString(R.string.screen_training_quiz_fail_retry));
        retryButton.setVisible(true);
        retryButton.setEnabled(true);
    }

    @Override
    public boolean isLoading() {
        // Reports true in every state.
        return true;
    }

    public Observable<Long> retryClicks() {
        return retryButton.observeClicks(AndroidSchedulers.mainThread());
    }

}
