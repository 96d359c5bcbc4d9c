package com.aldavia.library;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.aldavia.MB_ClientCredentials;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubs.promotions.PromotionsServer;

/**
 * Points the SDK's hosts at a PromotionsServer on loopback through the manifest meta-data the SDK
 * reads, and starts the SDK the way the app does.
 */
public final class SdkTestSupport {

    public static final String KEY = "test-client-key";
    public static final String SECRET = "test-client-secret";

    private static PromotionsServer current;

    private SdkTestSupport() {
    }

    public static PromotionsServer startServer() throws Exception {
        return startServer(KEY, SECRET);
    }

    public static PromotionsServer startServer(String key, String secret) throws Exception {
        PromotionsServer server = new PromotionsServer(key, secret);
        current = server;
        String base = server.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        Bundle meta = info.applicationInfo.metaData;
        meta.putString("com.aldavia.mb_main_url", base);
        meta.putString("com.aldavia.mb_kiosk_url", base);
        meta.putString("com.aldavia.mb_static_url", base);
        meta.putString("com.aldavia.mb_media_url", base);
        meta.putString("com.aldavia.mb_php_url", base);
        meta.putString("com.aldavia.mb_landing_page_url", base);
        meta.putString("com.aldavia.mb_sqs_url", base + "/000000000000/log_queue_test");
        meta.putString("com.aldavia.mb_aws_key", "test-queue-key");
        meta.putString("com.aldavia.mb_aws_secret", "test-queue-secret");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A device WebView recent enough for promotions, polls and surveys.
        org.robolectric.fakes.RoboWebSettings.setDefaultUserAgentOverride(
                "Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 Chrome/120.0.0.0 Mobile Safari/537.36");
        // Each run starts as a new install: no refresh token from an earlier server.
        MBLibrary.setAppContext(app);
        AldaViaLibrary.ClearUserContext(app);
        return server;
    }

    /** A promotion valid from 2020 to 2037 (the SDK keeps dates as int seconds) with the given title and tag. */
    public static JSONObject promotion(String title, String tag) throws Exception {
        return new JSONObject()
                .put("updated_at", "2024-01-01 00:00:00")
                .put("title", title)
                .put("description", title + " for riders")
                .put("tags", new org.json.JSONArray().put(new JSONObject().put("slug", tag)))
                .put("meta", new JSONObject().put("period", new JSONObject().put("start", "2020-01-01").put("end", "2037-12-31")));
    }

    /** Version ids are hashids of (account, root, version) with the SDK's salt. */
    public static String versionId(long root) {
        return new org.hashids.Hashids("HASHIDS_SALT_PLACEHOLDER", 14).encode(1, root, 1);
    }

    static class Listener implements AldaViaLibrary.AldaViaLibraryInterface {
        AldaViaLibrary lib;
        String message;
        boolean initialized;
        /** The customer attributes the SDK holds as it reports itself started. */
        JSONObject attributes;
        boolean cacheUpdated;
        /** The last setting reply, as the app's listener gets it. */
        JSONObject settingReply;

        @Override
        public void MB_LibraryInitialized(AldaViaLibrary lib, String initMessage) {
            this.lib = lib;
            this.message = initMessage;
            this.initialized = true;
            this.attributes = com.aldavia.datastore.lib_StoreData.GetObjectValue(RuntimeEnvironment.getApplication(),
                    com.aldavia.datastore.StoreDataType._customer_attribute);
        }

        @Override
        public void MB_LocationUpdate(int locationId, int locationEventType) {
        }

        @Override
        public void MB_SettingEventReply(JSONObject replyObj) {
            settingReply = replyObj;
        }

        @Override
        public void MB_UpdateCacheFinished() {
            cacheUpdated = true;
        }

        @Override
        public void MB_NetworkAlertPrompt(int errorCode) {
        }
    }

    /** Starts the SDK as AppApplication.initAldaVia does, and waits for its answer. */
    static Listener init(String key, String secret) throws Exception {
        AldaViaLibrary.uniqInstance = null;
        Application app = RuntimeEnvironment.getApplication();
        MB_ClientCredentials credentials = new MB_ClientCredentials(app, key, secret);
        final Listener listener = new Listener();
        AldaViaLibrary.MB_InitLibrary(app, credentials, listener);
        await(() -> listener.initialized);
        return listener;
    }

    /**
     * Lets the requests still under way finish before the test ends, so that none holds the
     * SDK's process-wide token lock into the next test.
     */
    public static void drain() throws Exception {
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Ends a test: lets the requests under way finish, stops the server, forgets the library. */
    public static void stop(PromotionsServer server) throws Exception {
        drain();
        server.stop();
        AldaViaLibrary.uniqInstance = null;
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, for up to 20 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; server saw " + current.getRequests());
            }
            main.idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
