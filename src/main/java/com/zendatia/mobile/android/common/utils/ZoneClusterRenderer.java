/*
 * Draws each zone as its own labelled marker and never merges zones into a cluster marker. Item
 * icons come from ZoneMarkerIcons, built from the zone's name.
 */
package com.zendatia.mobile.android.common.utils;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.zendatia.mobile.android.common.rest.model.Zone;

public class ZoneClusterRenderer extends ClusterRenderer<ClusterItem> {

    public ZoneClusterRenderer(Context context, GoogleMap map, com.google.maps.android.clustering.ClusterManager<ClusterItem> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeItemRender(ClusterItem zone, MarkerOptions markerOptions) {
        // Every item is cast to Zone, so the items given to this renderer must be zones.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(ZoneMarkerIcons.createZoneBitmap(((Zone) zone).realmGet$name())));
        // The anchor point sits 5% in from the left edge and halfway down the bitmap.
        markerOptions.anchor(.05f, .5f);
    }

    @Override
    protected void onBeforeClusterRender(Cluster<ClusterItem> cluster, MarkerOptions markerOptions) {
        // noop
    }

    /**
     * getSize returns an int, which can never exceed Integer.MAX_VALUE, so this always returns
     * false.
     */
    @Override
    protected boolean shouldRenderAsCluster(Cluster<ClusterItem> cluster) {
        // Zones are never rendered as clusters
        return cluster.getSize() > Integer.MAX_VALUE;
    }

}
