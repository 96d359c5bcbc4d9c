/*
 * Runs the disclaimers step of training. The view-model gets a DisclaimersBundle built from the
 * saved state and six fixed steps, shows a step on each start, and emits the user's agreement.
 * Each agreement updates the local user and sends a server request. The pending request is cached
 * in the rest client under a fixed key, so a fragment that is rebuilt can subscribe to it again on
 * resume. Success finishes the activity, and failure shows a mapped error. The nearest zone fills
 * the bundle's fine fields and draws its border once the map is ready. Back is always blocked.
 */
package com.zendatia.mobile.android.training.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.common.utils.MapUtils;
import com.zendatia.mobile.android.binding.DisclaimersBinding;
import com.zendatia.mobile.android.training.TrainingState;
import com.zendatia.mobile.android.training.model.DisclaimersBundle;
import com.zendatia.mobile.android.training.model.DisclaimersStep;
import com.zendatia.mobile.android.training.quiz.DisclaimersViewModel;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

import org.parceler.Parcels;

/**
 * The callback interface lets the MapView return its map to onMapReady.
 */
public class TrainingDisclaimersFragment extends ScreenFragment<TrainingState> implements OnMapReadyCallback {

	// region fields

	private DisclaimersViewModel presenter;

	private MapView mapView;

	private GoogleMap googleMap;

	private String zoneArea;

	// endregion

	@Override
	public boolean isBackHandled() {
		// Back is consumed every time. The toast says a request is in progress while the
		// view-model is loading, and otherwise that back is blocked.
		showToast(getString(presenter.isLoading() ? R.string.common_action_in_progress_state : R.string.common_action_back_blocked));
		return true;
	}

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listener.showNotice(getString(R.string.screen_training_disclaimers_title));
		listener.setToolbarStyle(ToolbarButtonMode.TITLE_ONLY);

		// restore receives the saved state, which onSaveInstanceState fills under
		// DISCLAIMERS_BUNDLE, along with a newly built step list.
		final DisclaimersBundle bundle = DisclaimersBundle.restore(savedInstanceState, trackScreen());

		presenter.handleData(bundle);
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.initialize(savedInstanceState, "DISCLAIMERS");
		presenter = new DisclaimersViewModel();
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		final DisclaimersBinding binding = DisclaimersBinding.inflate(inflater);
		binding.setViewModel(presenter);

		mapView = binding.mapView;
		mapView.onCreate(savedInstanceState);
		mapView.getMapAsync(this);

		// The view-model starts after the map request, once the binding and the MapView are set
		// up.
		presenter.onStart2();

		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (googleMap != null)
			googleMap.clear();

