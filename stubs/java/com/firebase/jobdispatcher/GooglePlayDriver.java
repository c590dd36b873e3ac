// Stand-in for firebase-jobdispatcher (no registry here serves it, and the real one needs Google's
// services). Scheduled jobs are kept by FirebaseJobDispatcher itself.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver implements Driver {
    public GooglePlayDriver(Context context) {
    }
}
