/*
 * Stand-in for Firebase JobDispatcher's Google Play driver: the host runs a scheduled job by starting its
 * JobService with the ACTION_EXECUTE intent and the job's tag.
 */
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver implements Driver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    @Override
    public int schedule(Job job) {
        Intent intent = new Intent(JobService.ACTION_EXECUTE).setClass(context, job.getService());
        intent.putExtra(JobService.EXTRA_TAG, job.getTag());
        return context.startService(intent) == null ? FirebaseJobDispatcher.SCHEDULE_RESULT_UNSUPPORTED_TRIGGER
                : FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }
}
