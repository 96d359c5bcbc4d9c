package com.aldavia.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.aldavia.Services.DeviceLocationService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        server = SdkTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.stop(server);
    }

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
        final boolean[] cached = {false};
        lib.MB_UpdateCache(app, AldaViaLibrary.MB_UpdateCacheType.MB_UpdateCacheTypeAll, () -> cached[0] = true);
        SdkTestSupport.await(() -> cached[0]);
        return lib;
    }

    @Test
    public void initGetsTokenAndRegistersCustomerAndDevice() throws Exception {
        SdkTestSupport.Listener listener = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET);

        assertNull(listener.message);
        assertNotNull(listener.lib);
        assertTrue(received("POST", "/oauth2/access_token"));
        assertTrue(received("GET", "/0/customer"));
        assertTrue(received("POST", "/0/customer/device"));
        assertNotNull(server.getRequests().toString(), listener.lib.MB_GetUserId());
    }

    @Test
    public void initWithWrongSecretFailsWithoutLibrary() throws Exception {
        SdkTestSupport.Listener listener = SdkTestSupport.init(SdkTestSupport.KEY, "wrong-secret");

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
        lib.MB_GetPublicPromotionsWithTags(new JSONArray().put("map"), promotions::set);
        SdkTestSupport.await(() -> promotions.get() != null);

        assertEquals(1, promotions.get().length());
        JSONObject promotion = promotions.get().getJSONObject(0);
        assertEquals("Free ride", promotion.getString("title"));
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
        assertTrue(server.getFavourites().contains(id));
        assertTrue(lib.MB_GetFavorite().toString().contains(id));

        done.set(null);
        lib.MB_DeleteFavoriteItem(id, (action, data) -> done.set(action));
        SdkTestSupport.await(() -> done.get() != null);
        assertFalse(server.getFavourites().contains(id));
        assertFalse(lib.MB_GetFavorite().toString().contains(id));
    }

    @Test
    public void videoDataComesFromKiosk() throws Exception {
        String id = SdkTestSupport.versionId(9);
        server.publish(id, new JSONObject().put("updated_at", "2024-01-01 00:00:00").put("url", "https://youtu.be/abc123"), false);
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
        SdkTestSupport.await(() -> !server.getQueueMessages().isEmpty());

        lib.MB_TriggerCustomEvent("start_app_ad");
        SdkTestSupport.await(() -> server.getQueueMessages().toString().contains("start_app_ad"));

        JSONObject event = null;
        for (String text : server.getQueueMessages()) {
            JSONObject message = new JSONObject(text);
            JSONArray events = message.getString("subject").equals("BUNDLE")
                    ? message.getJSONArray("payload") : new JSONArray().put(message);
            for (int i = 0; i < events.length(); i++) {
                if (events.getJSONObject(i).getString("subject").equals("APICUSTOMCALL")) {
                    event = events.getJSONObject(i);
                }
            }
        }
        assertEquals("start_app_ad", event.getJSONObject("payload").getString("event_key"));
    }

    @Test
    public void foregroundStartsDeviceLocationService() throws Exception {
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;
        while (shadowOf(app).getNextStartedService() != null) {
            // drop the services the start itself asked for
        }

        lib.MB_ApplicationSentToForeground();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DeviceLocationService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void createdTransactionCarriesItemsAndCode() throws Exception {
        String id = SdkTestSupport.versionId(7);
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;

        final AtomicReference<JSONObject> created = new AtomicReference<>();
        lib.MB_CreateTransaction(new JSONArray().put(id), "CASH-42", 1500, "EUR", 3,
                new AldaViaLibrary.MB_TransactionInterface() {
                    @Override
                    public void MB_TransactionRequestFinished(AldaViaLibrary.MB_TransactionAction action, JSONObject data) {
                        created.set(data);
                    }

                    @Override
                    public void MB_TransactionRequestFinishedWithError(String error) {
                        created.set(new JSONObject());
                    }
                });
        SdkTestSupport.await(() -> created.get() != null);

        JSONObject stored = server.getTransaction(created.get().getString("uuid"));
        assertEquals(id, stored.getJSONArray("items").getJSONObject(0).getString("id"));
        assertEquals("CASH-42", stored.getString("code"));
        assertFalse(stored.has("timeout"));

        final AtomicReference<JSONArray> listed = new AtomicReference<>();
        lib.MB_GetTransactions("PENDING", 10, new AldaViaLibrary.MB_GetAllTransactionsInterface() {
            @Override
            public void MB_GetTransactionFinished(JSONArray transactions) {
                listed.set(transactions);
            }

            @Override
            public void MB_GetTransactionFinishedWithError(String error) {
                listed.set(new JSONArray().put(error));
            }
        });
        SdkTestSupport.await(() -> listed.get() != null);
        assertTrue(listed.get().toString(), listed.get().toString().contains(created.get().getString("uuid")));
    }

    @Test
    public void unlinkDeletesDeviceAndLocalCustomer() throws Exception {
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;
        // Unlinking drops the credentials, so the start's own requests finish first.
        SdkTestSupport.drain();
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
        SdkTestSupport.await(() -> unlinked[0]);

        assertTrue(received("DELETE", "/0/customer/device"));
        assertNull(lib.MB_GetUserId());
    }

    @Test
    public void backgroundFetchAlarmUpdatesCache() throws Exception {
        SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET);
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        Intent fetch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("com.aldavia.backgroundFetch.backgroundalarmaeceiver", fetch.getAction());
        SdkTestSupport.drain();
        int before = server.getRequests().size();

        new com.aldavia.BackgroundFetch.BackgroundAlarmReceiver().onReceive(app, fetch);
        SdkTestSupport.await(() -> server.getRequests().subList(before, server.getRequests().size())
                .toString().contains("/public-list/index.json"));
    }

    @Test
    public void customerAttributeIsSetOnServer() throws Exception {
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;
        com.aldavia.AttributeManager.MB_AttributeObject attribute = new com.aldavia.AttributeManager.MB_AttributeObject();
        attribute.SetInt(12, "rides");

        final AtomicReference<JSONObject> status = new AtomicReference<>();
        lib.MB_SetCustomerAttribute(attribute, (request, result) -> status.set(result == null ? new JSONObject() : result));
        SdkTestSupport.await(() -> status.get() != null);

        assertTrue(received("PATCH", "/0/customer/attributes"));
        assertEquals(12, server.getAttributes().getInt("rides"));
    }

    @Test
    public void scannerResultDecryptsPromotionCodeOfThisApp() throws Exception {
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;
        String code = com.aldavia.util.AES256Cipher.encrypt(null, SdkTestSupport.versionId(7));

        JSONObject result = lib.MB_GetScannerResult("https://landing/?pr=" + code + "&app_id=" + server.getInstance());

        assertEquals(SdkTestSupport.versionId(7), result.getString("id"));
        assertNull(lib.MB_GetScannerResult("https://landing/?pr=" + code + "&app_id=another-app"));
    }

    @Test
    public void personalisedPushFillsCustomerAttribute() throws Exception {
        com.aldavia.datastore.lib_StoreData.InitStoreData(app);
        com.aldavia.datastore.lib_StoreData.StoreObjectItem(app, com.aldavia.datastore.StoreDataType._customer_attribute,
                new JSONObject().put("first_name", "Ann"));
        JSONObject entity = new JSONObject().put("start", 6).put("end", 12)
                .put("data", new JSONObject().put("type", "CUSTOMER_ATTRIBUTE").put("name", "first_name"));
        JSONArray blocks = new JSONArray()
                .put(new JSONObject().put("text", "Hello [name], ride on!").put("entities", new JSONArray().put(entity)))
                .put(new JSONObject().put("text", "").put("entities", new JSONArray()));

        String text = AldaViaLibrary.MB_GetPersonalizedPushNotification(app, new JSONObject().put("blocks", blocks.toString()));

        assertEquals("Hello  Ann , ride on!", text.trim());
    }

    @Test
    public void locationReminderStartsGeofenceServiceAndUpdatesDevice() throws Exception {
        AldaViaLibrary lib = SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;
        SdkTestSupport.drain();
        while (shadowOf(app).getNextStartedService() != null) {
            // drop the services the start itself asked for
        }
        int before = server.getRequests().size();

        lib.MB_SetLocationReminderEnabled(true);

        assertTrue(lib.MB_GetLocationReminderStatus());
        assertEquals(com.aldavia.GeofenceService.GeofenceService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        SdkTestSupport.await(() -> server.getRequests().subList(before, server.getRequests().size())
                .toString().contains("POST /0/customer/device"));
    }

    @Test
    public void timeReminderSetsExpiryAlarmForSavedPromotion() throws Exception {
        String id = SdkTestSupport.versionId(7);
        server.publish(id, SdkTestSupport.promotion("Free ride", "map"), true);
        AldaViaLibrary lib = startAndUpdateCache();
        lib.MB_SetTimeReminderEnabled(true);

        final AtomicReference<AldaViaLibrary.MB_FavoriteAction> done = new AtomicReference<>();
        lib.MB_AddPromotionToFavorite(id, (action, data) -> done.set(action));
        SdkTestSupport.await(() -> done.get() != null);

        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        boolean couponAlarm = false;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            couponAlarm |= "com.aldavia.alarm.alarmreceiver".equals(intent.getAction())
                    && "Free ride".equals(intent.getStringExtra("coupon_title"));
        }
        assertTrue(couponAlarm);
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
        JSONObject article = inbox.get().getJSONObject("messages").getJSONArray("ARTICLE").getJSONObject(0);
        assertEquals("New zones", article.getString("title"));
        assertEquals(asset, article.getJSONObject("asset_id").getString("id"));
        assertEquals(1, lib.MB_GetInboxUnreadItemsCount());

        inbox.set(null);
        lib.MB_DeleteInboxItem(inboxId, (action, data) -> inbox.set(data));
        SdkTestSupport.await(() -> inbox.get() != null);
        assertEquals(0, lib.MB_GetInboxUnreadItemsCount());
        // An unviewed message is removed from the list by marking it on the server.
        assertTrue(received("PUT", "/0/customer/messages/" + inboxId));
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
        result.set(null);
        lib.MB_GetPoints(points);
        SdkTestSupport.await(() -> result.get() != null);
        assertEquals(50, result.get().getInt("points"));

        lib.MB_GetPointsHistory(points);
        SdkTestSupport.await(() -> history.get() != null);
        assertEquals("Ride bonus", history.get().getJSONObject(0).getString("description"));
    }
}
