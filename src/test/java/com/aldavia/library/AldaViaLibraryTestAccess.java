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
