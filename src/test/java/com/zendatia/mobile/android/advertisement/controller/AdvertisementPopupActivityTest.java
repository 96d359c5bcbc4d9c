package com.zendatia.mobile.android.advertisement.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.model.AdvertisementItemBundle;
import com.zendatia.mobile.android.main.controller.SplashScreenActivity;

import org.hashids.Hashids;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;
import stubs.promotions.PromotionsServer;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementPopupActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The ad servers stand-in under every host the SDK reads from the manifest; the SDK started as the app starts it. */
    private static PromotionsServer startAds(Application app) throws Exception {
        PromotionsServer ads = new PromotionsServer(app.getString(R.string.mb_client_key), app.getString(R.string.mb_client_secret));
        String base = ads.start();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        for (String host : new String[]{"main", "kiosk", "static", "media", "php", "landing_page"}) {
            info.metaData.putString("com.aldavia.mb_" + host + "_url", base);
        }
        info.metaData.putString("com.aldavia.mb_sqs_url", base + "/000000000000/log_queue_test");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return ads;
    }

    @Test
    public void popupShowsThePromotionAndItsFavouriteCardSavesIt() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        PromotionsServer ads = startAds(app);
        String id = new Hashids("HASHIDS_SALT_PLACEHOLDER", 14).encode(1, 7, 1);
        ads.publish(id, new JSONObject().put("updated_at", "2024-01-01 00:00:00").put("title", "Free ride")
                .put("description", "Free ride for riders")
                .put("tags", new JSONArray().put(new JSONObject().put("slug", "map")))
                .put("meta", new JSONObject().put("period", new JSONObject().put("start", "2020-01-01").put("end", "2037-12-31"))), true);
        AppApplication.getInstance().initAldaVia();
        for (int i = 0; i < 100 && AppApplication.getInstance().getAldaVia() == null; i++) {
            AppRun.settle(100);
        }

        JSONObject payload = new JSONObject().put("id", id).put("type", "PROMOTION");
        AdvertisementPopupActivity.Companion.launch(Robolectric.buildActivity(Activity.class).setup().get(),
                new AdvertisementItemBundle(payload, 0));
        ActivityController<AdvertisementPopupActivity> popup =
                Robolectric.buildActivity(AdvertisementPopupActivity.class, AppRun.nextStartedActivity()).setup();
        AppRun.settle(1000);
        View favourite = popup.get().findViewById(R.id.mb_favorite_ad);
        assertEquals(View.VISIBLE, favourite.getVisibility());
        favourite.performClick();
        AppRun.settle(2000);

        assertTrue(ads.getFavourites().contains(id));
        assertTrue(popup.get().isFinishing());
        popup.pause().stop().destroy();
        ads.stop();
    }

    @Test
    public void notificationTrampolineHandsItsAdToTheAppAndOpensTheLauncher() {
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), AdvertisementNotificationActivity.class)
                .putExtra("_mb", "{\"id\":\"promo-9\",\"type\":\"ARTICLE\"}");
        AdvertisementNotificationActivity trampoline =
                Robolectric.buildActivity(AdvertisementNotificationActivity.class, tapped).setup().get();

        assertTrue(trampoline.isFinishing());
        assertEquals(SplashScreenActivity.class.getName(), AppRun.nextStartedActivity().getComponent().getClassName());
        AdvertisementItemBundle ad = AppApplication.getInstance().getAdStream().blockingFirst();
        assertEquals("promo-9", ad.getPayload().optString("id"));
    }
}
