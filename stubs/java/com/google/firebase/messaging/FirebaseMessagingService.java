// Stand-in for Firebase Cloud Messaging's service base class: the real library needs Google's
// services (an initialised Firebase app and Play services), which neither the build nor tests have.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Base of the app's push listener; subclasses override the callbacks below. */
public class FirebaseMessagingService extends Service {

    /** Called with each push message delivered to the app. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when a new push token has been issued for this installation. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
