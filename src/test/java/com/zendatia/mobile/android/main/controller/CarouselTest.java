/*
 * Runs the promotions carousel end to end. startPromotions publishes six promotions, starts the
 * SDK a second time so its logging queue is active, and waits until the loader sees all six. The
 * map test signs in, opens the map, moves the rider into Columbia, and reads the carousel adapter
 * and binding by reflection. The summary test starts a ride and finishes it to reach the summary's
 * carousel. The selector test feeds PromotionSelector's private sources directly.
 * MainScreenTest.field reads private fields by name, so renaming one breaks these tests.
 */
package com.zendatia.mobile.android.main.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.aldavia.library.AldaViaLibrary;
import com.aldavia.library.SdkTestSupport;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.advertisement.controller.CarouselAdapter;
import com.zendatia.mobile.android.advertisement.model.AldaViaPromotion;
import com.zendatia.mobile.android.binding.MapFragmentBinding;
import com.zendatia.mobile.android.common.rest.RestClient;
import com.zendatia.mobile.android.common.rest.model.AdvertisementAction;
import com.zendatia.mobile.android.common.rest.model.ErrorResponse2;
import com.zendatia.mobile.android.common.rest.model.RentPricingType;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.utils.promotions.PromotionCache;
import com.zendatia.mobile.android.common.utils.promotions.PromotionLoader;
import com.zendatia.mobile.android.common.utils.promotions.PromotionSelector;
import com.zendatia.mobile.android.common.utils.promotions.PromotionState;
import com.zendatia.mobile.android.common.utils.promotions.RemoteStats;
import com.zendatia.mobile.android.common.utils.promotions.SessionStats;
import com.zendatia.mobile.android.common.view.CarouselRecyclerView;
import com.zendatia.mobile.android.main.map.MapPresenter;
import com.zendatia.mobile.android.main.map.RentalSummaryPresenter;
import com.zendatia.mobile.android.rental.model.PaymentWrapper;
import com.zendatia.mobile.android.rental.model.RentalBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.observers.TestObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.promotions.PromotionsServer;

/** Job 18: the promotions carousel on the map and on the ride summary, and the start-app ad, from the SDK's promotions. */
@RunWith(RobolectricTestRunner.class)
public class CarouselTest extends MainScreenTest {

    /**
     * Publishes the map's and the ride summary's promotions and starts the SDK twice, as on the
     * app's second run (the logging queue sends from then on), until its DB holds them all.
     */
    private static PromotionsServer startPromotions(AppApplication app) throws Exception {
        // The server uses the app's own client key and secret, so the SDK started by initAldaVia
        // connects to it.
        PromotionsServer server = SdkTestSupport.startServer(
                app.getString(R.string.mb_client_key), app.getString(R.string.mb_client_secret));
        // Each pair is a title and the tag that places it: three promotions for the map and three
        // for the ride summary, each group with one national ad and two Columbia ones.
        String[][] promotions = {{"Columbia first", "map-columbia"}, {"Nationwide", "map-national-ad"},
                {"Columbia second", "map-columbia"}, {"Summary first", "rent-summary-columbia"},
                {"Summary nationwide", "rent-summary-national-ad"}, {"Summary second", "rent-summary-columbia"}};
        for (int i = 0; i < promotions.length; i++) {
            // Version ids start at 1 and follow array order, so the six promotions get distinct
            // versions.
            server.publish(SdkTestSupport.versionId(i + 1), SdkTestSupport.promotion(promotions[i][0], promotions[i][1]), true);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        app.initAldaVia();
        SdkTestSupport.await(() -> app.getAldaVia() != null);
        // Clearing both the app's reference and the library's singleton makes the second
        // initAldaVia build a new SDK instance instead of reusing the first.
        app.setAldaVia(null);
        AldaViaLibrary.uniqInstance = null;
        app.initAldaVia();
        // Waits for three conditions together: a new SDK instance, at least one message in the
        // server's queue, and all six promotions returned by PromotionLoader for a null argument.
        SdkTestSupport.await(() -> app.getAldaVia() != null && !server.getQueueMessages().isEmpty()
                && new PromotionLoader().loadPromotions(null).length() == promotions.length);
        return server;
    }

    private static List<String> titles(CarouselAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(adapter.getPromotion(i).title);
        }
        return titles;
    }

    /** How often the start-app event of the zone the rider stands in reached the SDK's logging queue. */
    private static int startEvents(PromotionsServer server) {
        int count = 0;
        for (String message : server.getQueueMessages()) {
            // A split limit of -1 keeps trailing empty pieces, so pieces minus one is the exact
            // number of occurrences; for example, a message ending in start-columbia splits into
            // two pieces and counts 1.
            count += message.split("start-columbia", -1).length - 1;
        }
        return count;
    }

    @Test
    public void mapCarouselShowsZonePromotionsAndStartAdFiresOnce() throws Throwable {
        AppApplication app = AppApplication.getInstance();
        PromotionsServer server = startPromotions(app);
        LoadResult login = AppRun.signIn(backend, "carousel@example.com", "secret123");
        // The user in the login result's first element is synced and saved so the map screen finds
        // a stored user.
        User.syncAndSave(app.getStorage(), app.getApiClient(), (User) ((Object[]) login.getData())[0]);
        Intent intent = new Intent(app, MainActivity.class).putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "MAP");
        ActivityController<MainActivity> main = AppRun.show(backend, MainActivity.class, intent);
        AppRun.settle(2000);

