package com.aldavia.library;

import java.util.concurrent.Callable;

import stubs.promotions.PromotionsServer;

/**
 * The start-up steps of SdkTestSupport for the SDK's tests in other packages.
 */
public final class AldaViaLibraryTestAccess {

    private AldaViaLibraryTestAccess() {
    }

    public static PromotionsServer startServer() throws Exception {
        return SdkTestSupport.startServer();
    }

    public static AldaViaLibrary init() throws Exception {
        return SdkTestSupport.init(SdkTestSupport.KEY, SdkTestSupport.SECRET).lib;
    }

    public static org.json.JSONObject promotion(String title, String tag) throws Exception {
        return SdkTestSupport.promotion(title, tag);
    }

    /** Publishes a page asset of a type (ARTICLE, POLL, SURVEY, APP_MESSAGE) titled title; returns its id. */
    public static String publishPage(PromotionsServer server, String type, long root, String title) throws Exception {
        String id = SdkTestSupport.versionId(root);
        server.publish(id, type, new org.json.JSONObject().put("title", title));
        return id;
    }

    public static String versionId(long root) {
        return SdkTestSupport.versionId(root);
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        SdkTestSupport.await(condition);
    }

    public static void stop(PromotionsServer server) throws Exception {
        SdkTestSupport.stop(server);
    }
}
