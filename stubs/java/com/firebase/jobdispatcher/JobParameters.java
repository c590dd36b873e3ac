// Stand-in for firebase-jobdispatcher (no registry here serves it, and the real one needs Google's
// services). What a running job is told about itself.
package com.firebase.jobdispatcher;

public class JobParameters {
    private boolean finished;

    public JobParameters(String tag) {
    }

    /** Whether the job service has called jobFinished for this run. */
    public boolean isFinished() {
        return finished;
    }

    void finish(boolean needsReschedule) {
        this.finished = true;
    }
}
