/*
 * The launcher test signs a rider in, starts SplashScreenActivity from a launcher intent, and
 * follows the intent it starts to MainActivity. It then waits in stages: for the map fragment, for
 * markers and lines on the map, for the SDK after the permission answer, and for the carousel to
 * hold one item per published ad. A second test leaves the splash early and expects no activity to
 * start. The private helpers find a view by type and fetch a MapView's GoogleMap. print draws the
 * shown views into a PNG through paint, colorOf and paintMap, reading the map again through mapOf.
 */
package com.zendatia.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldavia.library.SdkTestSupport;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.zendatia.mobile.android.common.result.LoadResult;
import com.zendatia.mobile.android.common.rest.model.User;
import com.zendatia.mobile.android.common.utils.promotions.PromotionLoader;
import com.zendatia.mobile.android.common.view.CarouselRecyclerView;
import com.zendatia.mobile.android.main.controller.MainActivity;
import com.zendatia.mobile.android.main.controller.MapFragment;
import com.zendatia.mobile.android.main.controller.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.promotions.PromotionsServer;

/**
 * The start: runs the app as Android starts it (the Application, then the launcher activity), with
 * the backend and promotions stand-ins on this machine, and writes a PNG of each screen it shows to
 * the folder named by -Dscreens.dir (target/screens by default). It does what a device and its rider
 * do: the rider is signed in (the map shows its carousel to a signed-in rider only), allows the
 * permissions the map asks for, and stands inside a zone. As a test it checks that the launcher leads to the map with the zones and
 * parkings of the backend stand-in and the carousel filled with the promotions stand-in's ads.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends BackendTest {

    @Test
    public void launcherShowsSplashThenMapWithZonesParkingsAndAds() throws Throwable {
        AppApplication app = AppApplication.getInstance();
        PromotionsServer promotions = SdkTestSupport.startServer(
                app.getString(R.string.mb_client_key), app.getString(R.string.mb_client_secret));
        // There are three ads, two tagged map-columbia and one map-national-ad; the waits below
        // expect all three, since they compare against ads.length.
        String[][] ads = {{"Ride to Columbia", "map-columbia"}, {"Ride anywhere", "map-national-ad"},
                {"Columbia weekend", "map-columbia"}};
        for (int i = 0; i < ads.length; i++) {
            // Version ids start at 1, so the ads get versions 1, 2 and 3.
            promotions.publish(SdkTestSupport.versionId(i + 1), SdkTestSupport.promotion(ads[i][0], ads[i][1]), true);
        }
        LoadResult login = AppRun.signIn(backend, "rider@example.com", "secret123");
        // The login result's data is an array whose first item is the User; it is synced and saved
        // to the app's storage before the splash starts.
        User.syncAndSave(app.getStorage(), app.getApiClient(), (User) ((Object[]) login.getData())[0]);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashScreenActivity> splash =
                Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        // The splash is printed right after setup, before it starts the next activity.
        print(splash.get(), "1-splash");

        // Waits for the activity the splash starts on its own, which must be MainActivity.
        Intent next = AppRun.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // AppRun.show holds the backend back while MainActivity is set up, so its first frame is
        // drawn with no data; settle then gives the backend's answers three seconds on the main
        // looper.
        ActivityController<MainActivity> main = AppRun.show(backend, MainActivity.class, next);
        AppRun.settle(3000);
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(main.get().getFragmentContainer().getId()) instanceof MapFragment);

        GoogleMap map = mapOf(find(main.get().getWindow().getDecorView(), MapView.class));
        assertNotNull(map);
        // Polls in 250 ms steps, up to 60 times (about 15 seconds), until the map has at least one
        // marker.
        for (int i = 0; i < 60 && map.getMarkers().isEmpty(); i++) {
            AppRun.settle(250);
        }
        assertFalse(map.getPolylines().isEmpty());
        assertFalse(map.getMarkers().isEmpty());

        // The rider allows what the map asks for at its first start, which starts the SDK.
        ShadowActivity.PermissionsRequest asked = shadowOf(main.get()).getLastRequestedPermission();
        // The permissions are granted on the application shadow first, then the activity gets the
        // result. A new int array of that length is all zeros, which is PERMISSION_GRANTED for
        // each entry.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        main.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        // Waits until the SDK object exists and the loader returns all three published promotions.
        SdkTestSupport.await(() -> app.getAldaVia() != null && new PromotionLoader().loadPromotions(null).length() == ads.length);
        // The first fix, some seconds after the start as on a device, puts the rider in a zone.
        AppRun.locate(33.9996, -81.0327);
        // The carousel is looked up after the location fix. The test waits until its adapter holds
        // one item per ad, then runs the looper one more second before checking that the carousel
        // is visible with a real height.
        CarouselRecyclerView carousel = find(main.get().getWindow().getDecorView(), CarouselRecyclerView.class);
        SdkTestSupport.await(() -> carousel.getAdapter().getItemCount() == ads.length);
        AppRun.settle(1000);
        assertEquals(View.VISIBLE, carousel.getVisibility());
        assertTrue(carousel.getHeight() > 0);
        print(main.get(), "2-map");
        main.pause().stop().destroy();
        SdkTestSupport.stop(promotions);
    }

    @Test
    public void riderLeavingTheSplashWithinItsTwoSecondsOpensNoMap() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashScreenActivity> splash =
                Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        // Half a second in, the rider presses back and the splash is destroyed. The further 2.5
        // seconds take the time past the splash's two seconds, and by then no activity may have
        // been started.
        AppRun.settle(500);
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        AppRun.settle(2500);

        assertNull(shadowOf(AppApplication.getInstance()).getNextStartedActivity());
    }

    /**
     * Depth-first search in child order that returns the first view of the given type, the root
     * included, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The callback is expected to run while the main looper idles. The one-element array lets the
     * lambda hand the map out, and it stays null if the callback has not run by then.
     */
    private static GoogleMap mapOf(MapView view) {
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    // The host's display: paints each shown view's plain background, text and, for the map
    // stand-in, its areas and markers, into a PNG.
    private static void print(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A root that has not been laid out has zero size, which BufferedImage rejects, so each
        // side is at least 1.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        paint(g, root);
        g.dispose();
        // The folder is created if needed, and an existing PNG of the same name is overwritten.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        ImageIO.write(image, "png", new File(dir, name + ".png"));
    }

    private static void paint(Graphics2D g, View view) {
        // A hidden or zero-size view returns before its child loop, so its whole subtree is
        // skipped.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        int[] at = new int[2];
        // Window coordinates place each view where it sits on screen, not relative to its parent.
        view.getLocationInWindow(at);
        Integer background = colorOf(view.getBackground());
        // A background that colorOf cannot read gives no fill, so the white page or the parent's
        // color shows through.
        if (background != null) {
            g.setColor(new Color(background, true));
            g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            g.setColor(new Color(text.getCurrentTextColor(), true));
            // Text size is in pixels, floored at 8. The baseline sits at the view's middle plus a
            // third of the size; for example, a 48 px high view with 30 px text gets its baseline
            // 24 + 10 = 34 px below its top.
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(8, (int) text.getTextSize())));
            g.drawString(text.getText().toString(), at[0] + text.getPaddingLeft(),
                    at[1] + view.getHeight() / 2 + (int) text.getTextSize() / 3);
        }
        if (view instanceof MapView) {
            paintMap(g, mapOf((MapView) view), at[0], at[1], view.getWidth(), view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                paint(g, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Reads a plain ColorDrawable's color, or the default color of a GradientDrawable's color
     * list. Any other drawable, or a gradient with no color set, gives null.
     */
    private static Integer colorOf(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ((ColorDrawable) drawable).getColor();
        }
        if (drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColor() != null) {
            return ((GradientDrawable) drawable).getColor().getDefaultColor();
        }
        return null;
    }

    /**
     * Fits all polygon, polyline and marker points inside the view with a 20 px margin, using one
     * scale for both axes so shapes keep their proportions. Latitude grows upward, so y is
     * measured down from maxLat.
     */
    private static void paintMap(Graphics2D g, GoogleMap map, int left, int top, int width, int height) {
        List<LatLng> points = new ArrayList<>();
        map.getPolygons().forEach(polygon -> points.addAll(polygon.getPoints()));
        map.getPolylines().forEach(line -> points.addAll(line.getPoints()));
        map.getMarkers().forEach(marker -> points.add(marker.getPosition()));
        // With no points, the min and max below would have no value and getAsDouble would throw,
        // so it returns first.
        if (points.isEmpty()) {
            return;
        }
        double minLat = points.stream().mapToDouble(p -> p.latitude).min().getAsDouble();
        double maxLat = points.stream().mapToDouble(p -> p.latitude).max().getAsDouble();
        double minLng = points.stream().mapToDouble(p -> p.longitude).min().getAsDouble();
        double maxLng = points.stream().mapToDouble(p -> p.longitude).max().getAsDouble();
        // The scale is the smaller of pixels per degree across and down. A span under 1e-6
        // degrees, as with a single point, counts as 1e-6. For example, a 1040 by 840 px view
        // spanning 0.1 degrees of longitude and 0.05 of latitude gives min(10000, 16000) = 10000
        // px per degree.
        double scale = Math.min((width - 40) / Math.max(maxLng - minLng, 1e-6),
                (height - 40) / Math.max(maxLat - minLat, 1e-6));
        g.setStroke(new BasicStroke(3));
        for (Polygon polygon : map.getPolygons()) {
            List<LatLng> ring = polygon.getPoints();
            int[] xs = new int[ring.size()];
            int[] ys = new int[ring.size()];
            for (int i = 0; i < ring.size(); i++) {
                xs[i] = left + 20 + (int) ((ring.get(i).longitude - minLng) * scale);
                ys[i] = top + 20 + (int) ((maxLat - ring.get(i).latitude) * scale);
            }
            // A stroke color of 0 falls back to the dark green also used for polylines.
            g.setColor(new Color(polygon.getStrokeColor() == 0 ? 0xff2e7d32 : polygon.getStrokeColor(), true));
            g.drawPolygon(xs, ys, ring.size());
        }
        g.setColor(new Color(0xff2e7d32, true));
        for (Polyline line : map.getPolylines()) {
            List<LatLng> path = line.getPoints();
            for (int i = 1; i < path.size(); i++) {
                g.drawLine(left + 20 + (int) ((path.get(i - 1).longitude - minLng) * scale),
                        top + 20 + (int) ((maxLat - path.get(i - 1).latitude) * scale),
                        left + 20 + (int) ((path.get(i).longitude - minLng) * scale),
                        top + 20 + (int) ((maxLat - path.get(i).latitude) * scale));
            }
        }
        g.setColor(new Color(0xff1565c0, true));
        for (Marker marker : map.getMarkers()) {
            int x = left + 20 + (int) ((marker.getPosition().longitude - minLng) * scale);
            int y = top + 20 + (int) ((maxLat - marker.getPosition().latitude) * scale);
            // Each marker is drawn as a 20 px dot centred on its point.
            g.fillOval(x - 10, y - 10, 20, 20);
        }
    }
}
