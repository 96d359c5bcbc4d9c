/*
 * Row model for one parking in a zone list. setZone copies the parking's ids and fills in the name
 * and the scooter and spot counts, showing each count only when its matching bonus flag is set.
 * notifyListener later reports the stored ids to the listener.
 */
package com.zendatia.mobile.android.main.map;

import com.zendatia.mobile.android.common.rest.model.Parking;
import com.zendatia.mobile.android.common.rest.model.Zone;

public class ZoneItemViewModel extends android.databinding.BaseObservable {
    private int stationId;
    private int zoneId;
    private ZoneSelectListener listener;

    public com.binding.ui.state.ItemState nameText = new com.binding.ui.state.ItemState();
    public com.binding.ui.state.ItemState scootersText = new com.binding.ui.state.ItemState();
    public com.binding.ui.state.ItemState spotsText = new com.binding.ui.state.ItemState();

    public void setZone(Parking parking) {
        this.stationId = parking.realmGet$id();
        this.zoneId = parking.realmGet$zoneId();

        nameText.setText(parking.realmGet$name());

        String scooters;
        int count;

        count = parking.realmGet$availableScooters();
        // Integer.MIN_VALUE marks an unknown count
        if (count == Integer.MIN_VALUE) {
            scooters = "-";
        } else {
            scooters = "" + count;
        }
        scootersText.setText(scooters);
        // Visibility follows pickUpBonus here and dropOffBonus for spots, not whether the count is
        // known.
        scootersText.setVisible(parking.realmGet$pickUpBonus());

        String spots;

        count = parking.realmGet$availableSpots();
        if (count == Integer.MIN_VALUE) {
            spots = "-";
        } else {
            spots = "" + count;
        }
        spotsText.setText(spots);
        spotsText.setVisible(parking.realmGet$dropOffBonus());
    }

    public void setListener(ZoneSelectListener listener) {
        this.listener = listener;
    }

    public void notifyListener() {
        if (listener == null)
            return;

        int id;
        int zone;
        // If either count is shown as a dash, the selection is reported as Parking.NO_ID and
        // Zone.NO_ID instead of the stored ids, even when that count's text is hidden.
        if ("-".equals(scootersText.getText()) || "-".equals(spotsText.getText())) {
            id = Parking.NO_ID;
            zone = Zone.NO_ID;
        } else {
            id = stationId;
            zone = zoneId;
        }

        listener.onZoneSelected(id, zone);
    }

    public interface ZoneSelectListener {
        void onZoneSelected(int stationZoneId, int zoneId);
    }
}
