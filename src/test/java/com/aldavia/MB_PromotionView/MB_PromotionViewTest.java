package com.aldavia.MB_PromotionView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.aldavia.library.AldaViaLibrary;
import com.aldavia.library.AldaViaLibraryTestAccess;
import com.aldavia.library.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubs.promotions.PromotionsServer;

/**
 * The promotion screen the app shows (AdvertisementPopupActivity, AdvertisementSingleFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class MB_PromotionViewTest {

    private PromotionsServer server;

    @After
    public void tearDown() throws Exception {
        AldaViaLibraryTestAccess.stop(server);
    }

    @Test
    public void promotionViewShowsTitleAndLayoutFromKiosk() throws Exception {
        server = AldaViaLibraryTestAccess.startServer();
        String id = AldaViaLibraryTestAccess.versionId(7);
        server.publish(id, AldaViaLibraryTestAccess.promotion("Free ride", "map"), true);
        AldaViaLibraryTestAccess.init();

        final AtomicReference<String> title = new AtomicReference<>();
        MB_PromotionView view = MB_PromotionView.newInstance(new JSONObject().put("id", id).put("type", "PROMOTION"),
                new MB_PromotionView.MB_PromotionViewInterface() {
                    @Override
                    public void MB_PromotionViewTitle(String t) {
                        title.set(t);
                    }

                    @Override
                    public void MB_PromotionViewClose(String message) {
                        title.set("closed: " + message);
                    }

                    @Override
                    public void MB_PromotionViewAction(AldaViaLibrary.MB_PromotionViewAction action, JSONObject meta) {
                    }

                    @Override
                    public void MB_PromotionViewDoesNotExistMessage(String message) {
                        title.set("missing: " + message);
                    }
                });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, view).commitNow();
        final WebView web = view.getView().findViewById(R.id.asset_webview);
        AldaViaLibraryTestAccess.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);

        assertEquals("Free ride", title.get());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Free ride"));
        assertEquals(server.baseUrl() + "/c/" + id + "/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
    }
}
