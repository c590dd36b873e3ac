// Stand-in for Firebase's instance id (push token) service: the real library needs Google's
// services, which neither the build nor tests have. The token is a random value kept in memory
// until deleteInstanceId() is called.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** A completed task holding the current token, issuing a new one when none is kept. */
    public Task<InstanceIdResult> getInstanceId() {
        synchronized (FirebaseInstanceId.class) {
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
            }
            return Task.forResult(new InstanceIdResult(token));
        }
    }

    /** Drops the current token; the next getInstanceId() issues a new one. */
    public void deleteInstanceId() throws IOException {
        synchronized (FirebaseInstanceId.class) {
            token = null;
        }
    }
}
