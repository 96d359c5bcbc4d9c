// Stand-in for Firebase JobDispatcher's JobParameters: what a running job knows of itself.
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getTag();

    Class<? extends JobService> getService();
}
