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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.promotions.PromotionsServer;

/**
 * MB_ShowInAppMessage opens the in-app message screen with the message's page from the kiosk; the
 * rider's choice in it reaches the app, also while a second message is open.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppMessageActivityTest {

    private PromotionsServer server;
    /**
     * The SDK may call the listener from a thread other than the test's, so a CopyOnWriteArrayList
     * lets one thread add while the other reads without locking.
     */
    private final List<String> selections = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        AldaViaLibraryTestAccess.stop(server);
    }

    /** Shows a message as the app asks for it and waits for its page. */
    private static ActivityController<InAppMessageActivity> show(AldaViaLibrary lib, String id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        lib.MB_ShowInAppMessage(new JSONObject().put("id", id));
        // MB_ShowInAppMessage only asks for the activity to start, so the test takes that intent
        // off Robolectric's queue and builds the activity from it. The intent's extras then reach
        // onCreate just as they would on a device.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InAppMessageActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<InAppMessageActivity> message = Robolectric.buildActivity(InAppMessageActivity.class, started).setup();
        final WebView web = message.get().findViewById(R.id.webview);
        // The page arrives from the server off the main thread, so the test polls until
        // loadDataWithBaseURL has been called on the WebView.
        AldaViaLibraryTestAccess.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return message;
    }

    /** The page's button calls the app through the mblib scheme with a user-defined choice. */
    private static void choose(ActivityController<InAppMessageActivity> message, String choice) throws Exception {
        WebView web = message.get().findViewById(R.id.webview);
        // The choice travels as a JSON string inside the args array; the listener below reads it
        // back through its "user_defined" key.
        String args = new JSONObject().put("user_defined", choice).toString();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mblib://action/" + URLEncoder.encode(
                new JSONObject().put("action", "user_defined").put("args", new JSONArray().put(args)).toString(), "UTF-8"));
    }

    @Test
    public void inAppMessageShowsItsPageAndReportsTheChoice() throws Exception {
        server = AldaViaLibraryTestAccess.startServer();
        // Page ids 41 and 43 give two different published messages, and the helper returns the id
        // under which the SDK asks the server for each one.
        String id = AldaViaLibraryTestAccess.publishPage(server, "APP_MESSAGE", 41, "Welcome back");
        String next = AldaViaLibraryTestAccess.publishPage(server, "APP_MESSAGE", 43, "Ride again");
        AldaViaLibrary lib = AldaViaLibraryTestAccess.init();
        // The listener has to be registered before any message is shown, or the choices would have
        // nowhere to go.
        registerForMessages(lib);

        ActivityController<InAppMessageActivity> first = show(lib, id);
        WebView web = first.get().findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Welcome back"));
        // A second message shown while the first is still open.
        ActivityController<InAppMessageActivity> second = show(lib, next);

        // The choice is made on the first activity after the second has opened, so the assert
        // shows that the older screen still reports to the app.
        choose(first, "ride");
        AldaViaLibraryTestAccess.await(() -> !selections.isEmpty());
        assertEquals("ride", selections.get(0));
        choose(second, "later");
        // Running the main looper makes the second choice's delivery finish before the activities
        // are torn down, though no assert checks it.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The activities are destroyed in the reverse of the order they were opened, so each one
        // goes through its full lifecycle.
        second.pause().stop().destroy();
        first.pause().stop().destroy();
    }

    @Test
    public void backOnAShownMessageFinishesIt() throws Exception {
        server = AldaViaLibraryTestAccess.startServer();
        String id = AldaViaLibraryTestAccess.publishPage(server, "APP_MESSAGE", 41, "Welcome back");
        AldaViaLibrary lib = AldaViaLibraryTestAccess.init();
        registerForMessages(lib);

        ActivityController<InAppMessageActivity> message = show(lib, id);
        // Calls back directly on the activity; running the main looper afterwards lets any finish
        // the back press posted take effect before isFinishing is checked.
        message.get().onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(message.get().isFinishing());
        message.pause().stop().destroy();
    }

    /** Registers the app's in-app message listener, which records each user choice. */
    private void registerForMessages(AldaViaLibrary lib) {
        // Only MB_InAppMessageUserSelection records anything. The "message does not exist" and
        // "message available" callbacks are left empty, so those events don't change the list.
        lib.MB_RegisterForInAppMessages(new AldaViaLibrary.MB_InAppMessageInterface() {
            @Override
            public void InAppMessageDoesNotExistMessage(String message) {
            }

            @Override
            public void MB_InAppMessageIsAvailable(JSONObject data) {
            }

            @Override
            public void MB_InAppMessageUserSelection(JSONObject asset) {
                // optString returns an empty string when the key is missing, so a choice sent
                // without "user_defined" shows up as "" instead of throwing.
                selections.add(asset.optString("user_defined"));
            }
        });
    }
}
