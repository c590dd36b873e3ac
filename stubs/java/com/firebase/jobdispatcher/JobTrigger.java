// Stand-in for firebase-jobdispatcher (no registry here serves it, and the real one needs Google's
// services). When a job may run: a window in seconds from scheduling.
package com.firebase.jobdispatcher;

public class JobTrigger {
    private final int windowStart;

    JobTrigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
    }

    public int getWindowStart() {
        return windowStart;
    }
}
