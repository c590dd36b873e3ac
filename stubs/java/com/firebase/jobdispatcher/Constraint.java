// Stand-in for firebase-jobdispatcher (no registry here serves it, and the real one needs Google's
// services). Conditions a job waits for.
package com.firebase.jobdispatcher;

public final class Constraint {
    public static final int ON_ANY_NETWORK = 2;

    private Constraint() {
    }
}
