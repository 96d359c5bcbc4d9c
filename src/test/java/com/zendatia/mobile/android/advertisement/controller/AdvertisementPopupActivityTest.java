/*
 * A single Robolectric test in which announcing a promotion ad makes AdvertisementActivity start
 * AdvertisementPopupActivity. The test checks that the popup shows the promotion page, that the
 * backend records a click, that the linked video plays and that a favourite card saves the
 * promotion. It reuses startAdsWithTwoPromotions and tapPlay from AdvertisementActivityTest, so
 * "Free ride" is id 7 with its play button. A second announcement of the same ad, now saved,
 * checks that the card stays hidden.
 */
package com.zendatia.mobile.android.advertisement.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.aldavia.library.SdkTestSupport;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.BackendTest;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.model.AdvertisementItemBundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.promotions.PromotionsServer;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementPopupActivityTest extends BackendTest {

    @Test
    public void adOfTheAppShowsItsPromotionTracksTheClickAndItsFavouriteCardSavesIt() throws Throwable {
        AppApplication app = AppApplication.getInstance();
        PromotionsServer ads = AdvertisementActivityTest.startAdsWithTwoPromotions();
        String freeRide = SdkTestSupport.versionId(7);

        // The ad is announced before the screen is shown, so the next started activity is expected
        // to be the popup rather than anything else.
        app.announceAd(new AdvertisementItemBundle(new JSONObject().put("id", freeRide).put("type", "PROMOTION"), 0));
        ActivityController<AdvertisementActivity> screen = AppRun.show(backend, AdvertisementActivity.class,
                new Intent(app, AdvertisementActivity.class).putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "ADVERTISEMENT_PAGES"));
        Intent shown = AppRun.nextStartedActivity();
        assertEquals(AdvertisementPopupActivity.class.getName(), shown.getComponent().getClassName());
        // The popup is built from the captured intent, carrying whatever the screen put into it.
        ActivityController<AdvertisementPopupActivity> popup = Robolectric.buildActivity(AdvertisementPopupActivity.class, shown).setup();
        WebView page = popup.get().findViewById(com.aldavia.library.R.id.asset_webview);
        SdkTestSupport.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Free ride"));
        // The click reaches the backend without any tap from the test, once the popup is shown.
        SdkTestSupport.await(() -> backend.state().advertisementClicks().contains(freeRide));

        AdvertisementActivityTest.tapPlay(page);
        SdkTestSupport.await(() -> popup.get().binding.singleVideoContainer.getVisibility() == View.VISIBLE);
        YouTubePlayerSupportFragment.Player player = (YouTubePlayerSupportFragment.Player) ((YouTubePlayerSupportFragment)
                popup.get().getSupportFragmentManager().findFragmentById(R.id.single_video_container)).getPlayer();
        assertEquals("abc123", player.getVideoId());
        assertTrue(player.isPlaying());
        // Back stops the video and brings the page frame back into view without closing the popup.
        popup.get().onBackPressed();
        assertEquals(View.VISIBLE, popup.get().binding.containerFrame.getVisibility());

        View favourite = popup.get().findViewById(R.id.mb_favorite_ad);
        assertEquals(View.VISIBLE, favourite.getVisibility());
        // Saving through the card both records the favourite on the server and finishes the popup.
        favourite.performClick();
        SdkTestSupport.await(() -> ads.getFavourites().contains(freeRide));
        assertTrue(popup.get().isFinishing());
        popup.pause().stop().destroy();

        // The same ad again: its promotion is saved now, so the favourite card stays hidden.
        app.announceAd(new AdvertisementItemBundle(new JSONObject().put("id", freeRide).put("type", "PROMOTION"), 0));
        AppRun.settle(500);
        ActivityController<AdvertisementPopupActivity> again =
                Robolectric.buildActivity(AdvertisementPopupActivity.class, AppRun.nextStartedActivity()).setup();
        // With the promotion already saved, the card is GONE and the popup stays open.
        assertEquals(View.GONE, again.get().findViewById(R.id.mb_favorite_ad).getVisibility());
        assertFalse(again.get().isFinishing());
        again.pause().stop().destroy();
        screen.pause().stop().destroy();
        SdkTestSupport.stop(ads);
    }
}
