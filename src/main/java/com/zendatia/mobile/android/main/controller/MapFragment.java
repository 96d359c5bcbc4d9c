/*
 * Shows the map screen: parkings or zones drawn as clustered markers, the current zone's border,
 * and the controls for an active rent (unlock, change scooter, finish, details). Location data
 * enters through a loader with a fixed id. onActivityCreated starts it around the stored default
 * location, onLoadFinished passes the result through the base class's postLoadState, and onLoaded
 * and applyMapState put zones or parkings into the ClusterManager, using the renderer that suits
 * the current zoom. Refresh requests from timers, broadcasts and observers all pass through
 * refreshSubject, and refreshParkings restarts the loader when the data is stale or a refresh is
 * forced. Rent requests are cached in restClient under string keys so that onResume can re-attach
 * an observer to a request still in flight. The callbacks rely on lifecycle order: onCreate, then
 * onCreateView, then onMapReady, with onResume/onPause pairing the subscription sets.
 */
package com.zendatia.mobile.android.main.controller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.aldavia.library.AldaViaLibrary;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.controller.AdvertisementActivity;
import com.zendatia.mobile.android.binding.MapFragmentBinding;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.core.navigation.TabArgs;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.data.PermissionType;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse;
import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.common.rest.model.RentPricingType;
import com.zendatia.mobile.android.common.rest.model.RideStatusCodes;
import com.zendatia.mobile.android.common.rest.model.Rent;
import com.zendatia.mobile.android.common.rest.model.Scooter;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.storage.StorageManager;
import com.zendatia.mobile.android.common.storage.model.PermissionRequest;
import com.zendatia.mobile.android.common.utils.AnalyticsEvents;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.common.utils.FeatureFlags;
import com.zendatia.mobile.android.common.utils.MapUtils;
import com.zendatia.mobile.android.common.utils.NetworkUtils;
import com.zendatia.mobile.android.common.utils.ParkingClusterRenderer;
import com.zendatia.mobile.android.common.utils.PermissionChecker;
import com.zendatia.mobile.android.common.utils.StringUtils;
import com.zendatia.mobile.android.common.utils.ZoneClusterRenderer;
import com.zendatia.mobile.android.common.utils.promotions.AdvertisementTracker;
import com.zendatia.mobile.android.common.utils.promotions.PromotionPattern;
import com.zendatia.mobile.android.common.utils.promotions.PromotionSelector;
import com.zendatia.mobile.android.main.loader.NearestZoneLoader;
import com.zendatia.mobile.android.main.MainView;
import com.zendatia.mobile.android.main.map.MapPresenter;
import com.zendatia.mobile.android.main.model.MapDataBundle;
import com.zendatia.mobile.android.rental.controller.RentalActivity;
import com.zendatia.mobile.android.rental.model.RentalBundle;

import org.parceler.Parcels;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One instance acts as loader callback, camera-idle listener, map-ready callback and cluster click
 * listener, so all map events come back into this fragment.
 */
