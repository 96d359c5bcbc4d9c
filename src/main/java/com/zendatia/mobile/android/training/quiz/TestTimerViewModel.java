/*
 * Holds one visible, enabled button labelled with the take-test string and exposes its clicks on
 * the main thread as a Long stream through ticks(); isLoading always reports true.
 */
package com.zendatia.mobile.android.training.quiz;

import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class TestTimerViewModel extends MessagingViewModel {

    public ButtonViewModel timer = new ButtonViewModel();

    public TestTimerViewModel() {
        timer.setText(appContext.getString(R.string.screen_training_take_test_take_test));
        timer.setVisible(true);
        timer.setEnabled(true);
    }


    @Override
    public boolean isLoading() {
        return true;
    }


    public Observable<Long> ticks() {
        return timer.observeClicks(AndroidSchedulers.mainThread());
    }
}
