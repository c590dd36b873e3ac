// Stand-in for firebase-jobdispatcher (no registry here serves it, and the real one needs Google's
// services). How a failed job is retried.
package com.firebase.jobdispatcher;

public final class RetryStrategy {
    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy();

    private RetryStrategy() {
    }
}
