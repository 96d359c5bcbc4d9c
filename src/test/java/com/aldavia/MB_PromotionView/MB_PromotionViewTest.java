/*
 * Tests MB_PromotionView, the fragment that shows a published promotion. The helper show starts a
 * new PromotionsServer, publishes the promotion, starts the SDK and adds the fragment to a bare
 * FragmentActivity. It then waits until the fragment's WebView has loaded the page, and a listener
 * puts the last title, close or missing message into title. The tests check the title and the
 * page's base URL, the JavaScript call that passes a game template to the page, and the activation
 * fragment whose barcode text and code cells come from the transaction the server created.
 */
package com.aldavia.MB_PromotionView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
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

import java.util.concurrent.atomic.AtomicReference;

import stubs.promotions.PromotionsServer;

/**
 * The promotion screen the app shows (AdvertisementPopupActivity, AdvertisementSingleFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class MB_PromotionViewTest {

    /**
     * show assigns a new server on each call, and the tearDown method stops whichever one the test
     * last created.
     */
    private PromotionsServer server;

    @After
    public void tearDown() throws Exception {
        AldaViaLibraryTestAccess.stop(server);
    }

    /**
     * The callbacks all write to this one reference and prefix close and missing messages, so a
     * test can tell which callback ran last from the value alone.
     */
    private final AtomicReference<String> title = new AtomicReference<>();

    /** Publishes the promotion under id on a new promotions stand-in, starts the SDK and shows it. */
    private MB_PromotionView show(String id, JSONObject promotion) throws Exception {
        server = AldaViaLibraryTestAccess.startServer();
        // The promotion is published under the id the fragment asks for below; the last argument
        // is passed as true, as in every publish call in these tests.
        server.publish(id, promotion, true);
        AldaViaLibraryTestAccess.init();
        MB_PromotionView view = MB_PromotionView.newInstance(new JSONObject().put("id", id).put("type", "PROMOTION"),
                new MB_PromotionView.MB_PromotionViewInterface() {
                    @Override
                    public void MB_PromotionViewTitle(String t) {
                        title.set(t);
                    }

                    @Override
                    public void MB_PromotionViewClose(String message) {
                        title.set("closed: " + message);
                    }

                    @Override
                    public void MB_PromotionViewAction(AldaViaLibrary.MB_PromotionViewAction action, JSONObject meta) {
                    }

                    @Override
                    public void MB_PromotionViewDoesNotExistMessage(String message) {
                        title.set("missing: " + message);
                    }
                });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its view exists when findViewById runs on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, view).commitNow();
        final WebView web = view.getView().findViewById(R.id.asset_webview);
        AldaViaLibraryTestAccess.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return view;
    }

    @Test
    public void promotionViewShowsTitleAndLayoutFromKiosk() throws Exception {
        String id = AldaViaLibraryTestAccess.versionId(7);

        WebView web = show(id, AldaViaLibraryTestAccess.promotion("Free ride", "map")).getView().findViewById(R.id.asset_webview);

        assertEquals("Free ride", title.get());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Free ride"));
        // The page is loaded with the promotion's directory on the server as its base URL, so
        // relative links in the page resolve under "/c/<id>/".
        assertEquals(server.baseUrl() + "/c/" + id + "/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void gameTemplateReachesThePageAsOneScriptString() throws Exception {
        JSONObject promotion = AldaViaLibraryTestAccess.promotion("Spin to win", "map");
        // Adding a component of type "game" with id "game1" is what lets GameDataReceived know
        // which element the template belongs to.
        promotion.getJSONObject("meta").put("components", new org.json.JSONArray()
                .put(new JSONObject().put("id", "game1").put("type", "game")));
        MB_PromotionView view = show(AldaViaLibraryTestAccess.versionId(9), promotion);
        String template = "<div id=\"wheel\">Spin the wheel and win a free ride on your next trip</div>";

        // The test hands over the game data itself, so no server request is involved in this step.
        view.GameDataReceived(new org.json.JSONArray().put(new JSONObject().put("template", template)));

        WebView web = view.getView().findViewById(R.id.asset_webview);
        // The template is Base64-encoded from its UTF-8 bytes, so its double quotes and tags can't
        // end the JavaScript string literal early. The expected URL is the whole showGame call
        // with both arguments quoted.
        assertEquals("javascript:showGame(\"game1\",\"" + java.util.Base64.getEncoder().encodeToString(template.getBytes("UTF-8")) + "\");",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void activationAtTheTillShowsTheTransactionCodes() throws Exception {
        String id = AldaViaLibraryTestAccess.versionId(8);
        JSONObject promotion = AldaViaLibraryTestAccess.promotion("Half price", "map");
        // The activation type is set on the promotion's meta, and the activate action below is
        // expected to create a transaction on the server and open the activation fragment.
        promotion.getJSONObject("meta").put("activation_types", new org.json.JSONArray()
                .put(new JSONObject().put("method", "pos_verigate_web").put("use_code_collection", false)));
        MB_PromotionView view = show(id, promotion);
        WebView web = view.getView().findViewById(R.id.asset_webview);

        // The page's activate button calls the app through the mblib scheme.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "mblib://action/" + new JSONObject().put("action", "activate").put("args", new org.json.JSONArray()));
        // The wait chains its checks with &&, so while the fragment or its view doesn't exist yet,
        // the check returns false instead of throwing. It finishes only once the barcode text is
        // filled in.
        AldaViaLibraryTestAccess.await(() -> view.getFragmentManager().findFragmentByTag("mb_activation_view") != null
                && view.getFragmentManager().findFragmentByTag("mb_activation_view").getView() != null
                && ((android.widget.TextView) view.getFragmentManager().findFragmentByTag("mb_activation_view").getView()
                        .findViewById(R.id.tv_barcode_text)).getText().length() > 0);

        android.view.View activation = view.getFragmentManager().findFragmentByTag("mb_activation_view").getView();
        // Takes the first transaction id the server recorded; this test creates no other
        // transaction, so that is the one the activation made.
        JSONObject transaction = server.getTransaction(server.getTransactionIds().get(0));
        assertEquals(id, transaction.getJSONArray("items").getJSONObject(0).getString("id"));
        assertEquals(transaction.getJSONObject("code").getString("code"),
                ((android.widget.TextView) activation.findViewById(R.id.tv_barcode_text)).getText().toString());
        android.view.ViewGroup codeCells = activation.findViewById(R.id.ll_parent);
        // The cell count is only compared against the reference's length as a lower bound, so
        // extra cells don't fail the test.
        assertTrue(codeCells.getChildCount() >= transaction.getJSONObject("reference").getString("reference").length());
    }
}
