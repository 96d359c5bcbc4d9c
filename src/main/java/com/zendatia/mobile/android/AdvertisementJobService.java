package com.zendatia.mobile.android;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * The job AdvertisementLifecycle schedules when the app leaves the foreground: it reports the
 * advertisement actions of the session to the backend, once a network is available.
 */
public class AdvertisementJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters job) {
        final AppApplication app = AppApplication.getInstance();
        app.getBridgeSettings().sendActions(app.getApiClient());
        // The send runs on its own subscription, so the job itself is done.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
