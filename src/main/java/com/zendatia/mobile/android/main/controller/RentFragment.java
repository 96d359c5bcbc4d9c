/*
 * Shows the tutorial part chosen by the fragment arguments and embeds a RentalDashboardFragment as
 * a child. It ends the rent when the finish dialog broadcasts FINISH_RENT_DIALOG_ACTION. On that
 * broadcast it calls restClient.stopRent, caches the Observable under a fixed key and subscribes
 * StopRentObserver; if the fragment resumes while the request is still pending, onResumed
 * subscribes to the cached one again. Success stores the returned rent, clears the local rent and
 * resets promotion state before opening the rental summary, while failure removes the cache entry
 * and shows the error. Progress events from the tutorial model drive navigateNext.
 */
package com.zendatia.mobile.android.main.controller;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.binding.TutorialFragmentBinding;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.RideStatusCodes;
import com.zendatia.mobile.android.common.rest.model.Scooter;
import com.zendatia.mobile.android.common.utils.AnalyticsEvents;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.common.utils.VehicleResources;
import com.zendatia.mobile.android.common.utils.promotions.AdvertisementTracker;
import com.zendatia.mobile.android.common.utils.promotions.PromotionSelector;
import com.zendatia.mobile.android.main.MainView;
import com.zendatia.mobile.android.main.map.TutorialViewModel;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.core.navigation.TabArgs;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class RentFragment extends ScreenFragment<MainView> {

	/**
	 * Cache key shared by putCached, getCached and removeCached. Both end paths of
	 * StopRentObserver remove it.
	 */
	private static final String OBSERVABLE_SCOOTER_STOP_RENT = "OBSERVABLE_SCOOTER_STOP_RENT";
	private TutorialFragmentBinding binding;
	/**
	 * Set from ARGUMENT_TUTORIAL_PART, with 1 when the key is absent; it stays 0 if the fragment
	 * has no arguments at all.
	 */
	private int tutorialPart;
	private TutorialViewModel viewModel;
	private AdvertisementTracker rentCleaner;
	private PromotionSelector sessionStore;

	private void navigateNext() {
		Rent rent = storage.getRent();

		TabArgs.Builder builder;
		// Part 2 leads to the MAP tab. Any other value, 1 or 0, continues to part 2, except for
		// kick scooters.
		if (tutorialPart == 2) {
			builder = TabArgs.builder("MAP")
					.setAddToBackStack(true)
					.setTagAndReuse("ROOT_FRAGMENT", false);
		} else {
			// If kick scooter clicked - no additional tutorial needed
			if (VehicleResources.INSTANCE.parseVehicleType(rent.vehicleType) == Scooter.VehicleType.KICK_SCOOTER) {
				// Kick scooters leave through back navigation and dispatch no event.
				getActivity().onBackPressed();
				return;
			}
			// Otherwise show second tutorial part.
			Bundle extras = getArguments();
			// Reuses the incoming arguments, so other extras travel on to the next part; only the
			// part number is overwritten to 2.
			if (extras == null) {
				extras = new Bundle();
			}
			extras.putInt("ARGUMENT_TUTORIAL_PART", 2);
			builder = TabArgs.builder("UNLOCK_TUTORIAL")
					.setAddToBackStack(true)
					.setExtras(extras);
		}
		dispatchEvent(builder.build());
	}

	private void showMapFragment() {
		FragmentManager childFragmentManager = getChildFragmentManager();
		// The dashboard is added only when the container is empty, so a restored child is not
		// stacked twice. commitNow makes it present synchronously.
		if (childFragmentManager.findFragmentById(binding.container.getId()) == null) {
			childFragmentManager.beginTransaction()
					.replace(binding.container.getId(), new RentalDashboardFragment())
					.commitNow();
		}
	}

	@Override
	public boolean isBackHandled() {
		// While the model reports loading, back navigation is swallowed and a toast explains why.
		boolean isInProgress = viewModel.isLoading();
		if (isInProgress)
			showToast(getString(R.string.common_action_in_progress_state));
		return isInProgress;
	}

	@Override
	protected void onResumed() {
		// Resubscribe to a pending stop rent request
		Observable observable = restClient.getCached(OBSERVABLE_SCOOTER_STOP_RENT);
		// Non-null only while a stop request started earlier is still cached, for example after
		// leaving and returning during the call.
		if (observable != null) {
			observable = bindLoading(observable, viewModel);
			//noinspection unchecked
			disposables.add((Disposable) observable.subscribeWith(new StopRentObserver()));
		}
		// Processing of view model events
		disposables.add(viewModel.observeProgress().subscribe(progress -> navigateNext()));
		// Each broadcast starts a new stop request for the model's current rent. The Observable is
		// cached before subscribing so that a resume in the middle of the request can attach to it
		// again.
		disposables.add(RxBroadcast.fromLocalBroadcast(getActivity(), new IntentFilter("FINISH_RENT_DIALOG_ACTION"))
				.subscribe(intent -> {
					Rent currentRent = viewModel.getRent();
					Observable<Rent> observable2 = restClient.stopRent(currentRent.scooterId, currentRent.id);
					restClient.putCached(OBSERVABLE_SCOOTER_STOP_RENT, observable2);
					observable2 = bindLoading(observable2, viewModel);
					//noinspection unchecked
					disposables.add(observable2.subscribeWith(new StopRentObserver()));
				}));
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listener.setToolbarStyle(ToolbarButtonMode.HIDDEN);
		showMapFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.initialize(savedInstanceState, "UNLOCK_TUTORIAL");
		// Both objects are used only in StopRentObserver.onComplete, after a successful stop.
		sessionStore = AppApplication.getInstance().getBridgeManager();
		rentCleaner = AppApplication.getInstance().getBridgeSettings();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		if (arguments != null) {
			tutorialPart = arguments.getInt("ARGUMENT_TUTORIAL_PART", 1);
		}
		// The model is rebuilt on every view creation with the current tutorialPart, and
		// onDestroyView clears its subscriptions.
		viewModel = new TutorialViewModel(getContext(), storage, tutorialPart);
		binding = TutorialFragmentBinding.inflate(inflater);
		binding.setViewModel(viewModel);
		viewModel.onStart2();
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewModel.clearSubscriptions();
	}

	private class StopRentObserver extends DisposableObserver {
		@Override
		public void onComplete() {
			restClient.removeCached(OBSERVABLE_SCOOTER_STOP_RENT);
			AnalyticsEvents.sendRentStopEvent();
			// The rent is read before clearRent because the summary screen still needs the rent
			// object after the stored copy is wiped.
			storage.saveOtherState();
			Rent rent = storage.getRent();
			storage.clearRent();
			showToast(getString(R.string.screen_main_map_return_back_message));
			// Build arguments
			Bundle extras = new Bundle();
			// Parceler wraps the rent model so that it can travel as a Parcelable extra.
			extras.putParcelable("RENTAL_SUMMARY_RENT_TAG", org.parceler.Parcels.wrap(rent));
			// Cleaning stores
			rentCleaner.sendActions(restClient);
			sessionStore.reset();
			dispatchEvent(TabArgs.builder("RENTAL_SUMMARY").setAddToBackStack(true)
					.setExtras(extras)
					.setTagAndReuse("ROOT_FRAGMENT", true)
					.build());
		}

		@Override
		public void onError(Throwable e) {
			restClient.removeCached(OBSERVABLE_SCOOTER_STOP_RENT);
			ErrorResponse errorResponse = ErrorMapper.toErrorInfo(e);
			showMessage(errorResponse);
			// Only this ride-status code also drops the local rent and leaves the screen; with any
			// other error the stored rent is kept.
			if (RideStatusCodes.isCode14(errorResponse.code)) {
				storage.clearRent();
				storage.saveOtherState();
				getActivity().onBackPressed();
			}
		}

		@Override
		public void onNext(Object data) {
			// Each emitted rent overwrites the stored one, so storage holds the latest server
			// state until onComplete clears it.
			storeRent((Rent) data);
		}

		public void storeRent(Rent rent) {
			com.orhanobut.logger.Logger.d((Object) rent.toString());
			storage.saveRent(rent);
		}
	}
}
