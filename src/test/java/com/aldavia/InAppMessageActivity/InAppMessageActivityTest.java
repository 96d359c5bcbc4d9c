package com.aldavia.InAppMessageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;

import stubs.promotions.PromotionsServer;

/**
 * MB_ShowInAppMessage opens the in-app message screen with the message's page from the kiosk.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppMessageActivityTest {

    private PromotionsServer server;

    @After
    public void tearDown() throws Exception {
        AldaViaLibraryTestAccess.stop(server);
    }

    @Test
    public void inAppMessageShowsItsPage() throws Exception {
        server = AldaViaLibraryTestAccess.startServer();
        String id = AldaViaLibraryTestAccess.publishPage(server, 41, "Welcome back");
        AldaViaLibrary lib = AldaViaLibraryTestAccess.init();
        Application app = RuntimeEnvironment.getApplication();
        lib.MB_RegisterForInAppMessages(new AldaViaLibrary.MB_InAppMessageInterface() {
            @Override
            public void InAppMessageDoesNotExistMessage(String message) {
            }

            @Override
            public void MB_InAppMessageIsAvailable(JSONObject data) {
            }

            @Override
            public void MB_InAppMessageUserSelection(JSONObject asset) {
            }
        });

        lib.MB_ShowInAppMessage(new JSONObject().put("id", id));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InAppMessageActivity.class.getName(), started.getComponent().getClassName());

        InAppMessageActivity activity = Robolectric.buildActivity(InAppMessageActivity.class, started).setup().get();
        final WebView web = activity.findViewById(R.id.webview);
        AldaViaLibraryTestAccess.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);

        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Welcome back"));
    }
}
