package com.zendatia.mobile.android.common.utils;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.a.a_2;
import com.google.maps.android.a.b_2;
import com.zendatia.mobile.android.common.rest.model.Zone;

public class ZoneClusterRenderer extends ClusterRenderer<b_2> {

    public ZoneClusterRenderer(Context context, GoogleMap map, com.google.maps.android.a.c<b_2> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeItemRender(b_2 zone, MarkerOptions markerOptions) {
        // Every item handed to this renderer must be a Zone, or the cast throws.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(ZoneMarkerIcons.createZoneBitmap(((Zone) zone).realmGet$name())));
        // The anchor sits 5% in from the left edge at half height, so the bitmap extends to the
        // right of the zone position.
        markerOptions.anchor(.05f, .5f);
    }

    @Override
    protected void onBeforeClusterRender(a_2<b_2> cluster, MarkerOptions markerOptions) {
        // noop
    }

    @Override
    protected boolean shouldRenderAsCluster(a_2<b_2> cluster) {
        // Zones are never rendered as clusters
        return cluster.c() > Integer.MAX_VALUE;
    }

}
