// Stand-in for firebase-jobdispatcher (no registry here serves it, and the real one needs Google's
// services). The service the app's jobs extend.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    /** Returns true while work for the job goes on after this call returns. */
    public abstract boolean onStartJob(JobParameters job);

    /** Returns true when a stopped job should be retried. */
    public abstract boolean onStopJob(JobParameters job);

    /** Marks this run of the job as done. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        job.finish(needsReschedule);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
