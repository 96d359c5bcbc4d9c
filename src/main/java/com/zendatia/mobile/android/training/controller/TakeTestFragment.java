/*
 * Shows the take-test screen and moves on to the quiz when the view-model's ticks stream emits.
 * onCreate builds a TestTimerViewModel, onCreateView binds and starts it, and onActivityCreated
 * sets the notice and hands it null data. While resumed, every emitted tick dispatches a quiz tab
 * event tagged ROOT_FRAGMENT with reuse on.
 */
package com.zendatia.mobile.android.training.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.binding.TakeTestBinding;
import com.zendatia.mobile.android.training.TrainingState;
import com.zendatia.mobile.android.training.quiz.TestTimerViewModel;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.core.navigation.TabArgs;

/**
 * Take test screen fragment.
 */
public class TakeTestFragment extends ScreenFragment<TrainingState> {

	// region fields

	private TestTimerViewModel presenter;

	// endregion

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listener.showNotice(getString(R.string.screen_training_take_test_title));
		// The timer view-model gets no input data here.
		presenter.handleData(null);
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.initialize(savedInstanceState, "TAKE_TEST");
		// It is created here so it already exists when onCreateView and onActivityCreated use it.
		presenter = new TestTimerViewModel();
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		final TakeTestBinding binding = TakeTestBinding.inflate(inflater);
		binding.setViewModel(presenter);
		presenter.onStart2();
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view-model's subscriptions end with the view. The tick subscription lives in the
		// fragment's disposables.
		presenter.clearSubscriptions();
	}

	@Override
	protected void onResumed() {
		// navigate to quiz when the view-model emits
		disposables.add(presenter.ticks().subscribe(tick -> openQuiz(tick)));
	}

	@Override
	public void onStart() {
		super.onStart();
		// The toolbar style and title are set on every start, not once, so they are applied again
		// when the screen comes back.
		listener.setToolbarStyle(ToolbarButtonMode.BACK);
		listener.showTitle("SAFETY_VIDEO");
	}

	/**
	 * Open quiz.
	 *
	 * @param tick value
	 */
	private void openQuiz(final Object tick) {
		// Each tick sends a new event, even if several arrive, and the tick value is not used.
		dispatchEvent(TabArgs.builder("QUIZ").setTagAndReuse("ROOT_FRAGMENT", true).build());
	}

}
