/*
 * Drives NearestZoneLoader at one location through the running application's storage and API
 * client three times: first with a network, then with the active network removed, then at (0, 0).
 * The offline load must give the same zone name as the online one, so it reads back what the first
 * load stored. A good load carries status 1 and a MapDataBundle as data, while a refused one
 * carries status 2 and a message.
 */
package com.zendatia.mobile.android.common.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.maps.model.LatLng;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.BackendTest;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.main.loader.NearestZoneLoader;
import com.zendatia.mobile.android.main.model.MapDataBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The loaders' rules, through the map's loader: fetched online, kept for offline, bad input refused. */
@RunWith(RobolectricTestRunner.class)
public class ProgressLoaderTest extends BackendTest {

    /**
     * A point that every load here expects to fall inside the zone named Columbia.
     */
    private static final LatLng COLUMBIA = new LatLng(33.997, -81.031);

    /**
     * A new loader is built on each call, so the three loads share nothing but the application's
     * storage and API client, and each one sees the connectivity of that moment.
     */
    private static LoadResult load(LatLng at) {
        AppApplication app = AppApplication.getInstance();
        AppRun.settle(1000);
        return new NearestZoneLoader(app, app.getStorage(), app.getApiClient(), at).load();
    }

    @Test
    public void onlineLoadIsKeptForOfflineAndAnUnsetLocationFails() {
        LoadResult online = load(COLUMBIA);
        assertEquals(1, online.getStatus());
        assertEquals("Columbia", ((MapDataBundle) online.getData()).zone.realmGet$name());

        ConnectivityManager network = (ConnectivityManager) AppApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network through the Robolectric shadow makes the next load see no
        // connection, so its zone can only come from what the first load kept.
        shadowOf(network).setActiveNetworkInfo(null);
        LoadResult offline = load(COLUMBIA);
        assertEquals(1, offline.getStatus());
        assertEquals("Columbia", ((MapDataBundle) offline.getData()).zone.realmGet$name());

        // (0, 0) is refused as an unset location, so there is no data to read, only the message.
        LoadResult unset = load(new LatLng(0, 0));
        assertEquals(2, unset.getStatus());
        assertEquals("Location is invalid", unset.getMessage());
    }
}