        // A position inside Columbia, so the carousel fills with the map promotions tagged for
        // Columbia plus the national one.
        AppRun.locate(33.9996, -81.0327);
        MapPresenter presenter = (MapPresenter) field(top(main.get()), "mapViewModel");
        CarouselAdapter carousel = presenter.getCarouselViewModel().adapter;
        // Three items means the two Columbia promotions plus the nationwide one; the wait also
        // requires the start-app event to have reached the queue.
        SdkTestSupport.await(() -> carousel.getItemCount() == 3 && startEvents(server) > 0);
        List<String> titles = titles(carousel);
        // The national ad is expected first, while the two zone ads may come in either order, so
        // only their presence is checked.
        assertEquals("Nationwide", titles.get(0));
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("Columbia first", "Columbia second")));
        CarouselRecyclerView view = ((MapFragmentBinding) field(top(main.get()), "binding")).carousel;
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(carousel, view.getAdapter());

        // A second position a short way off in the same zone must not log the start event again,
        // which the count of 1 checks.
        AppRun.locate(33.9990, -81.0330);
        AppRun.settle(2000);
        assertEquals(1, startEvents(server));
        assertFalse(app.getSessionState().isStartAppAdShown());
        // The first visited action recorded by the bridge settings carries the MAP context, where
        // the carousel was shown.
        AdvertisementAction seen = app.getBridgeSettings().getVisited().iterator().next();
        assertEquals("MAP", seen.getContext());
        main.pause().stop().destroy();
        SdkTestSupport.stop(server);
    }

    @Test
    public void rideSummaryCarouselShowsZonePromotions() throws Throwable {
        AppApplication app = AppApplication.getInstance();
        PromotionsServer server = startPromotions(app);
        RestClient rest = app.getApiClient();
        LoadResult login = AppRun.signIn(backend, "summary@example.com", "secret123");
        User.syncAndSave(app.getStorage(), rest, (User) ((Object[]) login.getData())[0]);
        ErrorResponse2 code = new ErrorResponse2();
        code.code = "RIDE10";
        AppRun.await(rest.redeemPromoCode(code));
        RentalBundle ride = RentalBundle.createEmptyInstance();
        ride.scooterId = backend.state().scooterIds().get(1);
        ride.paymentWrapper = new PaymentWrapper(0, RentPricingType.per_minute, 0, 0, 0);
        // The started rental is saved to storage so the opened map has a ride to finish.
        app.getStorage().saveRent(AppRun.await(rest.startRent(ride)));
        Intent intent = new Intent(app, MainActivity.class).putExtra("PAGE_TO_SHOW_BUNDLE_TAG", "MAP");
        ActivityController<MainActivity> main = AppRun.show(backend, MainActivity.class, intent);
        AppRun.settle(2000);

        ((MapPresenter) field(top(main.get()), "mapViewModel")).getReturnBack().onClick();
        AppRun.settle(1000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(2000);
        // After the finish is confirmed, the top fragment is expected to be the ride summary,
        // whose view-model is read by reflection.
        RentalSummaryPresenter summary = (RentalSummaryPresenter) field(top(main.get()), "viewModel");
        CarouselAdapter carousel = summary.getCarouselAdapter().adapter;
        SdkTestSupport.await(() -> carousel.getItemCount() == 3);
        // Order {zone, drop-off parking, zone}: the parking has none, so its slot and the last fall back a level.
        List<String> titles = titles(carousel);
        // Only the last slot's title is fixed, as the nationwide summary ad; the two zone ads fill
        // the other slots in either order.
        assertEquals("Summary nationwide", titles.get(2));
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("Summary first", "Summary second")));
        main.pause().stop().destroy();
        SdkTestSupport.stop(server);
    }

    @Test
    public void selectorStillEmitsAfterAPromotionWithoutTagsFailsOneSelection() throws Throwable {
        AppApplication app = AppApplication.getInstance();
        // A selector built directly from the app's client and bridge settings, outside any screen.
        PromotionSelector selector = new PromotionSelector(app.getApiClient(), app.getBridgeSettings());
        TestObserver<PromotionState> states = selector.observeState().test();
        PromotionCache cache = (PromotionCache) field(selector, "promotionCache");
        RemoteStats remote = (RemoteStats) field(selector, "remoteStats");
        SessionStats session = (SessionStats) field(selector, "sessionStats");
        // Waits up to 100 steps of 50 ms for the selector to subscribe to the session subject, so
        // the pushes below are not sent before anything listens.
        for (int i = 0; i < 100 && !session.getSubject().hasObservers(); i++) {
            AppRun.settle(50);
        }
        remote.getSubject().onNext(Collections.emptyMap());
        session.getSubject().onNext(Collections.emptyMap());
        // An AldaViaPromotion with no fields set has no tags, and it is the input that makes one
        // selection fail.
        cache.getUpdates().onNext(Collections.singletonList(new AldaViaPromotion()));

        // Rounds of empty inputs are pushed, up to 40 steps of 50 ms, until a state arrives; the
        // assert passes only if the selector keeps emitting after the failed update.
        for (int i = 0; i < 40 && states.values().isEmpty(); i++) {
            AppRun.settle(50);
            remote.getSubject().onNext(Collections.emptyMap());
            session.getSubject().onNext(Collections.emptyMap());
            cache.getUpdates().onNext(Collections.emptyList());
        }
        assertFalse(states.values().isEmpty());
    }
}
