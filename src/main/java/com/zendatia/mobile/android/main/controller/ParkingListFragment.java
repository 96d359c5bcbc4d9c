/*
 * Shows the parkings of a selected zone and lets the user start a rental from one of them. One
 * loader with id 1 fetches data through ZoneListLoader, using a zone id and the storage's default
 * location that createArgs packs together. onLoadFinished hands each result to the base class
 * through postLoadState, and onLoaded either feeds the OptionListPresenter or shows an empty
 * state. Loader 1 is restarted when the presenter emits a new zone, when a connection returns, and
 * on a start whose earlier load has already finished. The presenter and binding are created in
 * onCreateView, so every later callback needs that to have run first.
 */
package com.zendatia.mobile.android.main.controller;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.ProgressLoader;
import com.zendatia.mobile.android.common.base.ScreenFragment;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.utils.ErrorMapper;
import com.zendatia.mobile.android.common.utils.NetworkUtils;
import com.zendatia.mobile.android.binding.FragmentParkingsBinding;
import com.zendatia.mobile.android.main.MainView;
import com.zendatia.mobile.android.main.SelectionListener;
import com.zendatia.mobile.android.main.loader.ZoneListLoader;
import com.zendatia.mobile.android.main.map.OptionListPresenter;
import com.zendatia.mobile.android.main.model.ZoneParkingBundle;
import com.zendatia.mobile.android.binding.generated.ToolbarButtonMode;
import com.zendatia.mobile.android.rental.controller.RentalActivity;
import com.zendatia.mobile.android.rental.model.RentalBundle;

public class ParkingListFragment extends ScreenFragment<MainView> implements LoaderManager.LoaderCallbacks, SelectionListener {
    /**
     * Public keys used by the fragment arguments, by the loader args built in createArgs and by
     * the saved state; the zone id is read under this same key in all three places.
     */
    public static String SELECTED_ZONE_ID_KEY = "SELECTED_ZONE_ID";
    public static String SELECTED_LOCATION_KEY = "SELECTED_LOCATION";
    private FragmentParkingsBinding binding;
    private OptionListPresenter presenter;

    /**
     * Packs the zone id with the storage's default location as it is at call time, so every
     * restart uses the latest default; onCreateLoader reads both back.
     */
    private Bundle createArgs(int id) {
        Bundle args = new Bundle();
        args.putInt(SELECTED_ZONE_ID_KEY, id);
        args.putParcelable(SELECTED_LOCATION_KEY, storage.getDefaultLocation());

        return args;
    }

    @Override
    public void onSelected(int id, int zoneId) {
        // A rental opens only when both the parking id and the zone id differ from their NO_ID
        // values and a network is connected; every other case shows the no-connection message.
        if (Parking.NO_ID != id && Zone.NO_ID != zoneId) {
            if (NetworkUtils.isNetworkConnected(getContext())) {
                // The bundle starts empty and carries only the parking and zone ids into
                // RentalActivity.
                RentalBundle bundle = RentalBundle.createEmptyInstance();
                bundle.parkingId = id;
                bundle.zoneId = zoneId;
                RentalActivity.launch(getActivity(), "SCOOTERS", bundle, null);

            } else {
                listener.showMessage(getString(R.string.error_network_no_connection));
            }
        } else {
            listener.showMessage(getString(R.string.error_network_no_connection));

        }
    }

    /**
     * Reached from onLoadFinished; the presenter goes into its loading state before the result is
     * passed to the base class.
     */
    public void onParkingsLoaded(Loader<LoadResult> loader, LoadResult result) {
        presenter.showLoading();
        postLoadState(result);
    }

    @Override
    public boolean isBackHandled() {
        // While the presenter reports loading, back is consumed and a toast says an action is in
        // progress; otherwise false is returned.
        boolean result = presenter.isLoading();
        if (result) {
            this.showToast(getString(R.string.common_action_in_progress_state));
        }
        return result;
    }

    @Override
    protected void onLoaded(@NonNull LoadResult result) {
        int code = result.getCode();
        // Code 3 shows the no-connection message but does not return; if its data is a
        // ZoneParkingBundle, that data is still shown below.
        if (code == 3) {
            listener.showMessage(getString(R.string.error_network_no_connection));
        }
        // Groups as (code is neither 3 nor 1) or (data is not a ZoneParkingBundle). For example,
        // code 2 goes to the empty state, and so does code 1 with null data, because instanceof is
        // false for null.
        if (code != 3 && code != 1 || !(result.getData() instanceof ZoneParkingBundle)) {
            if (result.getError() == null) {
                // A result without an error gets a content-empty error, so showResult always gets
                // something to show.
                result.setError(ErrorMapper.errorFromResource(R.string.common_content_empty));
            }

            presenter.showEmpty();
            showResult(result);
            return;
        }
        ZoneParkingBundle bundle = (ZoneParkingBundle) result.getData();

        // The data is handed over first, then the bundle's defaultZoneId goes to resolveString.
        presenter.handleData(bundle);
        presenter.resolveString(bundle.defaultZoneId);
    }

