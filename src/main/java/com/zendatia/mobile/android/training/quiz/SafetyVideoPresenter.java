/*
 * Picks the header and message texts, and which buttons show, for a safety-video screen from the
 * state passed to handleData, and exposes button clicks as event streams. Whether the video has
 * been played splits the screen into a take-the-test view (header button shown) and a watch-video
 * view (watch button shown only when the training came from registration). A played video that is
 * also remembered shows its own texts instead, with the header button hidden. Each observe method
 * simply relays clicks from one button on the main thread.
 */
package com.zendatia.mobile.android.training.quiz;

import com.binding.ui.state.ButtonViewModel;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.training.model.TrainingSource;
import com.zendatia.mobile.android.training.model.SafetyVideoState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SafetyVideoPresenter extends MessagingViewModel<SafetyVideoState> {

    public ItemState headerText;

    public ItemState messageText;

    public ButtonViewModel takeTestEnabled;
    public ButtonViewModel watchEnabled;

    public ButtonViewModel headerVisible;
    public ItemState playerEnabled;

    /**
     * Latest state from handleData; the empty default is read by isFromRegistration until a real
     * state arrives.
     */
    private SafetyVideoState videoState;

    public SafetyVideoPresenter() {
        videoState = new SafetyVideoState();
        headerVisible = new ButtonViewModel();
        headerVisible.setEnabled(true);
        headerVisible.setVisible(false);
        takeTestEnabled = new ButtonViewModel();
        takeTestEnabled.setEnabled(true);
        takeTestEnabled.setVisible(true);
        watchEnabled = new ButtonViewModel();
        watchEnabled.setEnabled(true);
        watchEnabled.setVisible(false);
        playerEnabled = new ItemState();
        playerEnabled.setEnabled(false);
        headerText = new ItemState();
        messageText = new ItemState();
    }

    private void showRememberMessage() {
        headerText.setText(appContext.getString(R.string.screen_training_safety_video_remember_header));
        messageText.setText(appContext.getString(R.string.screen_training_safety_video_remember_message));
    }

    private boolean isFromRegistration() {
        // Calling equals on the constant means a null source counts as not from registration.
        return TrainingSource.FROM_REGISTRATION_PROCESS.equals(videoState.getSource());
    }

    @Override
    public void handleData(SafetyVideoState state) {
        // A null state is ignored and keeps the previous texts and button visibility.
        if(state == null) {
            return;
        }
        videoState = state;

        // Both optional buttons are hidden first, so each branch below shows only what it needs.
        watchEnabled.setVisible(false);
        headerVisible.setVisible(false);

        if (state.isVideoPlayed()) {

            // The remembered case returns before the header button is shown, so it stays hidden.
            if (state.isRemembered()) {
                showRememberMessage();
                return;
            }

            headerVisible.setVisible(true);

            // The first test and any later attempt get different header and message texts.
            if (state.isFirstTest()) {
                headerText.setText(appContext.getString(R.string.screen_training_safety_video_take_test1_header));
                messageText.setText(appContext.getString(R.string.screen_training_safety_video_take_test1_message));
            } else {
                headerText.setText(appContext.getString(R.string.screen_training_safety_video_take_test2_header));
                messageText.setText(appContext.getString(R.string.screen_training_safety_video_take_test2_message));
            }
        } else {
            // Before the video has played, the watch button shows only for the registration
            // source; the texts are the same for every source.
            watchEnabled.setVisible(isFromRegistration());
            headerText.setText(appContext.getString(R.string.screen_training_safety_video_watch_video_header));
            messageText.setText(appContext.getString(R.string.screen_training_safety_video_watch_video_message));
        }
    }

    public void setPlayerEnabled(Boolean playerEnabled) {
        this.playerEnabled.setEnabled(playerEnabled);
    }

    public Observable<Long> observeTimer() {
        return watchEnabled.observeClicks(AndroidSchedulers.mainThread());
    }

    public Observable<String> observeTitle() {
        // Each header button click emits the fixed string "QUIZ".
        return headerVisible.observeClicks(AndroidSchedulers.mainThread()).map(v -> "QUIZ");
    }

    public Observable<Long> observeVideoPlayed() {
        // Relays clicks on the take-test button.
        return takeTestEnabled.observeClicks(AndroidSchedulers.mainThread());
    }

}
