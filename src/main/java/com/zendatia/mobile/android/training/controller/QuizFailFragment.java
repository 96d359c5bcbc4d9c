/*
 * Shows the failed-quiz screen and sends the user back into the quiz when they retry. onCreate
 * builds a QuizRetryViewModel, onCreateView binds it into the layout and starts it, and
 * onActivityCreated sets the toolbar mode and notice through the listener. While resumed, each
 * retry click from the view-model dispatches a navigation event to the quiz tab. The view-model's
 * subscriptions end with the view, and the fragment's own click subscription is held in
 * disposables.
 */
package com.zendatia.mobile.android.training.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.binding.FragmentQuizFailBinding;
import com.zendatia.mobile.android.training.TrainingState;
import com.zendatia.mobile.android.training.quiz.QuizRetryViewModel;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.core.navigation.TabArgs;

/**
 * Quiz fail screen fragment.
 */
public class QuizFailFragment extends ScreenFragment<TrainingState> {

	// region fields

	private QuizRetryViewModel presenter;

	// endregion

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The back button shows when the listener reports the last step, the first step or
		// enabled. Otherwise the menu shows while loading, else the title only. Example: a middle
		// step that is not enabled but is loading gives MENU.
		listener.setToolbarStyle((listener.isLastStep() || listener.isFirstStep() || listener.isEnabled()) ?
				ToolbarButtonMode.BACK : listener.isLoading() ? ToolbarButtonMode.MENU : ToolbarButtonMode.TITLE_ONLY);
		listener.showNotice(getString(R.string.screen_training_quiz_fail_title));
		// This screen passes no data to the view-model, only null.
		presenter.handleData(null);
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		// initialize takes the place of super.onCreate and registers the screen key. The presenter
		// is made here because onCreateView and onActivityCreated both use it afterwards.
		super.initialize(savedInstanceState, "QUIZ_FAIL");
		presenter = new QuizRetryViewModel();
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		final FragmentQuizFailBinding binding = FragmentQuizFailBinding.inflate(inflater);
		binding.setQuizFail(presenter);
		presenter.onStart2();
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A view rebuilt from the back stack binds the same presenter and calls onStart2 again, so
		// its subscriptions must end with the old view.
		presenter.clearSubscriptions();
	}

	@Override
	protected void onResumed() {
		// navigate to the quiz again on retry
		disposables.add(presenter.retryClicks().subscribe(click -> openQuizFromFail(click)));
	}

	@Override
	public void onStart() {
		super.onStart();
		listener.showTitle("QUIZ_FAIL");
	}

	/**
	 * Open quiz from failed screen.
	 *
	 * @param retryClicked retry click event
	 */
	private void openQuizFromFail(final Object retryClicked) {
		// open new quiz
		final boolean enabled = listener.isEnabled();
		// The listener's enabled state is read at click time and sent as the ROOT_FRAGMENT flag,
		// with a null tag and reuse on. The click value itself is not used.
		dispatchEvent(TabArgs.builder("QUIZ").setTagAndReuse(null, true).putBoolean("ROOT_FRAGMENT", enabled).build());
	}

}
