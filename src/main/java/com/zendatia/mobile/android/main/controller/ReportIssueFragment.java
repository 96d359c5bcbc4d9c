/*
 * Form screen for reporting a problem with a rent, driven by a ReportIssuePresenter whose submit
 * and cancel click streams are subscribed on each resume. A valid submission becomes an
 * InfoMessage sent through restClient.sendRentFeedback. The request Observable is cached under a
 * fixed key, so a resumed fragment subscribes to the pending request again instead of sending a
 * new one. The draft ReportIssueBundle is saved in onSaveInstanceState and restored in
 * onActivityCreated. On success the screen shows a confirmation and goes back; on error it shows
 * the mapped message and stays.
 */
package com.zendatia.mobile.android.main.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.FragmentReportIssueBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.rest.model.InfoMessage;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.main.MainView;
import com.zendatia.mobile.android.main.map.ReportIssuePresenter;
import com.zendatia.mobile.android.main.model.ReportIssueBundle;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import org.parceler.Parcels;

public class ReportIssueFragment extends ScreenFragment<MainView> {

	private static final String OBSERVABLE_RENT_FEEDBACK = "OBSERVABLE_RENT_FEEDBACK";
	private static final String REPORT_ISSUE_BUNDLE = "REPORT_ISSUE_BUNDLE";
	private ReportIssuePresenter viewModel;

	private void submitReport(ReportIssueBundle bundle) {
		// Invalid forms are dropped with no feedback here; the rules are in
		// ReportIssueBundle.isValid.
		if (!bundle.isValid())
			return;
		InfoMessage infoMessage = new InfoMessage();
		infoMessage.summary = bundle.summary;
		infoMessage.text = bundle.description;

		Observable<InfoMessage> observable = restClient.sendRentFeedback(bundle.rentId, infoMessage);
		// Cached before subscribing so onResumed can attach again if the fragment pauses while the
		// request runs. Both the error and completion paths remove it.
		restClient.putCached(OBSERVABLE_RENT_FEEDBACK, observable);
		observable = bindLoading(observable, viewModel);
		disposables.add(observable.subscribeWith(new ReportIssueObserver()));
	}

	@Override
	public boolean isBackHandled() {
		// While the presenter reports loading, back navigation is blocked and a toast explains
		// why.
		boolean isInProgress = viewModel.isLoading();
		if (isInProgress)
			showToast(getString(R.string.common_action_in_progress_state));
		return isInProgress;
	}

	@Override
	protected void onResumed() {
		// Resubscribe to a pending feedback request
		Observable observable = restClient.getCached(OBSERVABLE_RENT_FEEDBACK);
		if (observable != null) {
			observable = bindLoading(observable, viewModel);
			//noinspection unchecked
			disposables.add((Disposable) observable.subscribeWith(new ReportIssueObserver()));
		}
		// Processing of view model events
		disposables.add(viewModel.cancelClicks().subscribe(aVoid -> {
			// Cancel clears the host's loading state before leaving the screen.
			listener.setLoading(false);
			getActivity().onBackPressed();
		}));
		disposables.add(viewModel.submitClicks().subscribe(this::submitReport));
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// set up toolbar
		listener.setToolbarStyle(ToolbarButtonMode.TITLE_ONLY);
		listener.showNotice(getString(R.string.screen_rental_report_issue_title));
		// process bundle
		ReportIssueBundle bundle = ReportIssueBundle.restore(savedInstanceState, getArguments());
		// The restored bundle fills the form again each time the activity is created.
		viewModel.handleData(bundle);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.initialize(savedInstanceState, "REPORT_ISSUE");
		viewModel = new ReportIssuePresenter();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		FragmentReportIssueBinding binding = FragmentReportIssueBinding.inflate(inflater);
		binding.setModel(viewModel);
		viewModel.onStart2();
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewModel.clearSubscriptions();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		ReportIssueBundle report = viewModel.getReport();
		// Written before super so the draft survives recreation; Parceler wraps the report into a
		// Parcelable.
		outState.putParcelable(REPORT_ISSUE_BUNDLE, Parcels.wrap(report));
		super.onSaveInstanceState(outState);
	}

	private class ReportIssueObserver extends DisposableObserver {
		@Override
		public void onNext(Object data) {
			logFeedback((InfoMessage) data);
		}

		@Override
		public void onError(Throwable e) {
			// Removing the cache entry first means a later resume will not attach to the failed
			// request again.
			restClient.removeCached(OBSERVABLE_RENT_FEEDBACK);
			viewModel.onDestroy();
			showMessage(ErrorMapper.toErrorInfo(e));
		}

		@Override
		public void onComplete() {
			restClient.removeCached(OBSERVABLE_RENT_FEEDBACK);
			showToast(getString(R.string.screen_rental_report_issue_confirm_msg));
			listener.setLoading(true);
			getActivity().onBackPressed();
		}

		public void logFeedback(InfoMessage infoMessage) {
			com.orhanobut.logger.Logger.e(infoMessage.toString());
		}
	}
}
