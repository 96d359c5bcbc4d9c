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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicReference;

import stubs.promotions.PromotionsServer;

/**
 * MB_ShowPollView opens the poll screen, which shows the poll's page from the kiosk and posts the
 * rider's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class mb_PollActivityTest {

    /**
     * Set by each test; tearDown stops whichever server the test started.
     */
    private PromotionsServer server;
    /**
     * Holds the listener's last report, prefixed with "missing: " or "submitted: ", so the test
     * thread can wait for it; it stays null until a callback fires.
     */
    private final AtomicReference<String> reported = new AtomicReference<>();

    @After
    public void tearDown() throws Exception {
        AldaViaLibraryTestAccess.stop(server);
    }

    /** Shows the poll as the app asks for it; the listener's reports go to reported. */
    private ActivityController<mb_PollActivity> show(AldaViaLibrary lib, String id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The library starts the poll activity itself rather than handing it back; only the two
        // message callbacks record anything, while close and title are ignored.
        lib.MB_ShowPollView(new JSONObject().put("id", id), new AldaViaLibrary.MB_PollViewInterface() {
            @Override
            public void MB_PollViewClose(String message) {
            }

            @Override
            public void MB_PollViewDoesNotExistMessage(String message) {
                reported.set("missing: " + message);
            }

            @Override
            public void MB_PollViewSubmittedMessage(String message) {
                reported.set("submitted: " + message);
            }

            @Override
            public void MB_PollViewTitle(String title) {
            }
        });
        // Robolectric records started activities instead of running them, so the intent is taken
        // from the application's shadow, checked to name mb_PollActivity, and used to build and
        // set up that activity with the extras the library put in it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(mb_PollActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(mb_PollActivity.class, started).setup();
    }

    @Test
    public void pollViewOpensPollPageAndPostsTheAnswer() throws Exception {
        server = AldaViaLibraryTestAccess.startServer();
        String id = AldaViaLibraryTestAccess.publishPage(server, "POLL", 21, "Rate your ride");
        AldaViaLibrary lib = AldaViaLibraryTestAccess.init();

        ActivityController<mb_PollActivity> poll = show(lib, id);
        final WebView web = poll.get().findViewById(R.id.poll_webview);
        // The page is loaded asynchronously, so the test waits until the WebView has been given
        // data with a base URL before checking that it holds the poll's title.
        AldaViaLibraryTestAccess.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Rate your ride"));

        // The page's answer button calls the app through the mblib scheme.
        String answer = new JSONObject().put("reply", "Thanks!").put("answers", new JSONObject().put("value", "5")).toString();
        // The handled link is consumed, so the WebView doesn't load it over the poll.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mblib://action/" + URLEncoder.encode(
                new JSONObject().put("action", "poll_answered").put("args", new JSONArray().put(answer)).toString(), "UTF-8")));
        // The answer is posted off the test thread; the wait ends when the submitted callback sets
        // reported.
        AldaViaLibraryTestAccess.await(() -> reported.get() != null);

        // The reply text of the answer JSON is what reaches the listener, the server keeps the
        // answers object under the poll's id, and the library then counts the poll as answered.
        assertEquals("submitted: Thanks!", reported.get());
        assertEquals("5", server.getAnswers(id).getString("value"));
        assertTrue(lib.MB_IsPollAnswered(new JSONObject().put("id", id)));
        // The activity's lifecycle is ended before tearDown stops the server.
        poll.pause().stop().destroy();
    }

    @Test
    public void unpublishedPollIsReportedMissing() throws Exception {
        server = AldaViaLibraryTestAccess.startServer();
        AldaViaLibrary lib = AldaViaLibraryTestAccess.init();

        // versionId(22) was never published to this server, so the library reports the poll
        // missing with the error text checked below.
        ActivityController<mb_PollActivity> poll = show(lib, AldaViaLibraryTestAccess.versionId(22));
        AldaViaLibraryTestAccess.await(() -> reported.get() != null);

        assertEquals("missing: Error: poll not found.", reported.get());
        poll.pause().stop().destroy();
    }
}
