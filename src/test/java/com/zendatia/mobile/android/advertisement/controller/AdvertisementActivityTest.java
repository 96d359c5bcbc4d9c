/*
 * Robolectric tests that drive the advertisement screens against the inherited backend and a
 * promotions server that each test starts and stops itself. startAdsWithTwoPromotions publishes a
 * video and two promotions, then starts the SDK and waits for its database. tapPlay imitates the
 * page's play button, and first finds views by type rather than by id. The first two tests launch
 * AdvertisementActivity from a bare Activity and then build the captured intent through
 * AppRun.show. The third test covers the notification trampoline. The second test stops the server
 * before clicking on purpose, so that its favourite request fails.
 */
package com.zendatia.mobile.android.advertisement.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aldavia.database.DatabaseHelper;
import com.aldavia.library.SdkTestSupport;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.BackendTest;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.model.AdvertisementItemBundle;
import com.zendatia.mobile.android.main.controller.SplashScreenActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.util.List;

import stubs.promotions.PromotionsServer;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementActivityTest extends BackendTest {

    @Test
    public void adPagesListThePromotionsAndTheSingleOneIsSavedAndPlaysItsVideo() throws Throwable {
        PromotionsServer ads = startAdsWithTwoPromotions();
        // The version id under which "Free ride" is published in startAdsWithTwoPromotions, so it
        // is the value the server's favourites list holds once the toggle is set.
        String freeRide = SdkTestSupport.versionId(7);

        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        // launch only starts an intent from the caller; the test takes it with nextStartedActivity
        // and builds the activity itself on the next line.
        AdvertisementActivity.launch(caller.get(), "ADVERTISEMENT_PAGES");
        ActivityController<AdvertisementActivity> controller =
                AppRun.show(backend, AdvertisementActivity.class, AppRun.nextStartedActivity());
        AppRun.settle(1000);
        Fragment pages = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        List<Fragment> tabs = pages.getChildFragmentManager().getFragments();
        // Child fragment 0 of the pager is the list of all promotions; child 1, read further down,
        // is the saved list.
        RecyclerView all = first(tabs.get(0).getView(), RecyclerView.class);
        // Both published promotions are listed, with "Free ride" at position 0.
        assertEquals(2, all.getAdapter().getItemCount());
        assertEquals("Free ride", first(all.findViewHolderForAdapterPosition(0).itemView, TextView.class).getText().toString());
        // Tapping a row puts the single view into the same fragment_container, which is why the
        // container is read again afterwards.
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.settle(1000);

        Fragment single = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(single), single instanceof AdvertisementSingleFragment);
        WebView promotionPage = first(single.getView(), WebView.class);
        // The promotion page arrives through loadDataWithBaseURL, so the test waits for that call
        // before reading its data.
        SdkTestSupport.await(() -> shadowOf(promotionPage).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(promotionPage).getLastLoadDataWithBaseURL().data.contains("Free ride"));
        first(single.getView(), CheckBox.class).performClick();
        // Both sides must agree: the server records the favourite and the checkbox shows it as
        // checked.
        SdkTestSupport.await(() -> ads.getFavourites().contains(freeRide) && first(single.getView(), CheckBox.class).isChecked());
        // The play component links to the video published at versionId(9), whose URL ends in
        // abc123, so that id is the one expected from the player.
        tapPlay(promotionPage);
        SdkTestSupport.await(() -> single.getChildFragmentManager().findFragmentById(R.id.single_video_container) != null);
        AppRun.settle(500);
        YouTubePlayerSupportFragment.Player player = (YouTubePlayerSupportFragment.Player) ((YouTubePlayerSupportFragment)
                single.getChildFragmentManager().findFragmentById(R.id.single_video_container)).getPlayer();
        assertEquals("abc123", player.getVideoId());
        assertTrue(player.isPlaying());
        // The first back press only stops the video; the second leaves the single view for the
        // pages.
        controller.get().onBackPressed();
        assertFalse(player.isPlaying());
        controller.get().onBackPressed();
        AppRun.settle(1000);
        Fragment pagesAgain = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The saved tab holds only the promotion favourited above, so its count is 1.
        RecyclerView saved = first(pagesAgain.getChildFragmentManager().getFragments().get(1).getView(), RecyclerView.class);
        assertEquals(1, saved.getAdapter().getItemCount());
        assertEquals("Free ride", first(saved.findViewHolderForAdapterPosition(0).itemView, TextView.class).getText().toString());
        saved.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.settle(1000);
        Fragment savedSingle = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(first(savedSingle.getView(), CheckBox.class).isChecked());
        // Opened from the saved list, the toggle starts checked, and clicking it removes the id
        // from the server's favourites.
        first(savedSingle.getView(), CheckBox.class).performClick();
        SdkTestSupport.await(() -> !ads.getFavourites().contains(freeRide) && !first(savedSingle.getView(), CheckBox.class).isChecked());
        controller.pause().stop().destroy();
        caller.pause().stop().destroy();
        SdkTestSupport.stop(ads);
    }

    @Test
    public void aFailedFavouriteRequestEnablesTheToggleAgainWithThePromotionsRealState() throws Throwable {
        PromotionsServer ads = startAdsWithTwoPromotions();
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        AdvertisementActivity.launch(caller.get(), "ADVERTISEMENT_PAGES");
        ActivityController<AdvertisementActivity> controller =
                AppRun.show(backend, AdvertisementActivity.class, AppRun.nextStartedActivity());
        AppRun.settle(1000);
        Fragment pages = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView all = first(pages.getChildFragmentManager().getFragments().get(0).getView(), RecyclerView.class);
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.settle(1000);
        Fragment single = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        CheckBox favourite = first(single.getView(), CheckBox.class);
        assertTrue(favourite.isEnabled());

        // With the server stopped, the favourite request on the next click fails.
        SdkTestSupport.stop(ads);
        favourite.performClick();
        // The toggle must become enabled again and unchecked, showing that the promotion is still
        // not saved.
        SdkTestSupport.await(() -> favourite.isEnabled() && !favourite.isChecked());
        controller.pause().stop().destroy();
        caller.pause().stop().destroy();
    }

    @Test
    public void notificationTrampolineHandsItsAdToTheAppAndOpensTheLauncher() {
        // The "_mb" extra carries the ad as JSON; the trampoline finishes at once, starts
        // SplashScreenActivity and hands the ad to the application, where blockingFirst reads it
        // from the ad stream.
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), AdvertisementNotificationActivity.class)
                .putExtra("_mb", "{\"id\":\"promo-9\",\"type\":\"ARTICLE\"}");
        AdvertisementNotificationActivity trampoline =
                Robolectric.buildActivity(AdvertisementNotificationActivity.class, tapped).setup().get();

        assertTrue(trampoline.isFinishing());
        assertEquals(SplashScreenActivity.class.getName(), AppRun.nextStartedActivity().getComponent().getClassName());
        AdvertisementItemBundle ad = AppApplication.getInstance().getAdStream().blockingFirst();
        assertEquals("promo-9", ad.getPayload().optString("id"));
    }

    /**
     * The promotions stand-in with two national ads, "Free ride" (id 7, whose page opens video 9)
     * and "Half price" (id 8), and the SDK started as the app starts it, its cache filled.
     */
    static PromotionsServer startAdsWithTwoPromotions() throws Exception {
        AppApplication app = AppApplication.getInstance();
        // The server is started with the client key and secret from the app's resources, which are
        // the same strings the app has.
        PromotionsServer ads = SdkTestSupport.startServer(app.getString(R.string.mb_client_key), app.getString(R.string.mb_client_secret));
        String video = SdkTestSupport.versionId(9);
        // The video is published first so that its version id can be linked from the play button
        // below.
        ads.publish(video, new JSONObject().put("updated_at", "2024-01-01 00:00:00").put("url", "https://youtu.be/abc123"), false);
        JSONObject withVideo = SdkTestSupport.promotion("Free ride", "national-ad");
        // Gives "Free ride" a button component with the id "play" whose open_asset action links to
        // the video; tapPlay names exactly this component id.
        withVideo.getJSONObject("meta").put("components", new JSONArray().put(new JSONObject().put("id", "play").put("type", "button")))
                .put("componentsActions", new JSONObject().put("play", new JSONObject().put("action", "open_asset")
                        .put("link_asset", new JSONObject().put("type", "video").put("id", video))));
        ads.publish(SdkTestSupport.versionId(7), withVideo, true);
        ads.publish(SdkTestSupport.versionId(8), SdkTestSupport.promotion("Half price", "national-ad"), true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.initAldaVia();
        // Returns only once the SDK instance exists and the database reports both promotions, so
        // callers can open the list straight away.
        SdkTestSupport.await(() -> app.getAldaVia() != null
                && DatabaseHelper.getInstance().GetPromotionInfo(false, false, true, true).length() == 2);
        return ads;
    }

    /** Taps the page's "play" button: the promotion page calls the app through the SDK's mblib scheme. */
    static void tapPlay(WebView page) throws Exception {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mblib://action/"
                + URLEncoder.encode("{\"action\":\"open_asset\",\"args\":[{\"component_id\":\"play\"}]}", "UTF-8"));
    }

    /** The first view of the type in the tree, depth first. */
    private static <T extends View> T first(View root, Class<T> type) {
        // The root itself is checked first, and then its children in order, so the match returned
        // is the first one in pre-order.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The instanceof test sits in the loop condition, so a leaf that does not match runs no
        // iterations and falls through to null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
