/*
 * Stand-in for Firebase JobDispatcher, with the obfuscated names its callers use: a() a new job builder,
 * a(Job) schedules the job through the driver.
 */
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int SCHEDULE_RESULT_UNSUPPORTED_TRIGGER = 4;

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder a() {
        return new Job.Builder();
    }

    public int a(Job job) {
        return driver.schedule(job);
    }
}
