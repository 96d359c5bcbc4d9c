// Stand-in for Firebase JobDispatcher's Driver (firebase-jobdispatcher is not served): what runs the scheduled jobs.
package com.firebase.jobdispatcher;

public interface Driver {
    int schedule(Job job);

    int cancel(String tag);
}
