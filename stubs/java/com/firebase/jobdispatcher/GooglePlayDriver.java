// Stand-in for Firebase JobDispatcher's GooglePlayDriver. There is no Play services scheduler here:
// it keeps the scheduled jobs by tag, so a run can read them.
package com.firebase.jobdispatcher;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GooglePlayDriver implements Driver {
    private final Map<String, Job> jobs = new LinkedHashMap<>();

    public GooglePlayDriver(Context context) {
    }

    @Override
    public synchronized int schedule(Job job) {
        if (job.shouldReplaceCurrent() || !jobs.containsKey(job.getTag())) {
            jobs.put(job.getTag(), job);
        }
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    @Override
    public synchronized int cancel(String tag) {
        jobs.remove(tag);
        return FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS;
    }

    /** The job scheduled under the tag, or null. */
    public synchronized Job getScheduled(String tag) {
        return jobs.get(tag);
    }
}
