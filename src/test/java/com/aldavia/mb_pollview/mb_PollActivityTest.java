package com.aldavia.mb_pollview;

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
 * MB_ShowPollView opens the poll screen, which shows the poll's page from the kiosk.
 */
@RunWith(RobolectricTestRunner.class)
public class mb_PollActivityTest {

    private PromotionsServer server;

    @After
    public void tearDown() throws Exception {
        AldaViaLibraryTestAccess.stop(server);
    }

    @Test
    public void pollViewOpensPollPage() throws Exception {
        server = AldaViaLibraryTestAccess.startServer();
        String id = AldaViaLibraryTestAccess.versionId(21);
        server.publish(id, new JSONObject().put("updated_at", "2024-01-01 00:00:00").put("title", "Rate your ride"), false);
        AldaViaLibrary lib = AldaViaLibraryTestAccess.init();
        Application app = RuntimeEnvironment.getApplication();

        lib.MB_ShowPollView(new JSONObject().put("id", id), new AldaViaLibrary.MB_PollViewInterface() {
            @Override
            public void MB_PollViewClose(String message) {
            }

            @Override
            public void MB_PollViewDoesNotExistMessage(String message) {
            }

            @Override
            public void MB_PollViewSubmittedMessage(String message) {
            }

            @Override
            public void MB_PollViewTitle(String title) {
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(mb_PollActivity.class.getName(), started.getComponent().getClassName());

        mb_PollActivity activity = Robolectric.buildActivity(mb_PollActivity.class, started).setup().get();
        final WebView web = activity.findViewById(R.id.poll_webview);
        AldaViaLibraryTestAccess.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);

        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Rate your ride"));
    }
}
