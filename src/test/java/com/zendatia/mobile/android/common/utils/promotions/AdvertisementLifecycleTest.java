/*
 * Checks that sending the app to the background schedules the advertisement job, that running that
 * job's service leaves one carousel log for the recorded promotion on the backend, and that coming
 * back to the foreground removes the pending job. The job dispatcher and its driver are read by
 * reflection from the application's lifecycle callbacks, so those private field names must match
 * the app code.
 */
package com.zendatia.mobile.android.common.utils.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobService;
import com.zendatia.mobile.android.AdvertisementJobService;
import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.AppRun;
import com.zendatia.mobile.android.BackendTest;
import com.zendatia.mobile.android.common.rest.model.AdvertisementActionLog;
import com.zendatia.mobile.android.common.rest.model.PromoAction;
import com.zendatia.mobile.android.main.controller.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementLifecycleTest extends BackendTest {

    @Test
    public void leavingTheAppSchedulesTheJobThatReportsTheSessionsAdActions() throws Throwable {
        AppApplication app = AppApplication.getInstance();
        AppRun.signIn(backend, "viewer@example.com", "Secret123!");
        // One carousel action for promo-7 in the MAP context; the later asserts expect exactly
        // this one entry, with a count of 1.
        app.getBridgeSettings().recordAction("promo-7", "MAP", PromoAction.carousel);
        FirebaseJobDispatcher dispatcher = ReflectionHelpers.getField(app.lifecycleCallbacks, "jobDispatcher");
        GooglePlayDriver driver = ReflectionHelpers.getField(dispatcher, "driver");

        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Setup leaves the splash in the foreground, so nothing is scheduled yet; the job appears
        // only once pause and stop have run.
        assertNull(driver.getScheduled("ADVERTISEMENT_JOB"));
        splash.pause().stop();
        Job job = driver.getScheduled("ADVERTISEMENT_JOB");
        assertEquals(AdvertisementJobService.class, job.getService());

        JobService service = Robolectric.buildService(job.getService()).create().get();
        service.onStartJob(job);
        // The job's work gets a second to settle before the backend's statistics are queried.
        AppRun.settle(1000);
        AdvertisementActionLog[] logs = AppRun.await(app.getApiClient().getAdvertisementStatistics(PromoAction.carousel));
        assertEquals(1, logs.length);
        assertEquals("promo-7", logs[0].getPromotionId());
        assertEquals(1, logs[0].getCount());

        splash.start();   // back in the foreground: the pending job is dropped
        assertNull(driver.getScheduled("ADVERTISEMENT_JOB"));
    }
}