public class MapFragment extends ScreenFragment<MainView> implements
		LoaderManager.LoaderCallbacks, GoogleMap.OnCameraIdleListener, OnMapReadyCallback,
		ClusterManager.OnClusterClickListener<ClusterItem>,
		ClusterManager.OnClusterItemClickListener<ClusterItem> {

	/**
	 * Bundle key for the finished rent that createResultsBundle wraps for the rental summary tab;
	 * package-visible so the reading side can use it.
	 */
	static final String RENTAL_SUMMARY_RENT_TAG = "RENTAL_SUMMARY_RENT_TAG";
	/**
	 * Key for the LatLng the loader queries around; onActivityCreated and refreshParkings write it
	 * and onCreateLoader reads it.
	 */
	private static final String LOCATION_TAG = "LOCATION_TAG";

	/**
	 * Key of the nested bundle that holds MapView's own saved state between onSaveInstanceState
	 * and onCreateView.
	 */
	private static final String CAMERA_STATE_TAG = "BUNDLE_KEY_MAP_STATE";

	/**
	 * Id of the only loader this fragment uses; onCameraIdle and refreshParkings look the loader
	 * up by it.
	 */
	private static final int LOADER_SCOOTERS = 1;
	/**
	 * Passed as the second argument of storage.observeParkings when a tracking click recenters;
	 * onStart passes a literal 3 in the same position.
	 */
	private static final int NEAREST_PARKINGS = 2;
	/**
	 * Request code sent with the permission check in requestPermissions; enableMyLocation passes 0
	 * instead.
	 */
	private static final int REQUEST_CALL_PERMISSIONS = 1;

	/**
	 * Set in onCreateView and nulled in onDestroyView; onPause and onResume call it without a null
	 * check, so they depend on the view being alive.
	 */
	private MapView mapView;
	private MapFragmentBinding binding;
	private MapPresenter mapViewModel;

	/**
	 * Stays null until onMapReady runs while the fragment is visible, which is why most map
	 * helpers check it first.
	 */
	private GoogleMap googleMap;

	/**
	 * Border of the zone last drawn by drawZone; only one exists at a time because drawZone
	 * removes the previous one before adding a new one.
	 */
	private Polyline zonePolyline;
	/**
	 * The zone renderer and parkingRenderer are two renderers for the same clusterManager, and
	 * applyMapState swaps which one is active as the zoom changes. All three are built together in
	 * onMapReady; onDestroyView nulls clusterManager so the next view builds a fresh set.
	 */
	private ZoneClusterRenderer zoneManager;
	private ClusterManager<ClusterItem> clusterManager;
	private ParkingClusterRenderer parkingRenderer;

	/**
	 * Both come from the application in onCreate and are handed to the presenter. setupCarousel
	 * sets the carousel pattern, and after a rent stops the pattern is reset and rentalManager
	 * sends its actions.
	 */
	private PromotionSelector carouselManager;
	private AdvertisementTracker rentalManager;

	/**
	 * Reloaded from storage in onCreate and replaced on each usable location update; centering and
	 * the recenter button do nothing while MapUtils.isAtOrigin reports this value.
	 */
	private LatLng lastLocation = new LatLng(0, 0);
	/**
	 * rentDisposable holds the scooter-details request and collapseDisposable holds the delayed
	 * collapse timer. Each is disposed before it is replaced, and both are disposed when the
	 * bottom sheet reports a collapse.
	 */
	private Disposable rentDisposable, collapseDisposable;
	/**
	 * Recreated in every onResume and disposed in onPause; only the pricing-click subscription is
	 * kept here, while the rest go into the base class's disposables.
	 */
	private CompositeDisposable subscriptions;
	/**
	 * Updated only by drawZone. It filters nearby parkings, fills rental bundles, and picks the
	 * stored zone whose position is used for refreshes during a rent.
	 */
	private int zoneId = Zone.NO_ID;

	/**
	 * A BehaviorSubject replays its latest value to each new subscriber, and onResume subscribes
	 * again every time. refreshParkings therefore pushes NONE back in, so a stale TRUE or FALSE
	 * does not start another reload when the screen is re-subscribed.
	 */
	private BehaviorSubject<RefreshMode> refreshSubject;

	/**
	 * Starts the loader around the stored default location. If a loader with this id already
	 * exists, initLoader reuses it rather than issuing a new query.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listener.setToolbarStyle(ToolbarButtonMode.MENU);
		listener.showNotice(getString(R.string.screen_main_map_title));
		Bundle args = new Bundle();
		args.putParcelable(LOCATION_TAG, storage.getDefaultLocation());
		getLoaderManager().initLoader(LOADER_SCOOTERS, args, this);
	}

	/**
	 * Forwards idle to the cluster manager so clusters are recomputed. It then stores the camera
	 * so a later onMapReady can restore it while tracking, and decides whether the zoom crossed
	 * the threshold between zone and parking rendering.
	 */
	@Override
	public void onCameraIdle() {
		clusterManager.onCameraIdle();
		showRecenterButton();
		CameraPosition cameraPosition = googleMap.getCameraPosition();
		LatLng from = cameraPosition.target;
		LatLng to = storage.getDefaultLocation();
		storage.saveCameraPosition(cameraPosition);
		boolean needToSwitchManager = MapUtils
				.resolveTransition(cameraPosition.zoom, clusterManager.getRenderer(), storage)
				.isSwitch;
		// When the renderer must switch, the loader's last result is applied again so the other
		// renderer gets zones or parkings without a new network request.
		if (needToSwitchManager) {
			Loader<LoadResult> l = getLoaderManager().getLoader(LOADER_SCOOTERS);
			if (l != null && l instanceof NearestZoneLoader) {
				LoadResult nearestZone = ((NearestZoneLoader) l).getResult();
				if (nearestZone != null) {
					// Only a result with status 1 and a MapDataBundle payload is reapplied; any
					// other result leaves the map as it is.
					if (nearestZone.getStatus() == 1) {
						if (nearestZone.getData() instanceof MapDataBundle) {
							applyMapState((MapDataBundle) nearestZone.getData());
						}
					}
				}
			}
		}
		// Compares the camera target with the default location off the main thread because
		// shouldReloadParkings queries storage. For example, a target 12 km away inside zone 7
		// while zoneId is 5 yields true, and requestRefresh forces a reload on the main thread; at
		// 8 km nothing happens.
		shouldReloadParkings(zoneId, from, to)
				.filter(new Predicate<Boolean>() {
					@Override
					public boolean test(final Boolean aBoolean) {
						return isVisible();
					}
				})
				.filter(new Predicate<Boolean>() {
					@Override
					public boolean test(final Boolean isRequired) {
						return isRequired;
					}
				})
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(final Boolean aBoolean) {
						requestRefresh();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(final Throwable throwable) {
						AppApplication.getInstance().logError(throwable);
					}
				});
	}

	/**
	 * Must run before onCreateView, because the presenter built there receives the carousel and
	 * rental managers fetched here.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.initialize(savedInstanceState, "MAP");
		AppApplication application = AppApplication.getInstance();
		this.carouselManager = application.getBridgeManager();
		this.rentalManager = application.getBridgeSettings();
		lastLocation = storage.getLastKnownLocation();
	}

	/**
	 * Both initLoader and restartLoader end here with LOCATION_TAG set. The loading flag is
	 * flushed to the binding right away so the indicator shows before the query starts.
	 */
	@Override
	public Loader<LoadResult> onCreateLoader(final int id, final Bundle args) {
		LatLng location = args.getParcelable(LOCATION_TAG);
		mapViewModel.setLoading(true);
		binding.executePendingBindings();
		return new NearestZoneLoader(getActivity(), storage, restClient, location);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_map, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Builds the presenter with two callbacks: one opens an advertisement's activity, the other
	 * routes padding changes to setMapPadding. refreshSubject is created here, before onStart and
	 * onResume use it. getMapAsync leads to onMapReady later, and MapView.onCreate receives the
	 * nested state bundle saved by onSaveInstanceState, or null on a first start.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		mapViewModel = new MapPresenter(
				getContext(),
				storage,
				new PermissionChecker(getContext()),
				carouselManager,
				rentalManager,
				restClient,
				advertisement -> {
					AdvertisementActivity.launch(getActivity(), advertisement.key, advertisement.extras);
					return null;
				},
				new Function2<Integer, Integer, Unit>() {
					@Override
					public Unit invoke(final Integer bottomPadding, final Integer topPadding) {
						setMapPadding(bottomPadding, topPadding);
						return null;
					}
				}
		);
		binding = MapFragmentBinding.inflate(inflater);
		binding.setViewModel(mapViewModel);
		binding.executePendingBindings();
		mapViewModel.onCreate();
		refreshSubject = BehaviorSubject.create();
		mapView = binding.mapView;
		mapView.getMapAsync(this);
		Bundle mapState = null;
		if (savedInstanceState != null) {
			mapState = savedInstanceState.getBundle(CAMERA_STATE_TAG);
		}
		mapView.onCreate(mapState);
		return binding.getRoot();
	}

	/**
	 * Forwards destruction only if onDestroyView has not already destroyed and nulled the map
	 * view.
	 */
	@Override
	public void onDestroy() {
		if (mapView != null) mapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Detaches the map's camera and marker listeners so the retained GoogleMap no longer calls
	 * into this fragment. It clears markers, the polyline and renderer caches, and nulls
	 * clusterManager so onMapReady rebuilds the cluster manager and renderers for the next view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mapViewModel.clearDisposables();
		if (parkingRenderer != null) parkingRenderer.clearCache();
		clearZonePolyline();
		if (clusterManager != null) clusterManager.clearItems();
		if (googleMap != null) {
			googleMap.setOnCameraIdleListener(null);
			googleMap.setOnMarkerClickListener(null);
			enableMyLocation(googleMap, false);
			googleMap.clear();
		}
		clusterManager = null;
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
	}

	/**
	 * The raw Loader signature forces a cast, so the loader must deliver a LoadResult.
	 */
	@Override
	public void onLoadFinished(final Loader loader, final Object data) {
		onParkingsLoaded(loader, (LoadResult) data);
	}

	@Override
	public void onLoaderReset(final Loader loader) {
	}

	/**
	 * Returns early when the fragment is not visible, leaving googleMap unset. Registering
	 * clusterManager as marker click listener routes marker taps to onClusterClick and
	 * onClusterItemClick. The camera starts at the position saved in onCameraIdle when tracking,
	 * otherwise at the stored default.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		if (!isVisible()) return;
		this.googleMap = googleMap;
		if (clusterManager == null) {
			clusterManager = new ClusterManager<>(getContext(), googleMap);
			parkingRenderer = new ParkingClusterRenderer(getContext(), googleMap, clusterManager, storage);
			zoneManager = new ZoneClusterRenderer(getContext(), googleMap, clusterManager);
			clusterManager.setRenderer(parkingRenderer);
			clusterManager.setOnClusterItemClickListener(this);
			clusterManager.setOnClusterClickListener(this);
		}
		googleMap.setOnCameraIdleListener(this);
		googleMap.setOnMarkerClickListener(clusterManager);
		googleMap.getUiSettings().setMapToolbarEnabled(false);
		googleMap.getUiSettings().setCompassEnabled(false);
		googleMap.getUiSettings().setZoomControlsEnabled(false);
		googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		enableMyLocation(googleMap, true);
		googleMap.moveCamera(CameraUpdateFactory
				.newCameraPosition(storage.isTracking() ?
						storage.getCameraPosition() :
						storage.getDefaultCameraPosition()));
		updateMapUi();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_parkings) {
			return openParkingsList();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Releases what onResume created: the pricing subscription, the running scooter-details
	 * request, and the presenter's and map's paused state.
	 */
	@Override
	public void onPause() {
		super.onPause();
		subscriptions.dispose();
		mapViewModel.onPause();
		mapView.onPause();
		disposeQuietly(rentDisposable);
	}

	/**
	 * subscriptions must exist before anything adds to it below.
	 */
	@Override
	public void onResume() {
		super.onResume();
		subscriptions = new CompositeDisposable();
		mapViewModel.onResume();
		mapView.onResume();
		updateMapUi();
		checkForUpdate();

		// A non-null cached observable means a stop-rent request started earlier has not finished;
		// its observer removes the key on completion or error.
		Observable<Rent> stopRent = (Observable) restClient
				.getCached("OBSERVABLE_SCOOTER_STOP_RENT");
		if (stopRent != null) {
			disposables.add(withLoadingIndicator(stopRent)
					.subscribeWith(new RentStopObserver()));
		}

		Observable<Integer> changeScooter = (Observable) restClient
				.getCached("OBSERVABLE_SCOOTER_CHANGE");
		if (changeScooter != null) {
			disposables.add(withSecondaryLoading(changeScooter)
					.subscribeWith(new ScooterChangeObserver()));
		}

		Observable<Scooter> unlockScooter = (Observable) restClient
				.getCached("OBSERVABLE_SCOOTER_UNLOCK");
		if (unlockScooter != null) {
			disposables.add(withSecondaryLoading(unlockScooter)
					.subscribeWith(new ScooterUnlockObserver()));
		}

		// Each presenter click stream is routed to the matching action; these subscriptions live
		// in the base class's disposables.
		disposables.add(mapViewModel.trackingClicks().subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(final Boolean isTracking) {
				centerMapOnParkings(isTracking);
			}
		}));
		disposables.add(mapViewModel.contactClicks().subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(final Boolean aBoolean) {
				AppApplication.getInstance().dialCallCenter();
			}
		}));
		disposables.add(mapViewModel.unlockClicks().subscribe(new Consumer<Rent>() {
			@Override
			public void accept(final Rent rent) {
				observeUnlock(rent);
			}
		}));
		disposables.add(mapViewModel.changeClicks().subscribe(new Consumer<Rent>() {
			@Override
			public void accept(final Rent rent) {
				observeScooterChange(rent);
			}
		}));
		disposables.add(mapViewModel.returnBackClicks().subscribe(new Consumer<Rent>() {
			@Override
			public void accept(final Rent rent) {
				showFinishRentDialog(rent);
			}
		}));
		disposables.add(mapViewModel.bottomSheetFabClicks().subscribe(new Consumer<Rent>() {
			@Override
			public void accept(final Rent rent) {
				subscribeRentDetails(rent);
			}
		}));
		// Only true (collapsed) events pass, and they cancel the pending details request and the
		// collapse timer.
		disposables.add(mapViewModel.bottomSheetCollapsed()
				.filter(new Predicate<Boolean>() {
					@Override
					public boolean test(final Boolean aBoolean) {
						return aBoolean;
					}
				}).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(final Boolean aBoolean) {
				disposeQuietly(rentDisposable);
				disposeQuietly(collapseDisposable);
			}
		}));
		disposables.add(mapViewModel.waitTimeClicks().subscribe(new Consumer<Long>() {
			@Override
			public void accept(final Long aLong) {
				listener.onLoaded();
			}
		}));

		disposables.add(mapViewModel.fabClicks().subscribe(new Consumer<Long>() {
			@Override
			public void accept(final Long aLong) {
				listener.reload();
			}
		}));

		// Kept in subscriptions, so it stops at onPause, unlike the other presenter streams.
		subscriptions.add(mapViewModel.pricingClicks().subscribe(new Consumer<Long>() {
			@Override
			public void accept(final Long aLong) {
				openPricingDialog();
			}
		}));

		// Drops null fixes, fixes that arrive before the map is ready, and fixes that isAtOrigin
		// rejects. The error consumer ends this stream without action, so location updates stop
		// until the next onResume subscribes again.
		disposables.add(listener.observeLocation()
				.filter(new Predicate<Location>() {
					@Override
					public boolean test(final Location l) {
						return l != null;
					}
				})
				.filter(new Predicate<Location>() {
					@Override
					public boolean test(final Location l) {
						return googleMap != null;
					}
				})
				.map(new Function<Location, LatLng>() {
					@Override
					public LatLng apply(final Location location) {
						return new LatLng(location.getLatitude(), location.getLongitude());
					}
				})
				.filter(new Predicate<LatLng>() {
					@Override
					public boolean test(final LatLng latLng) {
						return !MapUtils.isAtOrigin(latLng);
					}
				})
				.subscribe(new Consumer<LatLng>() {
					@Override
					public void accept(final LatLng latLng) {
						updateLocation(latLng);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(final Throwable throwable) {
						// ignore exception here
					}
				}));

		// A rent-updated broadcast refreshes the rent-dependent UI and forces a reload.
		disposables.add(RxBroadcast.fromBroadcast(
				getActivity(),
				new IntentFilter("com.zendatia.mobile.android.RENT_UPDATED_ACTION"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Intent>() {
					@Override
					public void accept(final Intent intent) {
						updateMapUi();
						requestRefresh();
					}
				}));

		// Any application event resets the presenter and forces a reload; the event value itself
		// is not inspected.
		disposables.add(AppApplication.getInstance().getEvents()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(final Object appState) {
						mapViewModel.reset();
						updateMapUi();
						requestRefresh();
					}
				}));

		// Emits FALSE once a minute, so the timer reloads only when the loader reports stale data.
		Observable<RefreshMode> automaticRefresh = Observable
				.interval(1, TimeUnit.MINUTES).map(new Function<Long, RefreshMode>() {
					@Override
					public RefreshMode apply(final Long aLong) {
						return RefreshMode.FALSE;
					}
				});

		disposables.add(automaticRefresh
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<RefreshMode>() {
					@Override
					public void accept(final RefreshMode refreshMode) {
						refreshParkings(refreshMode);
					}
				}));
		// The single consumer of refreshSubject; NONE is the idle marker written by
		// refreshParkings and is skipped.
		disposables.add(refreshSubject.hide().filter(new Predicate<RefreshMode>() {
			@Override
			public boolean test(final RefreshMode refreshMode) {
				return refreshMode != RefreshMode.NONE;
			}
		})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<RefreshMode>() {
					@Override
					public void accept(final RefreshMode refreshMode) {
						refreshParkings(refreshMode);
					}
				}));

		// Opens the app's store listing by package name, falling back to the web listing when no
		// activity handles the market scheme.
		disposables.add(RxBroadcast.fromBroadcast(
				getActivity(),
				new IntentFilter("com.zendatia.mobile.android.common.dialog.UPDATE_APP_DIALOG_ACTION"))
				.subscribe(new Consumer<Intent>() {
					@Override
					public void accept(final Intent intent) {
						String appPackageName = getActivity().getPackageName();
						try {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + appPackageName)));
						}
						catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(
											"https://play.google.com/store/apps/details?id="
													+
													appPackageName)));
						}
					}
				}));

		// Stops the presenter's current rent. The request is cached before subscribing so a later
		// onResume can re-attach to it, and the bottom sheet shows loading while it runs.
		disposables.add(RxBroadcast.fromLocalBroadcast(getActivity(),
				new IntentFilter("FINISH_RENT_DIALOG_ACTION"))
				.subscribe(new Consumer<Intent>() {
					@Override
					public void accept(final Intent intent) {
						Rent r = mapViewModel.getRent();
						Observable<Rent> stopRent = restClient
								.stopRent(r.scooterId, r.id);
						restClient.putCached("OBSERVABLE_SCOOTER_STOP_RENT",
								stopRent);
						disposables.add(withLoadingIndicator(stopRent)
								.subscribeWith(new RentStopObserver()));
					}
				}));
	}

	/**
	 * MapView state goes into its own bundle; if the view is already gone, an empty bundle is
	 * stored.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Bundle mapState = new Bundle();
		if (mapView != null) mapView.onSaveInstanceState(mapState);
		outState.putBundle(CAMERA_STATE_TAG, mapState);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Refreshes rent-dependent UI and forces a reload. Right after a rent, it fits the camera
	 * around parkings near lastLocation through NearestParkingsObserver; otherwise it reports the
	 * login to the application. Permissions are checked last.
	 */
	@Override
	public void onStart() {
		super.onStart();
		mapViewModel.onStart();
		updateMapUi();
		requestRefresh();
		if (storage.isJustAfterRented()) {
			storage.observeParkings(true, 3, lastLocation, zoneId)
					.filter(new Predicate<List<Parking>>() {
						@Override
						public boolean test(final List<Parking> parkings) {
							return isVisible();
						}
					})
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new NearestParkingsObserver());
		}
		else {
			AppApplication.getInstance().onLoggedIn();
		}
		requestPermissions();
	}

	@Override
	public void onStop() {
		super.onStop();
		mapViewModel.clearPauseDisposables();
	}

	/**
	 * A missing network shows a snackbar but does not stop processing. Status 2 routes the error:
	 * a flagged ErrorResponse shows only the no-connection message, and anything else goes to
	 * showResult. Every other status treats the data as a MapDataBundle.
	 */
	@Override
	protected void onLoaded(@NonNull final LoadResult loadResult) {
		if (!NetworkUtils.isNetworkConnected(getContext())) {
			this.showError(getString(R.string.error_network_no_connection));
		}
		if (loadResult.getStatus() == 2) {
			Object data_bundle = loadResult.getError();
			if (data_bundle instanceof ErrorResponse) {
				ErrorResponse errorResponse = (ErrorResponse) data_bundle;
				if (errorResponse.isFlagged) {
					showError(getString(R.string.error_network_no_connection));
					return;
				}
			}
			showResult(loadResult);
			return;
		}
		applyMapState((MapDataBundle) loadResult.getData());
	}

	/**
	 * Repeats the start-time refresh when connectivity returns.
	 */
	@Override
	protected void onConnectionAvailable() {
		updateMapUi();
		requestRefresh();
		if (!storage.isJustAfterRented()) {
			AppApplication.getInstance().onLoggedIn();
		}
	}

	/**
	 * Clears the loading flag and flushes it to the binding before passing the result on to the
	 * base class.
	 */
	public void onParkingsLoaded(
			final Loader<LoadResult> loader, final LoadResult result) {
		mapViewModel.setLoading(false);
		binding.executePendingBindings();
		postLoadState(result);
	}

	/**
	 * Safe to call with null or an already disposed handle.
	 */
	protected void disposeQuietly(Disposable disposable) {
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
		}
	}

	/**
	 * Concatenating with "" turns a null message into the text "null" instead of throwing. The
	 * action has no handler of its own; tapping it just dismisses the snackbar.
	 */
	public void showError(String message) {
		Snackbar.make(binding.coordinator, "" + message, Snackbar.LENGTH_LONG)
				.setAction(R.string.common_action_hide, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// do nothing here
					}
				}).show();
	}

	/**
	 * Fits the camera to all items in the cluster with the animation margin. Returning true
	 * consumes the tap so the map's default marker behaviour does not run.
	 */
	@Override
	public boolean onClusterClick(final Cluster<ClusterItem> cluster) {
		if (cluster == null) {
			return false;
		}
		LatLngBounds bounds = MapUtils.boundsOfClusterItems(cluster.getItems());
		final int edgePadding = (int) getResources()
				.getDimension(R.dimen.screen_map_animation_margin);
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, edgePadding);
		googleMap.animateCamera(cameraUpdate);
		return true;
	}

	/**
	 * Parking taps start a rental and zone taps zoom in; any other item returns false and the tap
	 * falls through.
	 */
	@Override
	public boolean onClusterItemClick(final ClusterItem item) {
		if (item instanceof Parking) {
			Parking parking = (Parking) item;
			return startRentalFromParking(parking);
		}
		if (item instanceof Zone) {
			Zone z = (Zone) item;
			return zoomToZone(z);
		}
		return false;
	}

	/**
	 * Back collapses an expanded bottom sheet unless a rent has just begun; otherwise the base
	 * class decides.
	 */
	@Override
	public boolean isBackHandled() {
		if (mapViewModel.getBottomSheet().isExpanded() && !storage
				.isJustAfterRented()) {
			mapViewModel.collapseBottomSheet();
			return true;
		}
		return super.isBackHandled();
	}

	/**
	 * TRUE forces a loader restart, FALSE restarts only when the data is stale, and NONE marks
	 * that the last request was handled.
	 */
	enum RefreshMode {TRUE, FALSE, NONE}

	/**
	 * Turns the bottom-sheet loading flag on at subscribe and off on either dispose or terminate,
	 * so both cancellation and completion clear it.
	 */
	private <T> Observable<T> withLoadingIndicator(final Observable<T> o) {
		return o
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(final Disposable disposable) {
						mapViewModel.setBottomSheetLoading(true);
					}
				})
				.doOnDispose(new Action() {
					@Override
					public void run() {
						mapViewModel.setBottomSheetLoading(false);
					}
				})
				.doOnTerminate(new Action() {
					@Override
					public void run() {
						mapViewModel.setBottomSheetLoading(false);
					}
				});
	}

	/**
	 * Same pattern as withLoadingIndicator, but it toggles the pricing buttons instead of the
	 * bottom-sheet indicator.
	 */
	private <T> Observable<T> withSecondaryLoading(final Observable<T> obs) {
		return obs.doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(final Disposable disposable) {
				mapViewModel.updatePricingButtons(true);
			}
		}).doOnDispose(new Action() {
			@Override
			public void run() {
				mapViewModel.updatePricingButtons(false);
			}
		}).doOnTerminate(new Action() {
			@Override
			public void run() {
				mapViewModel.updatePricingButtons(false);
			}
		});
	}

	/**
	 * Needs both the map and the cluster manager, so results that arrive before onMapReady are
	 * dropped. The zone branches run showZoneParkings, which draws the border, and then remove it
	 * again, while zoneId stays updated. SWITCH_TO_PARKING swaps the renderer and falls through
	 * into STAY_ON_PARKING. Both caches are cleared in every branch so markers are rebuilt.
	 */
	private void applyMapState(MapDataBundle dataBundle) {
		if (googleMap == null || clusterManager == null) return;
		float zoom = googleMap.getCameraPosition().zoom;
		switch (MapUtils.resolveTransition(zoom, clusterManager.getRenderer(), storage)) {
			case STAY_ON_ZONE:
				zoneManager.clearCache();
				parkingRenderer.clearCache();
				showZoneParkings(dataBundle.zone, dataBundle.zones);
				clearZonePolyline();
				break;
			case SWITCH_TO_ZONE:
				clusterManager.setRenderer(zoneManager);
				zoneManager.clearCache();
				parkingRenderer.clearCache();
				showZoneParkings(dataBundle.zone, dataBundle.zones);
				clearZonePolyline();
				break;
			case SWITCH_TO_PARKING:
				clusterManager.setRenderer(parkingRenderer);
			case STAY_ON_PARKING:
				zoneManager.clearCache();
				parkingRenderer.clearCache();
				showZoneParkings(dataBundle.zone, dataBundle.parkings);
				break;
		}
	}

	/**
	 * Replaces every cluster item rather than merging, then re-clusters; the type parameter lets
	 * zones and parkings share this path.
	 */
	private <T extends ClusterItem> void showZoneParkings(Zone zone, List<T> items) {
		drawZone(zone);
		clusterManager.clearItems();
		for (T item : items) {
			clusterManager.addItem(item);
		}
		clusterManager.cluster();
	}

	/**
	 * Padding keeps map controls and camera fits clear of overlays. For example, with topPadding
	 * 200 and screen_map_margin resolving to 16 px, the carousel margin becomes 216 and the
	 * carousel position is 200.
	 */
	private void setMapPadding(final int bottomPadding, final int topPadding) {
		if (googleMap == null) {
			return;
		}
		googleMap.setPadding(0, topPadding, 0, bottomPadding);
		int amount = (int) getResources()
				.getDimension(R.dimen.screen_map_margin);
		int carouselPosition = amount + topPadding;
		mapViewModel.setMargin(carouselPosition);
		mapViewModel.setCarouselPosition(topPadding);
		binding.executePendingBindings();
	}

	/**
	 * Keeps at most one details request; its result enables the unlock button according to the
	 * scooter's locked flag.
	 */
	private void subscribeRentDetails(Rent rent) {
		disposeQuietly(rentDisposable);
		rentDisposable = restClient.getScooter(rent.scooterId)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new RentRequestObserver());
	}

	/**
	 * Returns true even when offline so the marker tap is consumed after the error shows.
	 */
	private boolean startRentalFromParking(Parking parking) {
		if (!NetworkUtils.isNetworkConnected(getContext())) {
			this.showError(getString(R.string.error_network_no_connection));
			return true;
		}
		RentalBundle data = RentalBundle.createEmptyInstance();
		data.parkingId = parking.realmGet$id();
		data.zoneId = zoneId;
		RentalActivity.launch(getActivity(), "SCOOTERS", data, null);
		return true;
	}

	/**
	 * Zooms to level 10 centred on the zone's position.
	 */
	private boolean zoomToZone(Zone zone) {
		CameraUpdate update = CameraUpdateFactory
				.newCameraPosition(CameraPosition.builder()
						.zoom(10)
						.target(zone.getPosition())
						.build());
		googleMap.animateCamera(update);
		return true;
	}

	/**
	 * Preselects the current zone only during a rent and only when a zone has been drawn.
	 */
	private boolean openParkingsList() {
		Bundle arguments = new Bundle();
		if (storage.isRentingOrJustAfterRented() && zoneId != Zone.NO_ID) {
			arguments.putInt(ParkingListFragment.SELECTED_ZONE_ID_KEY, zoneId);
		}
		dispatchEvent(TabArgs.builder("PARKINGS").setExtras(arguments).setTagAndReuse(null, true).build());
		return true;
	}

	/**
	 * Caching before subscribing lets onResume re-attach the unlock observer after a pause; the
	 * observer removes the key when done.
	 */
	private void observeUnlock(final Rent r) {
		Observable<Scooter> unlockScooter = restClient
				.unlockScooter(r.scooterId);
		restClient.putCached("OBSERVABLE_SCOOTER_UNLOCK",
				unlockScooter);
		disposables.add(withSecondaryLoading(unlockScooter)
				.subscribeWith(new ScooterUnlockObserver()));
	}

	/**
	 * The same cache-then-subscribe pattern as observeUnlock, using the change key.
	 */
	private void observeScooterChange(Rent r) {
		Observable<Integer> changeScooter = restClient
				.getParkingId(r.scooterId);
		restClient.putCached("OBSERVABLE_SCOOTER_CHANGE",
				changeScooter);
		disposables.add(withSecondaryLoading(changeScooter)
				.subscribeWith(new ScooterChangeObserver()));
	}

	/**
	 * A null rent shows no dialog.
	 */
	private void showFinishRentDialog(Rent rent) {
		if (rent != null) {
			int timeLeft = rent.getPaymentModelTimeLeft();
			RentPricingType priceModel = rent.getPaymentModelType();
			FinishRentDialogFragment dialogFragment = FinishRentDialogFragment.Companion
					.newInstance(timeLeft, priceModel);
			dialogFragment.show(getActivity()
					.getSupportFragmentManager(), "FINISH_RENT_DIALOG_TAG");
		}
	}

	private void openPricingDialog() {
		Bundle data = new Bundle();
		data.putBoolean("IS_IN_DIALOG_MODE", true);
		RentalActivity.launch(getContext(), "PRICING", null, data);
	}

	/**
	 * Shows a non-cancelable update dialog when the installed version is lower than the required
	 * one.
	 */
	private void checkForUpdate() {
		String localVersion = AppApplication.getInstance().getVersionName();
		String remoteRequiredVersion = storage.getMetaData().androidAppVersion;
		if (isVersionBelow(localVersion, remoteRequiredVersion)) {
			UpdateAppDialogFragment dialog = UpdateAppDialogFragment.newInstance();
			dialog.setCancelable(false);
			dialog.show(getActivity()
					.getSupportFragmentManager(), "UPDATE_APP_TAG");
		}
	}

	/**
	 * Both tags are reduced with StringUtils.parseDottedInt before comparing, and no update is
	 * demanded during or right after a rent.
	 */
	private boolean isVersionBelow(String localTag, String remoteTag) {
		return StringUtils.parseDottedInt(localTag)
				< StringUtils.parseDottedInt(remoteTag)
				&& !storage.isRentingOrJustAfterRented();
	}

	/**
	 * Forces a reload through refreshSubject instead of calling refreshParkings directly, so every
	 * request passes through one consumer.
	 */
	private void requestRefresh() {
		refreshSubject.onNext(RefreshMode.TRUE);
	}

	/**
	 * Derives toolbar, buttons, map toggle, dashboard overlay and padding from rent state. Right
	 * after a rent, collapseBottomSheetWithDelay expands the bottom sheet 1.2 seconds later.
	 */
	private void updateMapUi() {
		boolean hasRent = storage.isRentingOrJustAfterRented();
		boolean justRented = storage.isJustAfterRented();
		listener.setToolbarStyle(hasRent ? ToolbarButtonMode.HIDDEN : ToolbarButtonMode.MENU);
		mapViewModel.updateButtonsState(justRented, hasRent);
		mapViewModel.setMapToggle(hasRent);
		toggleChildFragment(hasRent);
		listener.updateSettingsBadge();
		setMapPadding(mapViewModel.getCarouselOffset(), mapViewModel.getMapPadding());
		if (storage.isJustAfterRented()) {
			collapseBottomSheetWithDelay();
		}
	}

	/**
	 * Enables or disables the my-location layer only when the listener reports the location
	 * permission as held.
	 */
	private void enableMyLocation(GoogleMap mMap, boolean enabled) {
		if (listener.hasPermissions(
				0,
				PermissionType.LOCATION)) {
			mMap.setMyLocationEnabled(enabled);
		}
	}

	/**
	 * Checks only permissions not yet recorded as requested; if both were requested, an empty
	 * array is passed.
	 */
	private void requestPermissions() {
		PermissionRequest permissionRequest = storage.getPermissionRequest();
		List<PermissionType> permissionsToCheck = new LinkedList<>();
		if (!permissionRequest.locationRequested) {
			permissionsToCheck.add(PermissionType.LOCATION);
		}
		if (!permissionRequest.storageRequested) {
			permissionsToCheck.add(PermissionType.STORAGE);
		}
		PermissionType[] arr = new PermissionType[permissionsToCheck.size()];
		permissionsToCheck.toArray(arr);
		listener.hasPermissions(REQUEST_CALL_PERMISSIONS, arr);
	}

	/**
	 * The timer's disposable is not kept, so it fires even if the screen is paused before 1200 ms
	 * pass.
	 */
	private void collapseBottomSheetWithDelay() {
		Observable.just(true).delay(1200L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(final Boolean aBoolean) {
				mapViewModel.expandBottomSheet();
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(final Throwable throwable) {
				com.orhanobut.logger.Logger.e(throwable, "show bottom sheet with delay");
			}
		});
	}

	/**
	 * Adds the dashboard overlay when renting and none is present, and removes it when not
	 * renting. commitNow applies the change synchronously, so the next findFragmentById already
	 * sees it and no duplicate is added.
	 */
	private void toggleChildFragment(boolean hasRent) {
		FragmentManager childManager = getChildFragmentManager();
		Fragment fragment = childManager.findFragmentById(binding.mapOverlay.getId());
		boolean hasChild = fragment != null;
		FragmentTransaction transaction = null;
		if (hasRent) {
			if (!hasChild) {
				transaction = childManager.beginTransaction()
						.replace(binding.mapOverlay.getId(), new RentalDashboardFragment());
			}
		}
		else {
			if (hasChild) {
				transaction = childManager.beginTransaction().remove(fragment);
			}
		}
		if (transaction != null) {
			transaction.commitNow();
		}
	}

	/**
	 * Runs only while the carousel pattern is empty and the user is logged in. The decoded zone
	 * area is tested geodesically: a location inside gets the in-zone pattern, otherwise the
	 * beyond-zone pattern. Once set, the pattern is no longer empty, so later fixes skip this
	 * until it is reset.
	 */
	private void setupCarousel(LatLng location) {
		if (!PromotionPattern.Companion.getEmpty().equals(carouselManager.getPattern())) {
			return;
		}
		if (!storage.getCredentials().isLogged()) {
			return;
		}
		storage.observeZone(location)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.filter(new Predicate<Zone>() {
					@Override
					public boolean test(final Zone z) {
						return z != null;
					}
				})
				.subscribe(new Consumer<Zone>() {
					@Override
					public void accept(final Zone z) {
						boolean isValueFound = PolyUtil.containsLocation(
								location,
								PolyUtil.decode(z.realmGet$area()),
								true);
						PromotionPattern p = isValueFound ?
								PromotionPattern.Companion.forInZone(z.realmGet$advertisementTag()) :
								PromotionPattern.Companion.forBeyondZone(z.realmGet$advertisementTag());
						carouselManager.setPattern(p);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(final Throwable throwable) {
						com.orhanobut.logger.Logger.e(throwable, "Setup Carousel Manager");
					}
				});
	}

	/**
	 * Runs only while the session flag is set and the library object exists. It looks up the zone
	 * at the location, requires a non-empty start tag and a visible fragment, triggers the custom
	 * event with that tag, then calls disableStartAppAd.
	 */
	private void requestAppStartAd(LatLng location) {
		AppApplication app = AppApplication.getInstance();
		AldaViaLibrary mb = app.getAldaVia();
		FeatureFlags flags = app.getSessionState();
		if (flags.isStartAppAdShown()) {
			if (mb == null) return;
			storage.observeZoneAt(location)
					.subscribeOn(Schedulers.newThread())
					.filter(new Predicate<Zone>() {
						@Override
						public boolean test(final Zone zone) {
							return zone != null && !StringUtils
									.isEmpty(zone.realmGet$advertisementStartAppTag());
						}
					})
					.observeOn(AndroidSchedulers.mainThread())
					.filter(new Predicate<Zone>() {
						@Override
						public boolean test(final Zone zone) {
							return isVisible();
						}
					})
					.map(new Function<Zone, String>() {
						@Override
						public String apply(final Zone zone) {
							return zone.realmGet$advertisementStartAppTag();
						}
					})
					.subscribe(new Consumer<String>() {
						@Override
						public void accept(final String tag) {
							mb.MB_TriggerCustomEvent(tag);
							flags.disableStartAppAd();
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(final Throwable throwable) {
							com.orhanobut.logger.Logger.e(throwable, "Request App Start Ad");
						}
					});
		}
	}

	/**
	 * lastLocation must be stored first because centering, the ad lookup and the carousel all read
	 * it. ensureRefreshState seeds the subject before the first refresh.
	 */
	private void updateLocation(LatLng location) {
		lastLocation = location;
		ensureRefreshState();
		centerMapOnParkings(false);
		requestAppStartAd(location);
		setupCarousel(location);
	}

	/**
	 * Requires a usable location and tracking enabled. A tracking click while not renting fits the
	 * nearest parkings; every other case, including location updates that pass false, returns to
	 * the saved camera position.
	 */
	private void centerMapOnParkings(boolean isTracking) {
		if (MapUtils.isAtOrigin(lastLocation)) {
			return;
		}
		if (!storage.isTracking()) {
			return;
		}
		if (isTracking && !storage.isRentingOrJustAfterRented()) {
			storage.observeParkings(false, NEAREST_PARKINGS, lastLocation, zoneId)
					.filter(new Predicate<List<Parking>>() {
						@Override
						public boolean test(final List<Parking> parkings) {
							return isVisible();
						}
					})
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new NearestParkingsObserver());
		}
		else {
			googleMap.animateCamera(
					CameraUpdateFactory.newCameraPosition(storage.getCameraPosition()));
		}
	}

	/**
	 * Seeds FALSE only when the subject has never emitted, so the first fix triggers a stale-only
	 * check.
	 */
	private void ensureRefreshState() {
		if (refreshSubject.getValue() == null) {
			refreshSubject.onNext(RefreshMode.FALSE);
		}
	}

	/**
	 * NONE is written first so a later re-subscription does not replay this request. The loader
	 * restarts only with a known non-origin location and an idle NearestZoneLoader. For example,
	 * the minute timer's FALSE with fresh data does nothing, while TRUE from requestRefresh
	 * restarts the loader.
	 */
	private void refreshParkings(RefreshMode force) {
		refreshSubject.onNext(RefreshMode.NONE);
		LatLng lastLocation = resolveLocation(storage);
		Loader loader = getLoaderManager().getLoader(LOADER_SCOOTERS);
		boolean ready = lastLocation != null &&
				!MapUtils.isAtOrigin(lastLocation) &&
				loader != null &&
				loader instanceof NearestZoneLoader;
		if (!ready) {
			return;
		}
		NearestZoneLoader zoneLoader = (NearestZoneLoader) loader;
		if (zoneLoader.isLoading()) {
			return;
		}
		boolean needsRefresh = zoneLoader.isStale() || force == RefreshMode.TRUE;
		if (needsRefresh) {
			Bundle args = new Bundle();
			args.putParcelable(LOCATION_TAG, lastLocation);
			getLoaderManager().restartLoader(LOADER_SCOOTERS, args, this);
		}
	}

	/**
	 * Turns the recenter button on when the user's location is outside the visible region; it
	 * never turns it off.
	 */
	private void showRecenterButton() {
		if (MapUtils.isAtOrigin(lastLocation)) {
			return;
		}
		LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
		boolean isAvailable = bounds.contains(lastLocation);
		if (isAvailable) {
			return;
		}
		mapViewModel.setTrackingEnabled(true);
	}

	/**
	 * During a rent, the stored zone's position is used, or null if that zone is not stored, which
	 * makes refreshParkings skip. Otherwise the default location is used.
	 */
	private LatLng resolveLocation(StorageManager storage) {
		if (storage.isRentingOrJustAfterRented()) {
			Zone zone = storage.getStoredZone(zoneId);
			if (zone != null) {
				return zone.getPosition();
			}
			else {
				return null;
			}
		}
		return storage.getDefaultLocation();
	}

	/**
	 * Removes the border from the map but keeps the field pointing at it.
	 */
	private void clearZonePolyline() {
		if (zonePolyline != null) {
			zonePolyline.remove();
		}
	}

	/**
	 * Draws only zones with a non-empty name. The area is an encoded polyline decoded by PolyUtil,
	 * and zoneId changes only when a border is actually drawn.
	 */
	private void drawZone(final Zone zone) {
		if (zone == null) return;
		if (googleMap == null) return;
		if (!StringUtils.isEmpty(zone.realmGet$name())) {
			clearZonePolyline();
			final float borderWidth = getResources()
					.getDimension(R.dimen.screen_map_zone_border);
			int borderColor = ContextCompat
					.getColor(getActivity(), R.color.color_blue_middle);
			PolylineOptions options = new PolylineOptions();
			options.width(borderWidth);
			options.color(borderColor);
			options.addAll(PolyUtil.decode(zone.realmGet$area()));
			zonePolyline = googleMap.addPolyline(options);
			zoneId = zone.realmGet$id();
		}
	}

	/**
	 * Replaces any earlier timer, so only the latest request collapses the sheet 5 seconds after
	 * it.
	 */
	private void scheduleCollapse() {
		disposeQuietly(collapseDisposable);
		collapseDisposable = Observable.just(true)
				.delay(5000, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new BottomSheetCollapseObserver());
	}

	// true when the camera moved more than 10 km and the new target lies outside the current zone
	private Observable<Boolean> shouldReloadParkings(
			final int zoneId, final LatLng from, final LatLng to) {
		// A failure in the distance calculation or the storage lookup reaches onError. For
		// example, a distance of 15000 m with zone 7 at the target and zoneId 5 emits true.
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(final ObservableEmitter<Boolean> emitter) {
				try {
					double distance = SphericalUtil.computeDistanceBetween(to, from);
					boolean reloadParkings = distance > 10000 &&
							storage.getZoneIdAt(from) != zoneId;
					emitter.onNext(reloadParkings);
					emitter.onComplete();
				}
				catch (Throwable e) {
					emitter.onError(e);
				}
			}
		});
	}

	/**
	 * Fits the camera around lastLocation and the given parkings. On error, it animates back to
	 * the saved camera position.
	 */
	private class NearestParkingsObserver extends DisposableObserver<List<Parking>> {

		@Override
		public void onComplete() {

		}

		@Override
		public void onError(Throwable error) {
			if (googleMap != null) {
				com.orhanobut.logger.Logger.e(error, "rxFindTheNearestParkings");
				CameraPosition cameraPosition = storage.getCameraPosition();
				googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			}
		}

		@Override
		public void onNext(@NonNull List<Parking> p) {
			showNearestParkings(p);
		}

		private void showNearestParkings(List<Parking> p) {
			if (googleMap != null) {
				final int edgePadding = (int) getResources()
						.getDimension(R.dimen.screen_map_animation_margin);
				LatLngBounds bounds = MapUtils.boundsOfMarkers(lastLocation, p);
				CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, edgePadding);
				googleMap.animateCamera(update);
			}
		}
	}

	/**
	 * After the details arrive, it schedules a collapse unless a rent has just begun, then
	 * disposes itself. The isDisposed checks drop results once the sheet was collapsed or the
	 * request replaced.
	 */
	private class RentRequestObserver extends DisposableObserver<Scooter> {
		public RentRequestObserver() {
		}

		@Override
		public void onComplete() {
			if (!storage.isJustAfterRented() && !isDisposed()) {
				scheduleCollapse();
			}
			dispose();
		}

		@Override
		public void onError(Throwable e) {
			if (!isDisposed()) {
				scheduleCollapse();
				ErrorResponse errorResponse = ErrorMapper.toErrorInfo(e);
				showMessage(errorResponse);
			}
		}

		@Override
		public void onNext(@NonNull Scooter scooterResponse) {
			setRentedParking(scooterResponse);
		}

		private void setRentedParking(Scooter scooterResponse) {
			if (!isDisposed()) {
				mapViewModel.setUnlockEnabled(scooterResponse.locked);
			}
		}
	}

	/**
	 * onNext stores the returned parking id with the current zone. onComplete clears the cache
	 * key, refreshes, and opens the change-reason screen with that bundle.
	 */
	private class ScooterChangeObserver extends DisposableObserver<Integer> {

		private RentalBundle bundle = RentalBundle.createEmptyInstance();

		public ScooterChangeObserver() {
		}

		@Override
		public void onComplete() {
			restClient.removeCached("OBSERVABLE_SCOOTER_CHANGE");
			updateMapUi();
			requestRefresh();
			RentalActivity.launch(getActivity(), "CHANGE_REASON", bundle, null);
		}

		@Override
		public void onError(Throwable e) {
			restClient.removeCached("OBSERVABLE_SCOOTER_CHANGE");
			ErrorResponse errorResponse = ErrorMapper.toErrorInfo(e);
			// For codes that RideStatusCodes reports as 14 or 12, the local rent is cleared and
			// the UI refreshed before the error message shows.
			if (RideStatusCodes.isCode14(errorResponse.code) ||
					RideStatusCodes.isCode12(errorResponse.code)) {
				storage.clearRent();
				storage.saveOtherState();
				updateMapUi();
				requestRefresh();
			}
			showMessage(errorResponse);
			AppApplication.getInstance().onLoggedIn();
		}

		@Override
		public void onNext(@NonNull Integer parkingId) {
			bundle.parkingId = parkingId;
			bundle.zoneId = zoneId;
		}
	}

	/**
	 * On success it clears the cache key, refreshes the rent UI, and opens the unlock tutorial
	 * tab.
	 */
	private class ScooterUnlockObserver extends DisposableObserver<Scooter> {

		public ScooterUnlockObserver() {
		}

		@Override
		public void onComplete() {
			restClient.removeCached("OBSERVABLE_SCOOTER_UNLOCK");
			updateMapUi();
			requestRefresh();
			dispatchEvent(TabArgs.builder("UNLOCK_TUTORIAL")
					.setTagAndReuse(null, true)
					.build());
		}

		@Override
		public void onError(Throwable e) {
			restClient.removeCached("OBSERVABLE_SCOOTER_UNLOCK");
			ErrorResponse errorResponse = ErrorMapper.toErrorInfo(e);
			if (RideStatusCodes.isCode14(errorResponse.code) ||
					RideStatusCodes.isCode12(errorResponse.code)) {
				storage.clearRent();
				storage.saveOtherState();
				updateMapUi();
				requestRefresh();
			}
			showMessage(errorResponse);
			AppApplication.getInstance().onLoggedIn();
		}

		@Override
		public void onNext(@NonNull Scooter scooterResponse) {
			logUnlock(scooterResponse);
		}

		private void logUnlock(Scooter scooterResponse) {
			com.orhanobut.logger.Logger.e(scooterResponse.toString());
		}
	}

	/**
	 * onNext saves the returned rent, and onComplete reads it back before clearRent so the summary
	 * tab gets the final rent. Swapping those two calls would pass an empty rent to the summary.
	 */
	private class RentStopObserver extends DisposableObserver<Rent> {
		@Override
		public void onComplete() {
			restClient.removeCached("OBSERVABLE_SCOOTER_STOP_RENT");
			AnalyticsEvents.sendRentStopEvent();
			storage.saveOtherState();
			updateMapUi();
			requestRefresh();
			Rent rent = storage.getRent();
			storage.clearRent();
			listener.showMessage(
					getString(R.string.screen_main_map_return_back_message));
			rentalManager.sendActions(restClient);
			carouselManager.reset();
			dispatchEvent(TabArgs.builder("RENTAL_SUMMARY")
					.setTagAndReuse(null, true)
					.setExtras(createResultsBundle(rent))
					.build());
		}

		@Override
		public void onError(Throwable e) {
			restClient.removeCached("OBSERVABLE_SCOOTER_STOP_RENT");
			ErrorResponse errorResponse = ErrorMapper.toErrorInfo(e);
			if (RideStatusCodes.isCode14(errorResponse.code) ||
					RideStatusCodes.isCode12(errorResponse.code)) {
				storage.clearRent();
				storage.saveOtherState();
				updateMapUi();
				requestRefresh();
			}
			showMessage(errorResponse);
			AppApplication.getInstance().onLoggedIn();
		}

		@Override
		public void onNext(@NonNull Rent response) {
			onRentStopped(response);
		}

		private void onRentStopped(Rent response) {
			com.orhanobut.logger.Logger.d((Object) response.toString());
			storage.saveRent(response);
		}
	}

	/**
	 * Wraps the rent with Parceler under RENTAL_SUMMARY_RENT_TAG for the summary tab.
	 */
	private Bundle createResultsBundle(Rent storageRent) {
		Bundle bundle = new Bundle();
		bundle.putParcelable(RENTAL_SUMMARY_RENT_TAG, Parcels.wrap(storageRent));
		return bundle;
	}

	/**
	 * Collapses the bottom sheet when scheduleCollapse's timer fires, unless the timer was
	 * disposed first.
	 */
	private class BottomSheetCollapseObserver extends DisposableObserver<Boolean> {

		public BottomSheetCollapseObserver() {
		}

		@Override
		public void onComplete() {

		}

		@Override
		public void onError(Throwable e) {
			if (!isDisposed())
				com.orhanobut.logger.Logger.e(e, "collapseBottomSheetWithDelay with delay");
		}

		@Override
		public void onNext(@NonNull Boolean listEmitData) {
			collapseSheet(listEmitData);
		}

		private void collapseSheet(final Boolean aBoolean) {
			if (!isDisposed()) {
				mapViewModel.collapseBottomSheet();
			}
		}
	}

}