		mapView.onDestroy();
		presenter.clearSubscriptions();
	}

	/**
	 * Disclaimer observer.
	 */
	private class DisclaimerObserver extends DisposableObserver {

		/**
		 * Each user the request emits goes to User.syncAndSave with storage and the rest client,
		 * and is then logged.
		 */
		public void saveUser(final User user) {
			User.syncAndSave(storage, restClient, user);
			Logger.e(user.toString());
		}

		@Override
		public void onComplete() {
			// The cache entry is removed first so that onResumed cannot pick up a finished
			// request. The activity is finished only while this observer is still active.
			restClient.removeCached("OBSERVABLE_UPDATE_USER_DISCLAIMERS");
			if (isDisposed())
				return;

			getActivity().finish();
		}

		@Override
		public void onError(final Throwable e) {
			restClient.removeCached("OBSERVABLE_UPDATE_USER_DISCLAIMERS");
			// On failure the cache entry is removed as well, and the view-model's onDestroy runs
			// before the mapped error is shown.
			presenter.onDestroy();
			showMessage(ErrorMapper.toErrorInfo(e));
		}

		@Override
		public void onNext(final Object value) {
			saveUser((User) value);
		}
	}

	/**
	 * Builds the list of disclaimer steps.
	 *
	 * @return list of disclaimers
	 */
	private List<DisclaimersStep> trackScreen() {
		// Six steps in a fixed order, each pairing a text resource with a drawable.
		final List<DisclaimersStep> preparedData = new LinkedList<>();
		preparedData.add(new DisclaimersStep(R.string.screen_training_disclaimers_step1, R.drawable.disclaimer1));
		preparedData.add(new DisclaimersStep(R.string.screen_training_disclaimers_step2, R.drawable.disclaimer2));
		preparedData.add(new DisclaimersStep(R.string.screen_training_disclaimers_step3, R.drawable.disclaimer3));
		preparedData.add(new DisclaimersStep(R.string.screen_training_disclaimers_step4, R.drawable.disclaimer4));
		preparedData.add(new DisclaimersStep(R.string.screen_training_disclaimers_step5, R.drawable.disclaimer5));
		preparedData.add(new DisclaimersStep(R.string.screen_training_disclaimers_step6, R.drawable.disclaimer6));
		return preparedData;
	}

	/**
	 * Saves disclaimer flag.
	 *
	 * @param disclaimersAccepted disclaimers accepted
	 */
	private void saveDisclaimers(final Boolean disclaimersAccepted) {
		// region make observable
		final Observable<User> updateObservable = restClient.acceptDisclaimers(disclaimersAccepted.booleanValue());
		// The request is cached before the subscription so a fragment rebuilt mid-request can find
		// it in onResumed.
		restClient.putCached("OBSERVABLE_UPDATE_USER_DISCLAIMERS", updateObservable);
		// The request is wrapped by bindLoading together with the view-model before the observer
		// subscribes.
		final Observable<User> finalUpdateObservable = bindLoading(updateObservable, presenter);
		disposables.add(finalUpdateObservable.subscribeWith(new DisclaimerObserver()));
		// endregion

		// region update storage
		final User user = storage.getUser();
		// The local user gets the flag at once, without waiting for the server's answer.
		user.disclaimersAccepted = disclaimersAccepted;
		User.syncAndSave(storage, restClient, user);
		// endregion
	}

	/**
	 * Draws the zone border on the map and fits the camera to it.
	 */
	private void drawZoneOnMap() {
		//region fail-fast
		if (googleMap == null)
			return;

		if (zoneArea == null)
			return;
		//endregion

		final float width = getResources().getDimension(R.dimen.screen_map_zone_border);
		final int color = ContextCompat.getColor(getActivity(), R.color.color_blue_middle);

		final PolylineOptions options = new PolylineOptions();
		options.width(width);
		options.color(color);

		// The decoded points serve both the border line and the camera bounds below.
		final List<LatLng> list = PolyUtil.decode(zoneArea);
		options.addAll(list);
		// Clearing first keeps one border on the map when several zones arrive.
		googleMap.clear();
		googleMap.addPolyline(options);

		final LatLngBounds.Builder builder = LatLngBounds.builder();
		for (final LatLng ltlng : list)
			builder.include(ltlng);
		// The bounds of all points are padded by the margin dimension in whole pixels, and an
		// empty list makes build() throw.
		final CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(),
				(int) getResources().getDimension(R.dimen.screen_map_zone_margin));
		googleMap.moveCamera(update);
	}

	@Override
	public void onMapReady(final GoogleMap map) {
		// region fail-fast
		if (!isVisible())
			return;
		// endregion

		map.getUiSettings().setAllGesturesEnabled(false);
		// With gestures off as well, none of these controls stays enabled, so the map only
		// displays.
		map.getUiSettings().setMapToolbarEnabled(false);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setCompassEnabled(false);
		map.getUiSettings().setMyLocationButtonEnabled(false);

		if (googleMap != null)
			googleMap.clear();

		// Any earlier map was cleared above. Drawing works only if the zone outline has already
		// arrived.
		googleMap = map;
		drawZoneOnMap();
	}

	@Override
	protected void onResumed() {
		// Each agreement value starts its own request through saveDisclaimers.
		disposables.add(presenter.observeAgreed().subscribe(this::saveDisclaimers));

		// load zone
		{
			final LatLng lastLocation = storage.getLastKnownLocation();
			// If isAtOrigin reports the last known location, the stored default location is used
			// instead.
			final LatLng loc = MapUtils.isAtOrigin(lastLocation) ? storage.getDefaultLocation() : lastLocation;

			// The lookup runs on a new thread, and results are delivered on the main thread for
			// the map and the view-model.
			final Observable<Zone> rxFindTheNearestZone = storage.observeZone(loc)
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread());

			// Zones that arrive while the fragment is not visible are ignored. Errors are only
			// logged.
			disposables.add(rxFindTheNearestZone.filter(zone -> isVisible())
					.subscribe(zone -> {
										   // use  disclaimers bundle to pass multiple params
										   final DisclaimersBundle bundle = presenter.getBundle();
										   // The delay is multiplied by 60, so a delay of 2 is
										   // stored as 120.
										   bundle.fineTime = zone.realmGet$outOfZoneFineDelay() * 60;
										   bundle.fineAmount = zone.realmGet$outOfZoneFine();
										   zoneArea = zone.realmGet$area();
										   //   pass new parameters to view-model.
										   presenter.handleData(bundle);

										   // Add zone polygon on map.
										   drawZoneOnMap();
									   },
							   error -> Logger.e(error, "rxFindTheNearestZone")));
		}

		// update observable should be loaded from pending rest calls
		{
			// This is null when no request is pending under the key. Otherwise a new
			// DisclaimerObserver takes over the request that was started earlier.
			final Observable<User> updateObservable = (Observable<User>) restClient.<User>getCached("OBSERVABLE_UPDATE_USER_DISCLAIMERS");
			if (updateObservable != null) {
				final Observable<User> finalUpdateObservable = bindLoading(updateObservable, presenter);
				disposables.add(finalUpdateObservable.subscribeWith(new DisclaimerObserver()));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The view-model shows its current step each time the screen starts.
		presenter.showStep();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// The bundle is wrapped with Parceler under the key that DisclaimersBundle.restore is
		// given in onActivityCreated.
		outState.putParcelable("DISCLAIMERS_BUNDLE", Parcels.wrap(presenter.getBundle()));
		super.onSaveInstanceState(outState);
	}
}
