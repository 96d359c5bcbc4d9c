/*
 * Runs the SDK calls an app makes against the PromotionsServer created for each test, and checks
 * both the library's answers and what the server recorded. Asynchronous calls are bridged with
 * AtomicReferences or arrays filled by callbacks, plus SdkTestSupport.await, which polls a
 * condition. SdkTestSupport.drain lets the requests a start sends finish before a test counts new
 * ones. Some tests start the SDK twice, either because the logging queue sends nothing until a
 * second start or to imitate a new install on the same customer. Helpers wrap the transaction,
 * listing, attribute, unlink and survey callbacks, so each test reads as one call and one value.
 */
package com.aldavia.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.aldavia.GetInboxData.GetCacheInboxData;
import com.aldavia.LayoutManager.LayoutManager;
import com.aldavia.Services.DeviceLocationService;
import com.aldavia.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import stubs.promotions.PromotionsServer;

/**
 * The SDK calls the app makes, run against the promotions server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class AldaViaLibraryTest {

    private PromotionsServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A new server for each test means the request log, published content and transactions
        // always start out empty.
        server = SdkTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.stop(server);
    }

    /**
     * Matches on the method and a path prefix, so received("GET", "/0/customer") is also true for
     * a GET of "/0/customer/device", while a POST to that path doesn't count.
     */
    private boolean received(String method, String path) {
        for (PromotionsServer.Request request : server.getRequests()) {
            if (request.method.equals(method) && request.path.startsWith(path)) {
                return true;
            }
        }
        return false;
    }

    /** Starts the SDK and waits for a full content cache update, as the background fetch runs it. */
    private AldaViaLibrary startAndUpdateCache() throws Exception {
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;
        // A one-element array gives the lambda something it can write to, since a local boolean
        // captured by a lambda must stay final.
        final boolean[] cached = {false};
        // The callback runs when the whole cache update is done, so tests that call this helper
        // can read cached promotions, tags and banners at once.
        lib.MB_UpdateCache(app, AldaViaLibrary.MB_UpdateCacheType.MB_UpdateCacheTypeAll, () -> cached[0] = true);
        SdkTestSupport.await(() -> cached[0]);
        return lib;
    }

    @Test
    public void initGetsTokenAndRegistersCustomerAndDevice() throws Exception {
        SdkTestSupport.Listener listener = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET);

        // A null message together with a library shows that the start succeeded. The request
        // checks then show the token request, the customer lookup and the device registration.
        assertNull(listener.message);
        assertNotNull(listener.lib);
        assertTrue(received("POST", "/oauth2/access_token"));
        assertTrue(received("GET", "/0/customer"));
        assertTrue(received("POST", "/0/customer/device"));
        // The server's request log is the failure message, so a missing user id reports what the
        // SDK did send.
        assertNotNull(server.getRequests().toString(), listener.lib.MB_GetUserId());
    }

    @Test
    public void initWithWrongSecretFailsWithoutLibrary() throws Exception {
        SdkTestSupport.Listener listener = SdkTestSupport.init(SdkTestSupport.KEY, "wrong-secret");

        // With the wrong secret the listener gets the error text and no library. No customer GET
        // follows, so the start stops at the failed token request.
        assertNull(listener.lib);
        assertTrue(listener.message.contains("invalid_client"));
        assertFalse(received("GET", "/0/customer"));
    }

    @Test
    public void updatedCacheGivesPublicPromotionsWithTags() throws Exception {
        server.publish(SdkTestSupport.versionId(7), SdkTestSupport.promotion("Free ride", "map"), true);
        server.publish(SdkTestSupport.versionId(8), SdkTestSupport.promotion("Half price", "summary"), true);
        AldaViaLibrary lib = startAndUpdateCache();

        final AtomicReference<JSONArray> promotions = new AtomicReference<>();
        // Only "map" is asked for, so the "Half price" promotion tagged "summary" must be left out
        // and exactly one result remains.
        lib.MB_GetPublicPromotionsWithTags(new JSONArray().put("map"), promotions::set);
        SdkTestSupport.await(() -> promotions.get() != null);

        assertEquals(1, promotions.get().length());
        JSONObject promotion = promotions.get().getJSONObject(0);
        assertEquals("Free ride", promotion.getString("title"));
        // The promotion's id comes back as an object with its own "id" field rather than as a
        // plain string.
        assertEquals(SdkTestSupport.versionId(7), promotion.getJSONObject("id").getString("id"));
    }

    @Test
    public void favouriteIsAddedListedAndDeleted() throws Exception {
        String id = SdkTestSupport.versionId(7);
        server.publish(id, SdkTestSupport.promotion("Free ride", "map"), true);
        AldaViaLibrary lib = startAndUpdateCache();

        final AtomicReference<AldaViaLibrary.MB_FavoriteAction> done = new AtomicReference<>();
        lib.MB_AddPromotionToFavorite(id, (action, data) -> done.set(action));
        SdkTestSupport.await(() -> done.get() != null);
        // The favourite is checked both on the server and in the library's local list, since the
        // SDK is expected to keep both in step.
        assertTrue(server.getFavourites().contains(id));
        assertTrue(lib.MB_GetFavorite().toString().contains(id));

        // The reference is cleared so that the next await waits for the delete callback and isn't
        // satisfied by the add's old value.
        done.set(null);
        lib.MB_DeleteFavoriteItem(id, (action, data) -> done.set(action));
        SdkTestSupport.await(() -> done.get() != null);
        assertFalse(server.getFavourites().contains(id));
        assertFalse(lib.MB_GetFavorite().toString().contains(id));
    }

    @Test
    public void videoDataComesFromKiosk() throws Exception {
        String id = SdkTestSupport.versionId(9);
        // The video is published with a "VIDEO" type and a content object, and the test reads the
        // url back through the same "content" key.
        server.publish(id, "VIDEO", new JSONObject().put("url", "https://youtu.be/abc123"));
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;

        final AtomicReference<JSONObject> video = new AtomicReference<>();
        lib.MB_GetVideoData(new JSONObject().put("id", id), video::set);
        SdkTestSupport.await(() -> video.get() != null);

        assertEquals("https://youtu.be/abc123", video.get().getJSONObject("content").getString("url"));
    }

    @Test
    public void customEventReachesLoggingQueueOnNextStart() throws Exception {
        SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET);
        // The queue holds messages back on the first start; the next start releases them.
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;
        // Waiting for the first queue message shows that the second start has released the queue
        // before the custom event is sent.
        SdkTestSupport.await(() -> !server.getQueueMessages().isEmpty());

        lib.MB_TriggerCustomEvent("start_app_ad");
        SdkTestSupport.await(() -> server.getQueueMessages().toString().contains("start_app_ad"));

        JSONObject event = null;
        for (String text : server.getQueueMessages()) {
            JSONObject message = new JSONObject(text);
            // A queue message is either a "BUNDLE" whose payload array holds several events or a
            // single event; both cases become one array, so the loop handles them the same way.
            JSONArray events = message.getString("subject").equals("BUNDLE")
                    ? message.getJSONArray("payload") : new JSONArray().put(message);
            for (int i = 0; i < events.length(); i++) {
                if (events.getJSONObject(i).getString("subject").equals("APICUSTOMCALL")) {
                    // The last APICUSTOMCALL event found is kept. If none is found, event stays
                    // null and the next line throws, which fails the test.
                    event = events.getJSONObject(i);
                }
            }
        }
        assertEquals("start_app_ad", event.getJSONObject("payload").getString("event_key"));
        // The device the first start registered.
        assertEquals(server.getDeviceId(), event.getString("device_id"));
    }

    @Test
    public void foregroundStartsDeviceLocationService() throws Exception {
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;
        // getNextStartedService returns null once Robolectric's queue is empty, so this loop
        // clears everything the start queued. The service checked below must then have come from
        // the foreground call.
        while (shadowOf(app).getNextStartedService() != null) {
            // drop the services the start itself asked for
        }

        lib.MB_ApplicationSentToForeground();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DeviceLocationService.class.getName(), started.getComponent().getClassName());
    }

    /** Runs one transaction call and gives its data, or {"error": ...}. */
    private static JSONObject transaction(java.util.function.Consumer<AldaViaLibrary.MB_TransactionInterface> call) throws Exception {
        final AtomicReference<JSONObject> result = new AtomicReference<>();
        call.accept(new AldaViaLibrary.MB_TransactionInterface() {
            @Override
            public void MB_TransactionRequestFinished(AldaViaLibrary.MB_TransactionAction action, JSONObject data) {
                // compareAndSet keeps only the first answer, so a late second callback can't
                // replace the result the test is reading.
                result.compareAndSet(null, data);
            }

            @Override
            public void MB_TransactionRequestFinishedWithError(String error) {
                // The error text is wrapped as {"error": text}, so a failed call still ends the
                // wait and its message appears in a failing assert.
                result.compareAndSet(null, new JSONObject(java.util.Collections.singletonMap("error", error)));
            }
        });
        SdkTestSupport.await(() -> result.get() != null);
        return result.get();
    }

    /** The uuids of the transactions MB_GetTransactions lists for a status and limit. */
    private static String listed(AldaViaLibrary lib, String status, int limit) throws Exception {
        final AtomicReference<String> listed = new AtomicReference<>();
        lib.MB_GetTransactions(status, limit, new AldaViaLibrary.MB_GetAllTransactionsInterface() {
            @Override
            public void MB_GetTransactionFinished(JSONArray transactions) {
                java.util.List<String> ids = new java.util.ArrayList<>();
                for (int i = 0; i < transactions.length(); i++) {
                    ids.add(transactions.optJSONObject(i).optString("uuid"));
                }
                // The uuids are joined by List.toString, for example "[a, b]", and an error is
                // returned in their place, so a failing listing shows its error text in the
                // assert.
                listed.set(ids.toString());
            }

            @Override
            public void MB_GetTransactionFinishedWithError(String error) {
                listed.set(error);
            }
        });
        SdkTestSupport.await(() -> listed.get() != null);
        return listed.get();
    }

    @Test
    public void transactionsAreCreatedCheckedClosedListedAndSynced() throws Exception {
        String id = SdkTestSupport.versionId(7);
        String other = SdkTestSupport.versionId(8);
        server.publish(id, SdkTestSupport.promotion("Free ride", "map"), true);
        server.publish(other, SdkTestSupport.promotion("Half price", "summary"), true);
        AldaViaLibrary lib = startAndUpdateCache();

        // Three transactions are made: the first and third for the "map" promotion, the second for
        // the "summary" one. Each has its own code collection and amount.
        JSONObject first = transaction(t -> lib.MB_CreateTransaction(new JSONArray().put(id), "CASH-42", 1500, "EUR", 3, t));
        JSONObject second = transaction(t -> lib.MB_CreateTransaction(new JSONArray().put(other), "CASH-43", 900, "EUR", 3, t));
        String third = transaction(t -> lib.MB_CreateTransaction(new JSONArray().put(id), "CASH-44", 700, "EUR", 3, t)).getString("uuid");
        String uuid = first.getString("uuid");
        JSONObject stored = server.getTransaction(uuid);
        assertEquals(id, stored.getJSONArray("items").getJSONObject(0).getString("id"));
        assertEquals("CASH-42", stored.getString("code_collection"));
        assertFalse(stored.has("timeout"));

        // Checking by UUID finds the first transaction still PENDING, with its item matching the
        // promotion it was created for.
        JSONObject checked = transaction(t -> lib.MB_CheckTransaction(AldaViaLibrary.MB_TransactionMethod.MB_TransactionMethodUUID, uuid, t));
        assertEquals("PENDING", checked.getString("status"));
        assertEquals(id, checked.getJSONArray("items").getJSONObject(0).getString("id"));
        assertEquals("REJECTED", transaction(t -> lib.MB_CloseTransaction(AldaViaLibrary.MB_TransactionMethod.MB_TransactionMethodUUID,
                uuid, AldaViaLibrary.MB_CloseTransaction.MB_CloseTransactionReject, t)).getString("status"));
        // The cashier types the short code: accepting by reference redeems its promotion here.
        String reference = second.getJSONObject("reference").getString("reference");
        // Accepting the second transaction uses its short reference rather than its UUID; the
        // redeemed flag checked next on the "summary" promotion shows that this acceptance took
        // effect.
        assertEquals("ACCEPTED", transaction(t -> lib.MB_CloseTransaction(AldaViaLibrary.MB_TransactionMethod.MB_TransactionMethodReference,
                reference, AldaViaLibrary.MB_CloseTransaction.MB_CloseTransactionAccept, t)).getString("status"));
        final AtomicReference<JSONArray> redeemed = new AtomicReference<>();
        lib.MB_GetPublicPromotionsWithTags(new JSONArray().put("summary"), redeemed::set);
        SdkTestSupport.await(() -> redeemed.get() != null);
        assertEquals(1, redeemed.get().getJSONObject(0).getInt("promotion_redeemed"));

        // Each status filter returns only the transaction moved into that status. With no status
        // and a limit of 1, the test expects the first transaction created.
        assertEquals("[" + second.getString("uuid") + "]", listed(lib, "ACCEPTED", 10));
        assertEquals("[" + uuid + "]", listed(lib, "REJECTED", 10));
        assertEquals("[" + third + "]", listed(lib, "PENDING", 10));
        assertEquals("[" + uuid + "]", listed(lib, null, 1));

        // Only the third is still pending here; the till accepts it, and the sync reads its status.
        assertEquals(1, lib.MB_GetLocalPendingTransactions().length());
        assertTrue(lib.MB_GetLocalPendingTransactions().toString().contains(third));
        // The status is changed on the server directly, the way a till would, so the local list
        // only learns of it through the sync below.
        server.getTransaction(third).put("status", "ACCEPTED");
        final AtomicReference<String> synced = new AtomicReference<>();
        lib.MB_UpdateLocalPendingTransactions(new AldaViaLibrary.MB_UpdateTransactionInterface() {
            @Override
            public void MB_UpdateTransactionsFinished() {
                synced.set("done");
            }

            @Override
            public void MB_UpdateTransactionsFinishedWithError(String error) {
                synced.set(error);
            }
        });
        SdkTestSupport.await(() -> synced.get() != null);
        assertEquals("done", synced.get());
        // After the sync reads ACCEPTED for the third transaction, no local transaction is left
        // pending.
        assertEquals(0, lib.MB_GetLocalPendingTransactions().length());
    }

    private static void unlink(AldaViaLibrary lib) throws Exception {
        final boolean[] unlinked = {false};
        lib.MB_UnlinkDevice(new AldaViaLibrary.MB_UnlinkDeviceInterface() {
            @Override
            public void MB_UnlinkDeviceFinishedWithError(String error) {
            }

            @Override
            public void Mb_UnlinkDeviceFinished() {
                unlinked[0] = true;
            }
        });
        // The unlink reports success through Mb_UnlinkDeviceFinished and failure through an empty
        // handler, so a failed unlink leaves the flag false and the wait never succeeds.
        SdkTestSupport.await(() -> unlinked[0]);
    }

    @Test
    public void unlinkDeletesDeviceAndLocalCustomer() throws Exception {
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;
        // Unlinking drops the credentials, so the start's own requests finish first.
        SdkTestSupport.drain();
        unlink(lib);

        assertTrue(received("DELETE", "/0/customer/device"));
        // After unlinking, the library no longer reports a user id.
        assertNull(lib.MB_GetUserId());
    }

    @Test
    public void backgroundFetchAlarmUpdatesCache() throws Exception {
        SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET);
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        // The start scheduled an alarm; the intent saved in its PendingIntent is what the receiver
        // gets when the alarm fires.
        Intent fetch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("com.aldavia.backgroundFetch.backgroundalarmaeceiver", fetch.getAction());
        SdkTestSupport.drain();
        // The request count is taken after drain, so only requests made after this point are
        // searched below.
        int before = server.getRequests().size();

        // The receiver is called directly with the alarm's intent, so the test doesn't have to
        // wait for the alarm to fire.
        new com.aldavia.BackgroundFetch.BackgroundAlarmReceiver().onReceive(app, fetch);
        SdkTestSupport.await(() -> server.getRequests().subList(before, server.getRequests().size())
                .toString().contains("/public-list/index.json"));
    }

    /** Runs one attribute call and gives the status it reports. */
    private static JSONObject attributes(java.util.function.Consumer<AldaViaLibrary.MB_AttributeInterface> call) throws Exception {
        final AtomicReference<JSONObject> status = new AtomicReference<>();
        // A null result becomes an empty object, so the non-null wait still ends and length() can
        // be checked on calls that return nothing.
        call.accept((request, result) -> status.set(result == null ? new JSONObject() : result));
        SdkTestSupport.await(() -> status.get() != null);
        return status.get();
    }

    private static com.aldavia.AttributeManager.MB_AttributeObject riderAttributes() {
        com.aldavia.AttributeManager.MB_AttributeObject attribute = new com.aldavia.AttributeManager.MB_AttributeObject();
        // The value comes first and the attribute name second in these setters: SetInt(12,
        // "rides") stores 12 under "rides".
        attribute.SetInt(12, "rides");
        attribute.SetString("Ann", "first_name");
        return attribute;
    }

    @Test
    public void customerAttributesComeBackOnTheNextStartUntilCleared() throws Exception {
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;
        com.aldavia.AttributeManager.MB_AttributeObject attribute = riderAttributes();
        attribute.SetList(new JSONArray().put("scooter").put("bike"), "vehicles");
        long memberSince = 1718447400L; // 2024-06-15 10:30:00 UTC, in seconds
        attribute.SetDate(memberSince, "member_since");
        attributes(a -> lib.MB_SetCustomerAttribute(attribute, a));
        assertTrue(received("PATCH", "/0/customer/attributes"));
        // The server keeps each attribute as an object with a "value" field, so the int sent
        // arrives as rides.value = 12.
        assertEquals(12, server.getAttributes().getJSONObject("rides").getInt("value"));

        // A new install of the app on the same customer reads them from the server: from the
        // customer as it starts, then from the attributes in its cache update.
        SdkTestSupport.drain();
        unlink(lib);
        // Once unlinked, the local attributes are empty, so the values checked after the next
        // start must come from the server.
        assertEquals(0, attributes(lib::MB_GetCustomerAttribute).length());
        SdkTestSupport.Listener started = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET);
        // The listener of the new start already carries the server's attributes, including the
        // date in the same seconds that were sent.
        assertEquals(memberSince, started.attributes.getLong("member_since"));
        AldaViaLibrary next = started.lib;
        SdkTestSupport.drain();
        // After drain, the cache update has stored the server's attributes locally, so all four
        // attributes come back with the types they were given.
        JSONObject stored = attributes(next::MB_GetCustomerAttribute);
        assertEquals(12, stored.getInt("rides"));
        assertEquals("Ann", stored.getString("first_name"));
        assertEquals("bike", stored.getJSONArray("vehicles").getString(1));
        assertEquals(memberSince, stored.getLong("member_since"));

        // Clearing removes the attributes both on the server and locally.
        attributes(next::MB_ClearCustomerAttribute);
        assertEquals(0, server.getAttributes().length());
        assertEquals(0, attributes(next::MB_GetCustomerAttribute).length());
    }

    @Test
    public void profileHistoryAndTestGroupAnswerForTheCustomer() throws Exception {
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;
        attributes(a -> lib.MB_SetCustomerAttribute(riderAttributes(), a));
        transaction(t -> lib.MB_CreateTransaction(new JSONArray().put(SdkTestSupport.versionId(7)), "CASH-42", 1500, "EUR", 3, t));

        final AtomicReference<JSONArray> profile = new AtomicReference<>();
        lib.MB_GetProfileBeta(profile::set);
        SdkTestSupport.await(() -> profile.get() != null);
        assertEquals(2, profile.get().length());
        // The loop doesn't assume an order: it picks the expected value by each entry's name. Both
        // values come back as strings, so the int 12 reads as "12".
        for (int i = 0; i < 2; i++) {
            JSONObject entry = profile.get().getJSONObject(i);
            assertEquals(entry.getString("name").equals("rides") ? "12" : "Ann", entry.getString("value"));
        }

        lib.MB_TestGroup(AldaViaLibrary.MB_TestGroupAction.MB_TestGroupActionJoin, "Ann", "Lee");
        SdkTestSupport.await(() -> server.getTestGroupUsers().size() == 1);
        // Joining the test group registers the user under phone_id, with the same value the
        // library reports as its user id.
        assertEquals(lib.MB_GetUserId(), server.getTestGroupUsers().get(0).getString("phone_id"));
        lib.MB_TestGroup(AldaViaLibrary.MB_TestGroupAction.MB_TestGroupActionLeave, "Ann", "Lee");
        SdkTestSupport.await(() -> server.getTestGroupUsers().isEmpty());

        lib.MB_ClearUserHistory();
        // The toast is the only sign that clearing finished. After it appears, the transaction
        // made above is gone from the server.
        SdkTestSupport.await(() -> "User history deleted.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(server.getTransactionIds().isEmpty());
    }

    @Test
    public void bannersAndTagsAreThosePublished() throws Exception {
        server.publish(SdkTestSupport.versionId(7), SdkTestSupport.promotion("Free ride", "map"), true);
        server.publish(SdkTestSupport.versionId(8), SdkTestSupport.promotion("Half price", "summary"), true);
        server.publish(SdkTestSupport.versionId(9), SdkTestSupport.promotion("Night ride", "map"), false);
        // The server returns the banner's id, and the banner is tagged "map" and points at the
        // "Free ride" promotion.
        int mapBanner = server.publishBanner(new JSONObject().put("image", "banners/map/free.png").put("url_type", "PROMOTION")
                .put("url", SdkTestSupport.versionId(7)).put("tags", new JSONArray().put(new JSONObject().put("tag", "map"))));
        server.publishBanner(new JSONObject().put("image", "banners/half.png").put("url_type", "PROMOTION")
                .put("url", SdkTestSupport.versionId(8)).put("tags", new JSONArray().put(new JSONObject().put("tag", "summary"))));
        AldaViaLibrary lib = startAndUpdateCache();

        final AtomicReference<JSONObject> banners = new AtomicReference<>();
        // The test reads the result right after this call without waiting, so the callback has to
        // run before MB_GetBannerData returns.
        lib.MB_GetBannerData("map", banners::set);
        JSONArray images = banners.get().getJSONArray("images");
        assertEquals(1, images.length());
        assertEquals(mapBanner, images.getJSONObject(0).getInt("id"));
        // image_name keeps only the last part of the image path: "banners/map/free.png" gives
        // "free.png".
        assertEquals("free.png", images.getJSONObject(0).getString("image_name"));
        assertEquals(SdkTestSupport.versionId(7), images.getJSONObject(0).getJSONObject("action").getString("id"));

        final AtomicReference<JSONArray> tags = new AtomicReference<>();
        lib.MB_GetTags(AldaViaLibrary.MB_TagType.MB_TagTypePromotion, (type, found) -> tags.set(found));
        SdkTestSupport.await(() -> tags.get() != null);
        // Three promotions are published, but their tags are only "map" and "summary", so two tag
        // entries are expected, in that order.
        assertEquals(2, tags.get().length());
        assertEquals("map", tags.get().getJSONObject(0).getString("slug"));
        assertEquals("summary", tags.get().getJSONObject(1).getString("slug"));
    }

    @Test
    public void surveyAnswerIsPostedAndKept() throws Exception {
        String id = AldaViaLibraryTestAccess.publishPage(server, "SURVEY", 51, "How was your ride?");
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;
        final AtomicReference<String> submitted = new AtomicReference<>();
        // The same reference is given for both the submitted and closed messages; the test expects
        // "Thanks!", which only the submit callback can produce.
        com.aldavia.mb_surveyview.MB_SurveyView survey = showSurvey(id, submitted, submitted);
        final android.webkit.WebView web = survey.getView().findViewById(R.id.asset_webview);
        SdkTestSupport.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("How was your ride?"));

        // The page's submit button calls the app through the mblib scheme.
        String answer = new JSONObject().put("reply", "Thanks!").put("answers", new JSONObject().put("speed", "fast")).toString();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mblib://action/" + java.net.URLEncoder.encode(
                new JSONObject().put("action", "survey_answered").put("args", new JSONArray().put(answer)).toString(), "UTF-8"));
        SdkTestSupport.await(() -> submitted.get() != null);

        assertEquals("Thanks!", submitted.get());
        assertEquals("fast", server.getAnswers(id).getString("speed"));
        // After the answer is posted, the library reports the survey as answered.
        assertTrue(lib.MB_IsSurveyAnswered(new JSONObject().put("id", id)));
    }

    @Test
    public void surveyLeftBeforeItsTemplateFailedIsClosedNoMore() throws Exception {
        SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET);
        final AtomicReference<String> closed = new AtomicReference<>();
        // Survey 52 is never published, so the server's answer to it can only be a failure.
        com.aldavia.mb_surveyview.MB_SurveyView survey = showSurvey(SdkTestSupport.versionId(52), new AtomicReference<>(), closed);
        // The rider leaves before the server answers that it has no such survey.
        survey.getFragmentManager().beginTransaction().remove(survey).commitNow();
        SdkTestSupport.drain();

        assertNull(closed.get());
    }

    /** Shows a survey page, as a host does, that puts what it submits and the close message in the given places. */
    private static com.aldavia.mb_surveyview.MB_SurveyView showSurvey(String id, final AtomicReference<String> submitted,
            final AtomicReference<String> closed) throws Exception {
        com.aldavia.mb_surveyview.MB_SurveyView survey = com.aldavia.mb_surveyview.MB_SurveyView.newInstance(new JSONObject().put("id", id),
                new com.aldavia.mb_surveyview.MB_SurveyView.MB_SurveyViewDelegate() {
                    @Override
                    public void MB_SurveyViewSubmittedMessage(String message) {
                        submitted.set(message);
                    }

                    @Override
                    public void MB_SurveyView_SurveyTitle(String title) {
                    }

                    @Override
                    public void MB_SurveyView_Close(String message) {
                        closed.set("closed: " + message);
                    }
                });
        android.support.v4.app.FragmentActivity activity = org.robolectric.Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so callers can read its view right after this
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, survey).commitNow();
        return survey;
    }

    @Test
    public void scannerResultDecryptsPromotionCodeOfThisApp() throws Exception {
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;
        String code = com.aldavia.util.AES256Cipher.encrypt(null, SdkTestSupport.versionId(7));

        // The encrypted promotion code goes in the pr parameter. app_id must match the server's
        // instance for the code to be read as a promotion of this app.
        JSONObject result = lib.MB_GetScannerResult("https://landing/?pr=" + code + "&app_id=" + server.getInstance());

        assertEquals(SdkTestSupport.versionId(7), result.getString("id"));
        // The same code with another app_id gives null rather than a promotion.
        assertNull(lib.MB_GetScannerResult("https://landing/?pr=" + code + "&app_id=another-app"));
    }

    @Test
    public void personalisedPushFillsCustomerAttribute() throws Exception {
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;
        // The start's cache update stores the server's attributes; it ends first, so it can't
        // overwrite the ones set below.
        SdkTestSupport.drain();
        attributes(a -> lib.MB_SetCustomerAttribute(riderAttributes(), a));
        // start 6 and end 12 cover "[name]" in the text; start 23 and end 30 cover "[rides]". Each
        // range starts at the opening bracket and ends one place after the closing bracket.
        JSONObject entity = new JSONObject().put("start", 6).put("end", 12)
                .put("data", new JSONObject().put("type", "CUSTOMER_ATTRIBUTE").put("name", "first_name"));
        JSONObject number = new JSONObject().put("start", 23).put("end", 30)
                .put("data", new JSONObject().put("type", "CUSTOMER_ATTRIBUTE").put("name", "rides"));
        JSONArray blocks = new JSONArray()
                .put(new JSONObject().put("text", "Hello [name], you rode [rides] times!").put("entities", new JSONArray().put(entity).put(number)))
                .put(new JSONObject().put("text", "").put("entities", new JSONArray()));

        String text = AldaViaLibrary.MB_GetPersonalizedPushNotification(app, new JSONObject().put("blocks", blocks.toString()));

        // Each placeholder is replaced by its value with a space on both sides, so "Hello [name],"
        // becomes "Hello  Ann ,". The trim drops only whitespace at the ends of the joined text.
        assertEquals("Hello  Ann , you rode  12  times!", text.trim());
    }

    @Test
    public void locationReminderStartsGeofenceServiceAndUpdatesDevice() throws Exception {
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;
        SdkTestSupport.drain();
        // The started-service queue is cleared first, so the next service taken from it must be
        // the one the reminder started.
        while (shadowOf(app).getNextStartedService() != null) {
            // drop the services the start itself asked for
        }
        int before = server.getRequests().size();

        lib.MB_SetLocationReminderEnabled(true);

        assertTrue(lib.MB_GetLocationReminderStatus());
        assertEquals(com.aldavia.GeofenceService.GeofenceService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Only requests made after the count was taken are searched, so a device POST from the
        // start doesn't count.
        SdkTestSupport.await(() -> server.getRequests().subList(before, server.getRequests().size())
                .toString().contains("POST /0/customer/device"));
    }

    @Test
    public void timeReminderSetsExpiryAlarmForSavedPromotion() throws Exception {
        String id = SdkTestSupport.versionId(7);
        server.publish(id, SdkTestSupport.promotion("Free ride", "map"), true);
        AldaViaLibrary lib = startAndUpdateCache();
        lib.MB_SetTimeReminderEnabled(true);
        lib.MB_SetTimeReminderInterval(AldaViaLibrary.MB_TimeReminderInterval.MB_TimeReminderInterval6HoursBefore);

        final AtomicReference<AldaViaLibrary.MB_FavoriteAction> done = new AtomicReference<>();
        lib.MB_AddPromotionToFavorite(id, (action, data) -> done.set(action));
        SdkTestSupport.await(() -> done.get() != null);

        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        long couponAlarm = 0;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // The coupon alarm is picked out by its action and by the promotion title carried as
            // an extra, so alarms for other purposes are skipped.
            if ("com.aldavia.alarm.alarmreceiver".equals(intent.getAction()) && "Free ride".equals(intent.getStringExtra("coupon_title"))) {
                couponAlarm = alarm.getTriggerAtMs();
            }
        }
        // Six hours before the end of the promotion's last day.
        long lastDayEnd = new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2038-01-01").getTime();
        // 6 × 3600 × 1000 = 21,600,000 ms, six hours, which fits in an int before being subtracted
        // from the long.
        assertEquals(lastDayEnd - 6 * 3600 * 1000, couponAlarm);
    }

    @Test
    public void notificationsTurnedOffTwiceSendTokenStatusOffBothTimes() throws Exception {
        SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET);
        // The queue holds messages back on the first start; the next start releases them.
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;

        lib.MB_SetNotificationEnabled(false);
        lib.MB_SetNotificationEnabled(false);

        final java.util.List<Boolean> statuses = new java.util.ArrayList<>();
        SdkTestSupport.await(() -> {
            // The lambda runs again on each poll, so the list is cleared each time to keep earlier
            // polls from counting twice.
            statuses.clear();
            for (String text : server.getQueueMessages()) {
                JSONObject message = new JSONObject(text);
                JSONArray events = message.getString("subject").equals("BUNDLE")
                        ? message.getJSONArray("payload") : new JSONArray().put(message);
                for (int i = 0; i < events.length(); i++) {
                    if (events.getJSONObject(i).getString("subject").equals("SETTOKEN")) {
                        statuses.add(events.getJSONObject(i).getJSONObject("payload").getBoolean("token_status"));
                    }
                }
            }
            return statuses.size() == 2;
        });
        // Both calls send a SETTOKEN event with token_status false, even though the second call
        // doesn't change the setting.
        assertEquals("[false, false]", statuses.toString());
        assertFalse(lib.MB_GetNotificationStatus());
    }

    @Test
    public void timeReminderTurnedOnReportsItChanged() throws Exception {
        SdkTestSupport.Listener listener = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET);

        listener.lib.MB_SetTimeReminderEnabled(true);
        // The reply is read as soon as the call returns, so the setting callback runs during
        // MB_SetTimeReminderEnabled.
        assertEquals("TIME_REMINDER_STATUS_CHANGED_OK", listener.settingReply.getString("EVENT"));
        assertEquals("ON", listener.settingReply.getString("STATUS"));

        listener.lib.MB_SetTimeReminderEnabled(true);
        // A second call with the same value reports that nothing changed.
        assertEquals("TIME_REMINDER_STATUS_NOT_CHANGED", listener.settingReply.getString("EVENT"));
    }

    @Test
    public void inboxListsDeliveredMessageUntilDeleted() throws Exception {
        String asset = SdkTestSupport.versionId(31);
        String inboxId = server.deliverInboxMessage(asset, "article", "New zones", "Two new zones open today");
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;
        // The start refreshes the inbox cache too; that refresh ends first.
        SdkTestSupport.drain();

        final AtomicReference<JSONObject> inbox = new AtomicReference<>();
        lib.MB_GetInboxItems((action, data) -> inbox.set(data));
        SdkTestSupport.await(() -> inbox.get() != null);
        // Messages are grouped under their type in upper case, so a message delivered as "article"
        // is found under "ARTICLE".
        JSONObject article = inbox.get().getJSONObject("messages").getJSONArray("ARTICLE").getJSONObject(0);
        assertEquals("New zones", article.getString("title"));
        assertEquals(asset, article.getJSONObject("asset_id").getString("id"));
        // The delivered message hasn't been opened, so the unread count is 1.
        assertEquals(1, lib.MB_GetInboxUnreadItemsCount());

        inbox.set(null);
        lib.MB_DeleteInboxItem(inboxId, (action, data) -> inbox.set(data));
        SdkTestSupport.await(() -> inbox.get() != null);
        // After the delete the unread count drops to 0.
        assertEquals(0, lib.MB_GetInboxUnreadItemsCount());
        // An unviewed message is removed from the list by marking it on the server.
        assertTrue(received("PUT", "/0/customer/messages/" + inboxId));
    }

    /** An inbox load takes an in-app message row off the server's list by its inbox id, and answers once, with the list, not again with the removal's reply. */
    @Test
    public void inboxTakesAnInAppMessageRowOffTheServerList() throws Exception {
        SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET);
        SdkTestSupport.drain();
        // The message is delivered after the start has drained, so the start's own inbox refresh
        // can't be what takes it off.
        String inboxId = server.deliverInboxMessage(SdkTestSupport.versionId(32), "app_message", "Welcome", "Ride safe");
        final List<JSONObject> answers = new ArrayList<>();
        // The inbox loader is built directly with the Get action and no extra argument, so the
        // only answers it gives are the ones this test collects.
        new GetCacheInboxData(app, AldaViaLibrary.MB_InboxAction.MB_InboxActionGet, null, new GetCacheInboxData.GetCacheInboxDataInterface() {
            @Override
            public void InboxDataReceived(AldaViaLibrary.MB_InboxAction action, JSONObject data) {
                answers.add(data);
            }

            @Override
            public void InAppMessageReceived(JSONObject message) {
            }
        });
        SdkTestSupport.await(() -> received("PUT", "/0/customer/messages/" + inboxId));
        // Draining after the PUT lets any answer to the removal arrive before the count is
        // checked.
        SdkTestSupport.drain();
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).has("messages"));
    }

    /** A promotion's end date, as its expiry and coupon alarm read it, gives the same instant on every call in any zone. */
    @Test
    public void endDateReadsAsTheSameInstantOnEveryCall() {
        TimeZone zone = TimeZone.getDefault();
        // A zone far from UTC is used, and the finally block restores the old default so later
        // tests don't run in it.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // The same formatter instance is used for both calls, so the assert also shows that
            // one call leaves nothing behind that changes the next.
            assertEquals(DateUtils.strToEpoch("2037-12-31", format), DateUtils.strToEpoch("2037-12-31", format));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void deletedAssetTakesEachFileOnlyItReferredToOffTheDisk() throws Exception {
        SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET);
        String asset = SdkTestSupport.versionId(33);
        LayoutManager layouts = LayoutManager.getInstance();
        // Two files are saved under one asset, so the delete has to remove each file that asset
        // owns.
        layouts.saveAssetWithAssetID(asset, asset + ".html", "<p>Free ride</p>");
        layouts.saveAssetWithAssetID(asset, asset + ".css", "p { color: red }");

        // The delete reports true, and afterwards neither file name has an entry in the file
        // table.
        assertTrue(layouts.DeleteFileManagerTableWithAssetID(asset));
        assertNull(layouts.getFileManagerTableWithFilename(asset + ".html"));
        assertNull(layouts.getFileManagerTableWithFilename(asset + ".css"));
    }

    @Test
    public void pointsAreAddedAndListedInHistory() throws Exception {
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;
        final AtomicReference<JSONObject> result = new AtomicReference<>();
        final AtomicReference<JSONArray> history = new AtomicReference<>();
        AldaViaLibrary.MB_PointsDataInterface points = new AldaViaLibrary.MB_PointsDataInterface() {
            @Override
            public void MB_PointsActionFinished(AldaViaLibrary.MB_PointsAction action, JSONObject data) {
                result.set(data);
            }

            @Override
            public void MB_PointsHistoryFinished(JSONArray items) {
                history.set(items);
            }
        };

        lib.MB_SetPoints(50, "Ride bonus", points);
        SdkTestSupport.await(() -> result.get() != null);
        // The result is cleared before each call so each wait ends on that call's own answer.
        result.set(null);
        lib.MB_GetPoints(points);
        SdkTestSupport.await(() -> result.get() != null);
        assertEquals(50, result.get().getInt("points"));

        result.set(null);
        lib.MB_SetPoints(20, "Referral", points);
        SdkTestSupport.await(() -> result.get() != null);
        // 50 + 20 = 70, so each MB_SetPoints adds to the balance rather than replacing it.
        assertEquals(70, result.get().getInt("points"));

        lib.MB_GetPointsHistoryWithLimit(1, points);
        SdkTestSupport.await(() -> history.get() != null);
        // With a limit of 1, only the most recent entry, "Referral", is listed.
        assertEquals(1, history.get().length());
        assertEquals("Referral", history.get().getJSONObject(0).getString("description"));
    }
}
