/*
 * Shows the passed-quiz screen with a display-only map outlining the zone nearest the user. On
 * resume it asks storage for the zone at the last known location, or at the stored default when
 * that location is at the origin. The result sets fine time and amount on the view-model's
 * FineBundle and keeps the encoded zone outline. drawZoneOnMap needs both the map from onMapReady
 * and that outline, and both paths call it, so the border is drawn by whichever arrives last. A
 * continue click opens the disclaimers tab on the last step, and otherwise goes back.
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
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.utils.MapUtils;
import com.zendatia.mobile.android.binding.QuizSuccessBinding;
import com.zendatia.mobile.android.training.TrainingState;
import com.zendatia.mobile.android.training.model.FineBundle;
import com.zendatia.mobile.android.training.quiz.QuizResultViewModel;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.core.navigation.TabArgs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The callback interface lets getMapAsync in onCreateView return the map to onMapReady.
 */
public class QuizSuccessFragment extends ScreenFragment<TrainingState> implements OnMapReadyCallback {

	// region fields

	private QuizResultViewModel presenter;

	private MapView mapView;

	/**
	 * This stays null until onMapReady accepts a map while the fragment is visible.
	 */
	private GoogleMap googleMap;

	/**
	 * Holds the encoded border of the zone. It is null until the zone query first emits.
	 */
	private String zoneArea;

	// endregion

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listener.setToolbarStyle((listener.isLastStep() || listener.isFirstStep() || listener.isEnabled()) ?
				ToolbarButtonMode.BACK : listener.isLoading() ? ToolbarButtonMode.MENU : ToolbarButtonMode.TITLE_ONLY);
		listener.showNotice(getString(R.string.screen_training_quiz_success_title));

		// The view-model starts with an empty FineBundle. The bundle from getResult is handed back
		// filled once a zone arrives.
		presenter.handleData(new FineBundle());
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.initialize(savedInstanceState, "QUIZ_SUCCESS");
		presenter = new QuizResultViewModel();
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		final QuizSuccessBinding binding = QuizSuccessBinding.inflate(inflater);
		binding.setModel(presenter);
		presenter.onStart2();

		mapView = binding.mapView;
		// MapView needs its own onCreate with the saved state before getMapAsync. Its resume,
		// pause and destroy calls are forwarded by this fragment's matching lifecycle methods.
		mapView.onCreate(savedInstanceState);
		mapView.getMapAsync(this);

		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		mapView.onDestroy();

		// Shapes are removed from a map that has already arrived, so nothing stays drawn after the
		// view is gone.
		if (googleMap != null)
			googleMap.clear();
		presenter.clearSubscriptions();
	}

	/**
	 * Draws the zone border on the map and fits the camera to it.
	 */
	private void drawZoneOnMap() {
		//region fail-fast
		if (googleMap == null) return;

		// Both the map and the outline are required. The path that supplies the missing one calls
		// this method again later.
		if (zoneArea == null) return;
		//endregion

		final float width = getResources().getDimension(R.dimen.screen_map_zone_border);
		final int color = ContextCompat.getColor(getActivity(), R.color.color_blue_middle);

		final PolylineOptions options = new PolylineOptions();
		options.width(width);
		options.color(color);

		// One decoded coordinate list feeds both the drawn line and the camera bounds.
		final List<LatLng> list = PolyUtil.decode(zoneArea);
		options.addAll(list);
		// Old shapes are cleared so that repeated zone emissions do not stack borders.
		googleMap.clear();
		googleMap.addPolyline(options);

		final LatLngBounds.Builder builder = LatLngBounds.builder();
		for (final LatLng ltlng : list)
			builder.include(ltlng);
		// The camera fits the bounds of every border point, padded by the margin dimension cast to
		// whole pixels. An outline that decodes to no points makes build() throw
		// IllegalStateException.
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
		// Together with the gestures, every listed control is switched off, so the map only
		// displays.
		map.getUiSettings().setMapToolbarEnabled(false);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setCompassEnabled(false);
		map.getUiSettings().setMyLocationButtonEnabled(false);

		// A map kept from an earlier callback is cleared before it is replaced.
		if (googleMap != null)
			googleMap.clear();

		googleMap = map;
		drawZoneOnMap();
	}

	@Override
	protected void onResumed() {
		// navigate to next screen on continue
		disposables.add(presenter.gotItClicks().subscribe(click -> onContinue(click)));

		// load zone
		{
			final LatLng lastLocation = storage.getLastKnownLocation();
			// If isAtOrigin reports the last known location, the stored default location is used
			// instead.
			final LatLng loc = MapUtils.isAtOrigin(lastLocation) ? storage.getDefaultLocation() : lastLocation;

			// The lookup runs on a new thread, and results come back on the main thread because
			// they touch the map and the view-model.
			final Observable<Zone> rxFindTheNearestZone = storage.observeZone(loc)
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread());

			// Zones that arrive while the fragment is not visible are dropped. Errors are only
			// logged.
			disposables.add(rxFindTheNearestZone.filter(zone -> isVisible())
					.subscribe(zone -> {
										   // use fine bundle to pass multiple params
										   final FineBundle bundle = presenter.getResult();
										   // The fine delay is multiplied by 60, so a stored delay
										   // of 5 becomes 300.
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
		listener.showTitle("QUIZ_SUCCESS");
	}

	/**
	 * Open next screen from success screen.
	 *
	 * @param gotItClicked continue click event
	 */
	private void onContinue(final Object gotItClicked) {
		//region open next screen
		if (listener.isLastStep()) {
			// open disclaimers
			dispatchEvent(TabArgs.builder("DISCLAIMERS").setTagAndReuse("ROOT_FRAGMENT", true).build());
		} else {
			// go back
			getActivity().onBackPressed();
		}
		//endregion
	}
}
