/* Stand-in for Firebase JobDispatcher's job parameters. */
package com.firebase.jobdispatcher;

public class JobParameters {
    public final String tag;

    JobParameters(String tag) {
        this.tag = tag;
    }
}
