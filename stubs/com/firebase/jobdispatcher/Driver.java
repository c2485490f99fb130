/* Stand-in for Firebase JobDispatcher's driver: what hands a job to the host that runs it. */
package com.firebase.jobdispatcher;

public interface Driver {
    int schedule(Job job);
}
