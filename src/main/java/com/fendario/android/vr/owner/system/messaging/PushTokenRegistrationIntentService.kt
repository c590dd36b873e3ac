/*
 * Fetches the Firebase instance ID token on a worker thread, stores it in shared preferences and
 * registers it with the server through VRSClient. onHandleIntent blocks on a CountDownLatch until
 * the asynchronous chain ends, so the intent finishes only after the server answers or a step
 * fails. The latch is held in a field so that sendRegistrationToServer, called from the Firebase
 * callback, can release it. The gcm_token_sent_to_server preference records the outcome.
 */
package com.fendario.android.vr.owner.system.messaging

import android.app.IntentService
import android.content.Intent
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.fendario.android.vr.owner.client.VRSClient
import com.fendario.android.vr.owner.endpoint.ResponseHandler
import com.fendario.android.vr.owner.model.VRSharedPreferences
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.system.logger.CrashLogger
import com.fendario.android.vr.owner.utils.IntentNotFoundException
import java.util.concurrent.CountDownLatch
import javax.inject.Inject

class PushTokenRegistrationIntentService : IntentService(tag) {
    companion object {
        private val tag = PushTokenRegistrationIntentService::class.simpleName?.take(23)
    }

    init {
        // With redelivery on, an intent whose onHandleIntent had not returned when the process
        // died is delivered again, so an interrupted registration is retried.
        setIntentRedelivery(true)
    }

    @Inject
    protected lateinit var vrsClient: VRSClient
    @Inject
    protected lateinit var sharedPreferences: VRSharedPreferences
    @Inject
    protected lateinit var crashLogger: CrashLogger

    /**
     * Latch of the registration in progress; it is set at the start of each onHandleIntent and
     * read by sendRegistrationToServer.
     */
    private var registrationDone: CountDownLatch? = null

    override fun onCreate() {
        super.onCreate()
        MainComponentHolder.getInstance(this).inject(this)
    }

    override fun onHandleIntent(intent: Intent?) {
        // A null intent is reported through the Context overload of CrashLogger, and nothing is
        // registered.
        if (intent == null) {
            crashLogger.logException(this, IntentNotFoundException())
            return
        }
        // With a count of one, a single countDown from whichever branch ends the chain releases
        // the await below.
        val done = CountDownLatch(1)
        registrationDone = done
        // Task listeners added without an executor run on the main thread, so this callback does
        // not need the worker thread that waits below.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
            override fun onComplete(task: Task<InstanceIdResult>) {
                if (task.isSuccessful && task.result != null) {
                    val result = task.result
                    if (result != null) {
                        // The token is saved before the server call, so it is kept even if
                        // registration fails.
                        sharedPreferences.putString("gcm_token", result.token)
                        sendRegistrationToServer(result.token)
                        Log.d(tag, "Push token received")
                    }
                    // When a result exists, the server callback releases the latch instead of this
                    // line.
                    if (result == null) done.countDown()
                    return
                }
                // Reached when the token fetch failed; the sent flag is cleared and the latch is
                // released.
                sharedPreferences.putBoolean("gcm_token_sent_to_server", false)
                Log.w(tag, "getInstanceId failed", task.exception)
                done.countDown()
            }
        })
        // Blocks the worker thread until one of the countDown calls above or in
        // sendRegistrationToServer runs.
        done.await()
    }

    private fun sendRegistrationToServer(token: String) {
        Log.d(tag, "Registering token with the server")
        // Captured once, so both server callbacks release this run's latch even if the field is
        // replaced later.
        val done = registrationDone
        vrsClient.registerToken(token, object : ResponseHandler<Void> {
            override fun onSuccess(r: Void?) {
                sharedPreferences.putBoolean("gcm_token_sent_to_server", true)
                Log.d(tag, "Successfully saved push token to server")
                done?.countDown()
            }

            override fun onFailure(t: Throwable) {
                sharedPreferences.putBoolean("gcm_token_sent_to_server", false)
                Log.e(tag, "Failed to save push token to server")
                done?.countDown()
            }
        })

    }
}