    @Override
    protected void onResumed() {
        // Each id the presenter emits restarts loader 1 for that zone and drops any load in
        // progress; the subscription joins the base class's disposables, and errors are only
        // logged.
        disposables.add(
                presenter.observeSelectedId()
                        .subscribe(zoneId -> {
                            getLoaderManager().restartLoader(1, createArgs(zoneId), this);
                        }, throwable -> AppApplication.getInstance().logError(throwable))
        );
    }

    @Override
    protected void onConnectionAvailable() {
        super.onConnectionAvailable();

        // Reloads the zone selected now, not the id the loader first started with.
        getLoaderManager().restartLoader(1, createArgs(presenter.selectedId()), this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A back button while renting or just after a rental, otherwise the menu button.
        listener.setToolbarStyle(
                storage.isRentingOrJustAfterRented()
                        ? ToolbarButtonMode.BACK
                        : ToolbarButtonMode.MENU
        );
        listener.showNotice(getString(R.string.screen_main_parking_list_title));

        int id = Zone.NO_ID;
        // Saved state takes priority over the arguments, so a restored fragment keeps the zone
        // chosen later rather than the one it opened with; with neither, the id stays Zone.NO_ID.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                id = getArguments().getInt(SELECTED_ZONE_ID_KEY, Zone.NO_ID);
            }
        } else {
            id = savedInstanceState.getInt(SELECTED_ZONE_ID_KEY, Zone.NO_ID);
        }

        // Clears the presenter's data before any loader result arrives.
        presenter.handleData((ZoneParkingBundle) null);

        // initLoader returns an existing loader with id 1 as it is and ignores the new args, so a
        // load started before recreation carries on; if that load is still running, the loading
        // state is shown and the binding is applied at once.
        Loader loader = getLoaderManager().initLoader(1, createArgs(id), this);
        if (loader != null && loader instanceof ProgressLoader) {
            ProgressLoader l = (ProgressLoader) loader;

            if (l.isStarted() && l.isLoading()) {
                // means that loader was already running
                presenter.showLoading();

                binding.executePendingBindings();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.initialize(savedInstanceState, "PARKINGS");
    }

    @Override
    public Loader<LoadResult> onCreateLoader(int id, Bundle args) {
        // Runs only when LoaderManager needs a fresh loader: from initLoader when none exists, or
        // from restartLoader.
        presenter.showLoading();
        binding.executePendingBindings();

        int zoneId = args.getInt(SELECTED_ZONE_ID_KEY, Zone.NO_ID);
        LatLng defaultLocation = args.getParcelable(SELECTED_LOCATION_KEY);

        return new ZoneListLoader(getActivity(), storage, restClient, defaultLocation, zoneId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_parking_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setHasOptionsMenu(true);

        // The presenter is rebuilt with every new view, and all the other callbacks read it.
        presenter = new OptionListPresenter(getActivity(), this);

        binding = FragmentParkingsBinding.inflate(inflater);
        binding.setViewModel(presenter);

        presenter.onStart2();
        presenter.showLoading();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the subscriptions held by the presenter of the view being destroyed.
        presenter.clearSubscriptions();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The callbacks are raw-typed, so the data is cast; loader 1 is expected to deliver
        // LoadResult values only.
        onParkingsLoaded(loader, (LoadResult) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_parkings) {
            // The parkings menu item acts as a back press on the activity.
            getActivity().onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onActivityCreated reads this back as the zone to load after a restore.
        outState.putInt(SELECTED_ZONE_ID_KEY, presenter.selectedId());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        listener.showTitle("MAP");
        // Every start sets the presenter's loading flag from the storage's renting state.
        presenter.setLoading(storage.isRentingOrJustAfterRented());

        Loader loader = getLoaderManager().getLoader(1);
        if (loader != null && loader instanceof ProgressLoader) {
            ProgressLoader l = (ProgressLoader) loader;

            // A loader that has started, is idle and holds a result has finished an earlier load;
            // onConnectionAvailable then reloads the selected zone, so the list is refreshed when
            // the screen comes back.
            if (l.isStarted() && !l.isLoading() && l.getResult() != null) {
                onConnectionAvailable();
            }
        }
    }
}
