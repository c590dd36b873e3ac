// Stand-in for firebase-jobdispatcher (no registry here serves it, and the real one needs Google's
// services). Builds job triggers.
package com.firebase.jobdispatcher;

public final class Trigger {
    private Trigger() {
    }

    /** Run between windowStart and windowEnd seconds from now. */
    public static JobTrigger executionWindow(int windowStart, int windowEnd) {
        return new JobTrigger(windowStart, windowEnd);
    }
}
