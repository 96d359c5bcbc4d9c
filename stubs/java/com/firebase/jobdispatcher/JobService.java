// Stand-in for Firebase JobDispatcher's JobService: the service a job runs in.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    /** Returns true while work goes on after returning; call jobFinished when it is done. */
    public abstract boolean onStartJob(JobParameters job);

    /** Returns true when the job should be retried. */
    public abstract boolean onStopJob(JobParameters job);

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
