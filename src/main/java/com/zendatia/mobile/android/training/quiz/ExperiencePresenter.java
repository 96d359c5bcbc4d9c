/*
 * Models a yes/no riding-experience question: two toggles pick an answer, and a next button turns
 * the chosen answer into an event stream. Each answer, whether it comes from handleData or from a
 * toggle, goes through updateAnswer, which stores it, syncs both toggles, relabels the button and
 * re-checks whether the button may be enabled. The loader's visibility is shared state: while it
 * shows, the toggles and the next button are disabled.
 */
package com.zendatia.mobile.android.training.quiz;

import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.rest.model.RidingExperience;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ToggleViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ExperiencePresenter extends MessagingViewModel<RidingExperience> {

    public ColorListViewModel loader;

    public ToggleViewModel yesOption;
    public ToggleViewModel noOption;
    public ButtonViewModel nextButton;

    /**
     * Last answer set through updateAnswer or handleData; stays null until one of them runs, which
     * keeps canProceed false.
     */
    private RidingExperience experience;

    public ExperiencePresenter() {
        loader = new ColorListViewModel();
        loader.addColors(appContext, R.color.color_blue_light, R.color.color_blue_middle, R.color.color_blue_dark, R.color.color_blue_middle);
        noOption = new ToggleViewModel();
        noOption.setEnabled(true);
        noOption.checked = false;

        yesOption = new ToggleViewModel();
        yesOption.setEnabled(true);
        yesOption.checked = false;

        nextButton = new ButtonViewModel();
        nextButton.setText(appContext.getString(R.string.screen_training_riding_experience_next));
        nextButton.setVisible(true);
        nextButton.setEnabled(false);

    }

    /**
     * The two toggles act as exclusive radio buttons; for UNKNOWN both end up unchecked.
     */
    private void updateAnswer(RidingExperience answer) {
        this.experience = answer;

        noOption.checked = RidingExperience.NO == answer;
        yesOption.checked = RidingExperience.YES == answer;

        // A NO answer relabels the button with the "got it" text, and YES or UNKNOWN restore the
        // default "next" text.
        switch (answer) {
            case YES:
            case UNKNOWN:
                nextButton.setText(appContext.getString(R.string.screen_training_riding_experience_next));
                break;
            case NO:
                nextButton.setText(appContext.getString(R.string.screen_training_riding_experience_got_it));
                break;
        }

        notifyChange();
        // The overridden onDestroy only recomputes the next button's enabled state, so calling it
        // here refreshes the button after each answer.
        onDestroy();
    }

    private boolean canProceed() {
        // The button needs a real YES or NO answer and no loader on screen.
        return experience != null && experience != RidingExperience.UNKNOWN && !loader.isVisible();
    }

    @Override
    public void handleData(RidingExperience value) {
        this.experience = value;
        updateAnswer(value);
    }

    @Override
    public void onStart2() {
        // Any emission from a toggle's checked stream sets that toggle's answer, whatever the
        // emitted value is.
        disposables.add(noOption.observeChecked().subscribe(v -> updateAnswer(RidingExperience.NO)));
        disposables.add(yesOption.observeChecked().subscribe(v -> updateAnswer(RidingExperience.YES)));
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Showing the loader locks both options and, through canProceed, the next button; hiding
        // it unlocks the options and re-evaluates the button.
        loader.setVisible(visible);
        noOption.setEnabled(!visible);
        yesOption.setEnabled(!visible);
        nextButton.setEnabled(canProceed());
    }

    @Override
    public boolean isLoading() {
        return loader.isVisible();
    }

    @Override
    public void onDestroy() {
        nextButton.setEnabled(canProceed());
    }

    public RidingExperience getExperience() {
        return this.experience;
    }

    public Observable<RidingExperience> observeExperience() {
        // Each click emits the answer held at click time, and UNKNOWN is dropped.
        return nextButton.observeClicks(AndroidSchedulers.mainThread()).map(v -> experience).filter(v -> !(v == null || v == RidingExperience.UNKNOWN));
    }
}
