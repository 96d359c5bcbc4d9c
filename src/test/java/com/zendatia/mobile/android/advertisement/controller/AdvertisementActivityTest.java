package com.zendatia.mobile.android.advertisement.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.model.AdvertisementItemBundle;
import com.zendatia.mobile.android.main.controller.SplashScreenActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void adPagesOpenWithAllAndSavedTabs() throws Throwable {
        AppRun.signIn(backend, "adfan@example.com", "Secret123!");
        AdvertisementActivity.launch(Robolectric.buildActivity(Activity.class).setup().get(), "ADVERTISEMENT_PAGES");
        ActivityController<AdvertisementActivity> controller =
                Robolectric.buildActivity(AdvertisementActivity.class, AppRun.nextStartedActivity()).setup();
        AppRun.settle(1000);
        Fragment pages = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(pages), pages instanceof AdvertisementPagesFragment);
        List<Fragment> tabs = pages.getChildFragmentManager().getFragments();
        assertTrue(String.valueOf(tabs), tabs.get(0) instanceof AdvertisementAllFragment);
        assertTrue(String.valueOf(tabs), tabs.get(1) instanceof AdvertisementSavedFragment);
        controller.pause().stop().destroy();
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
