// Stand-in for firebase-jobdispatcher (no registry here serves it, and the real one needs Google's
// services). What a running job is told about itself.
package com.firebase.jobdispatcher;

public class JobParameters {
    private final String tag;
    private boolean finished;
    private boolean needsReschedule;

    public JobParameters(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /** Whether the job service has called jobFinished for this run. */
    public boolean isFinished() {
        return finished;
    }

    public boolean needsReschedule() {
        return needsReschedule;
    }

    void finish(boolean needsReschedule) {
        this.finished = true;
        this.needsReschedule = needsReschedule;
    }
}
