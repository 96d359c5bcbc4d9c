package com.aldavia.richmessageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.aldavia.library.AldaViaLibrary;
import com.aldavia.library.AldaViaLibraryTestAccess;
import com.aldavia.library.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubs.promotions.PromotionsServer;

/**
 * The rich message screen the app shows in AdvertisementPopupActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MB_RichMessageViewTest {

    private PromotionsServer server;
    /**
     * Each reference starts null and is set by a callback, and a test waits until the one it needs
     * is non-null. error is written both by the listener's error callback and by the view's
     * not-found callback.
     */
    private final AtomicReference<String> error = new AtomicReference<>();
    private final AtomicReference<JSONObject> message = new AtomicReference<>();
    private final AtomicReference<JSONArray> bucket = new AtomicReference<>();
    /** Keeps what the SDK hands back for a rich message or a bucket's list. */
    private final AldaViaLibrary.MB_GetRichMessageDataInterface listener = new AldaViaLibrary.MB_GetRichMessageDataInterface() {
        @Override
        public void MB_GetAllRichMessagesFinished(JSONArray messages) {
            bucket.set(messages);
        }

        @Override
        public void MB_GetRichMessageFinished(JSONObject found) {
            message.set(found);
        }

        @Override
        public void MB_GetRichMessagesFinishedWithError(String reason) {
            error.set(reason);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = AldaViaLibraryTestAccess.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AldaViaLibraryTestAccess.stop(server);
    }

    /**
     * Creates the fragment for the given id and adds it to the content view of a set-up
     * FragmentActivity. commitNow runs the transaction at once, so getView is ready when this
     * returns.
     */
    private MB_RichMessageView show(String id) throws Exception {
        MB_RichMessageView view = MB_RichMessageView.newInstance(new JSONObject().put("id", id),
                new MB_RichMessageView.MB_RichMessageViewInterface() {
                    @Override
                    public void MB_RichMessageViewTitle(String title) {
                    }

                    @Override
                    public void MB_RichMessageDoesNotExistMessage(String message) {
                        error.set(message);
                    }
                });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, view).commitNow();
        return view;
    }

    /**
     * Builds an article body whose description is the title plus " today" and whose tags hold one
     * slug; for example, article("Longer rides", "rides") gives the description "Longer rides
     * today" and the slug rides.
     */
    private static JSONObject article(String title, String tag) throws Exception {
        return new JSONObject().put("title", title).put("description", title + " today")
                .put("tags", new JSONArray().put(new JSONObject().put("slug", tag)));
    }

    @Test
    public void richMessageShowsItsPageAndIsListedInItsBucket() throws Exception {
        String id = AldaViaLibraryTestAccess.versionId(11);
        // The news bucket gets three items: versions 11 and 13 as articles and version 7 as a
        // promotion, which the bucket listing below leaves out.
        server.publish(id, "ARTICLE", article("New zones open", "zones"), "news");
        server.publish(AldaViaLibraryTestAccess.versionId(13), "ARTICLE", article("Longer rides", "rides"), "news");
        server.publish(AldaViaLibraryTestAccess.versionId(7), "PROMOTION", AldaViaLibraryTestAccess.promotion("Free ride", "map"), "news");
        AldaViaLibrary lib = AldaViaLibraryTestAccess.init();

        final WebView web = show(id).getView().findViewById(R.id.asset_webview);
        AldaViaLibraryTestAccess.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("New zones open"));
        // The article page is loaded with its own folder on the server, baseUrl/c/<id>/, as base
        // URL, so relative references in the page resolve against that folder.
        assertEquals(server.baseUrl() + "/c/" + id + "/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);

        lib.MB_GetRichMessage(new JSONObject().put("id", id), listener);
        AldaViaLibraryTestAccess.await(() -> message.get() != null);
        assertEquals("New zones open today", message.get().getString("description"));
        // The returned message's id is an object that carries the content type, not a plain
        // string.
        assertEquals("ARTICLE", message.get().getJSONObject("id").getString("type"));

        // The bucket's articles, without its promotion.
        lib.MB_GetRichMessagesByBucketName("news", listener);
        AldaViaLibraryTestAccess.await(() -> bucket.get() != null);
        // Only the two articles come back, with version 13, "Longer rides", in second place.
        assertEquals(2, bucket.get().length());
        assertEquals("Longer rides", bucket.get().getJSONObject(1).getString("title"));
        // With a tag filter, only those of its articles that carry the tag.
        bucket.set(null);
        // bucket was reset to null just above, so the wait below ends on this filtered answer
        // rather than on the earlier listing.
        lib.MB_GetRichMessagesWithFilter("news", new JSONArray().put("rides"), listener);
        AldaViaLibraryTestAccess.await(() -> bucket.get() != null);
        assertEquals(1, bucket.get().length());
        assertEquals("Longer rides", bucket.get().getJSONObject(0).getString("title"));
    }

    @Test
    public void richMessageGivesItsIconImageName() throws Exception {
        String id = AldaViaLibraryTestAccess.versionId(14);
        server.publish(id, "ARTICLE", article("New zones open", "zones").put("icon", "articles/zones/map.png"), "news");
        AldaViaLibrary lib = AldaViaLibraryTestAccess.init();

        lib.MB_GetRichMessage(new JSONObject().put("id", id), listener);
        AldaViaLibraryTestAccess.await(() -> message.get() != null);

        // Only the last segment of the icon path becomes image_name, so articles/zones/map.png
        // gives map.png.
        assertEquals("map.png", message.get().getString("image_name"));
    }

    @Test
    public void unknownRichMessageReportsArticleNotFound() throws Exception {
        AldaViaLibraryTestAccess.init();

        // Nothing is published in this test, so version 12 is unknown and the view's not-found
        // callback fires with the message checked below.
        show(AldaViaLibraryTestAccess.versionId(12));
        AldaViaLibraryTestAccess.await(() -> error.get() != null);

        assertEquals("Error: article not found.", error.get());
    }
}
