/*
 * Shows a list of parking entries beside a spinner of zone names, both filled from one
 * ZoneParkingBundle passed to handleData. The bundle is kept so that spinner names can be mapped
 * back to zone ids: resolveString selects a zone by id, selectedId reads the current choice and
 * observeSelectedId emits the ids the user picks. onStart2 wires the ParkingsAdapter into the list
 * state and picks the list or the empty view from the adapter's item count, and clearSubscriptions
 * empties the adapter. setLoading disables the spinner while loading.
 */
package com.zendatia.mobile.android.main.map;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.rest.model.Zone;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.common.state.SpinnerViewModel;
import com.zendatia.mobile.android.main.SelectionListener;
import com.zendatia.mobile.android.main.controller.ParkingsAdapter;
import com.zendatia.mobile.android.main.model.ZoneParkingBundle;

import io.reactivex.Observable;

public class OptionListPresenter  extends MessagingViewModel<ZoneParkingBundle> {
    private ParkingsAdapter listController;

    public SpinnerViewModel optionPicker;
    public ListStateViewModel<ParkingsAdapter> listState;

    private ZoneParkingBundle options;

    public OptionListPresenter(Context context, SelectionListener spotListener) {
        this.appContext = context;

        // The spinner starts with no entries; showOptionNames fills it once a bundle arrives.
        this.optionPicker = new SpinnerViewModel(context, R.color.color_blue_middle, new CharSequence[0]);
        this.optionPicker.setEnabled(true);

        this.listState = new ListStateViewModel<>(true, true);
        this.listController = new ParkingsAdapter(spotListener);
    }

    @Override
    public void onStart2() {
        super.onStart2();
        this.listState.setAdapter(listController);
        this.listState.setMessageRes(R.drawable.no_internet_connection);
        this.listState.setTitle( appContext.getString(R.string.common_content_empty) );
        this.listState.setPageSize(R.drawable.no_internet_connection);
        this.listState.setSubtitle( appContext.getString(R.string.error_network_no_connection) );
        this.listState.setLayout(true, new DefaultItemAnimator(), new LinearLayoutManager(appContext), null);
        // The view is chosen from what the adapter already holds, so a restart with parkings
        // loaded shows the list instead of the empty state.
        if (listState.adapter.getItemCount() > 0) {
            listState.showList();
        } else {
            listState.showEmpty();
        }

    }

    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        this.listState.adapter.clear3();
    }

    public void setLoading(boolean loading) {
        optionPicker.setEnabled(!loading);
    }

    @Override
    public void handleData(ZoneParkingBundle options) {
        // A null bundle is ignored and the previous options stay, so the zone lookups keep using
        // the last data.
        if (options == null) { return; };

        this.options = options;
        this.listController.setItem(options.parkings);
        if(options.parkings.length > 0) {
            this.listState.showList();
        } else {
            this.listState.showEmpty();
        }

        showOptionNames();
    }

    /**
     * Selects the spinner entry by the zone's name; returns false when no bundle has arrived yet
     * or no zone has that id.
     */
    public boolean resolveString(int zoneId) {
        if(options != null) {
            for(Zone o : options.zones) {
                if(o.id == zoneId) {
                    optionPicker.setSelection(o.name);
                    return true;
                }
            }
        }
        return false;
    }

    private void showOptionNames() {
        // The items keep the order of options.zones, so a spinner position matches the zone at the
        // same index.
        CharSequence[] items = new CharSequence[options.zones.length];
        int i = 0;
        for(Zone o : options.zones) {
            items[i++] = o.name;
        }
        optionPicker.setItems(items);
    }

    /**
     * A name maps to the first zone with an equal name, so duplicate names resolve to the earliest
     * zone. Names that match no zone become NO_ID and are filtered out, and so is the bundle's
     * default zone; for example, picking the default zone emits nothing.
     */
    public Observable<Integer> observeSelectedId() {
        return optionPicker.observeSelection()
                .map(name -> {
                    for(Zone o : options.zones) {
                        if(name.equals(o.name)) {
                            return o.id;
                        }
                    }
                    return Zone.NO_ID;
                })
                .filter(id -> id > Zone.NO_ID)
                .filter(id -> id != options.defaultZoneId);
    }

    /**
     * Returns NO_ID when no bundle has arrived or the current spinner item matches no zone name.
     */
    public int selectedId() {
        if(options != null) {
            for(Zone o : options.zones) {
                if(optionPicker.getSelectedItem().equals(o.name)) {
                    return o.id;
                }
            }
        }
        return Zone.NO_ID;
    }

    public void showLoading() {
        this.listState.showProgress();
    }

    public void showEmpty() {
        this.listState.showEmpty();
    }
}
