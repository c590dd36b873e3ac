// Stand-in for firebase-jobdispatcher (no registry here serves it, and the real one needs Google's
// services). How long a scheduled job lasts.
package com.firebase.jobdispatcher;

public final class Lifetime {
    public static final int FOREVER = 2;

    private Lifetime() {
    }
}
