/*
 * Callback that receives the station id and zone id of a selection.
 */
package com.zendatia.mobile.android.main;

public interface SelectionListener {
    public void onSelected(int stationId, int zoneId);
}
