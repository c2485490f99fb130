package com.galridex.gameengine;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * Job scheduled by FirebaseNotificationCenter.scheduleJob. It only writes a log line.
 */
public class MyJobService extends JobService {
    // Called when a job is started.
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d("MyJobService", "Performing long running task in scheduled job");
        // Returning false tells the dispatcher the work is already done, so jobFinished is not
        // needed.
        return false;
    }

    // Called if the job needs to be stopped.
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Do nothing here, this job finishes almost immediately.
        return false;
    }
}
