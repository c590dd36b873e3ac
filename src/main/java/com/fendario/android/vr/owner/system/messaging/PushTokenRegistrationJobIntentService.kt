/*
 * Runs the same token registration as the IntentService variant, but as JobIntentService work, the
 * path used from Android O on. Callers go through enqueueWork. onHandleWork then fetches the
 * Firebase instance ID token, saves it, sends it to the server and blocks on a CountDownLatch
 * until the chain ends. The latch lives in a field so sendRegistrationToServer can release it from
 * the server callbacks, and the job stays active until that await returns.
 */
package com.fendario.android.vr.owner.system.messaging

import android.content.Context
import android.content.Intent
import android.support.v4.app.JobIntentService
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.fendario.android.vr.owner.client.VRSClient
import com.fendario.android.vr.owner.endpoint.ResponseHandler
import com.fendario.android.vr.owner.model.VRSharedPreferences
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.system.synchronization.JobId
import java.util.concurrent.CountDownLatch
import javax.inject.Inject

class PushTokenRegistrationJobIntentService : JobIntentService() {

    companion object {
        private val tag = PushTokenRegistrationJobIntentService::class.simpleName?.take(23)

        @JvmStatic
        fun enqueueWork(context: Context, work: Intent) {
            // JobIntentService requires every enqueue for one service class to use the same job
            // ID, here taken from JobId.PUSH_TOKEN_REGISTRATION.
            JobIntentService.enqueueWork(context, PushTokenRegistrationJobIntentService::class.java, JobId.PUSH_TOKEN_REGISTRATION.id, work)
        }
    }

    @Inject
    protected lateinit var vrsClient: VRSClient
    @Inject
    protected lateinit var sharedPreferences: VRSharedPreferences

    /**
     * Latch of the work item in progress; it is replaced at the start of each onHandleWork.
     */
    private var registrationDone: CountDownLatch? = null

    override fun onCreate() {
        super.onCreate()
        // Injection must happen before onHandleWork, which reads both lateinit fields.
        MainComponentHolder.getInstance(this).inject(this)
    }

    override fun onHandleWork(intent: Intent) {
        // Runs on a background thread that takes work one item at a time, so blocking here holds
        // only this service's queue.
        val done = CountDownLatch(1)
        registrationDone = done
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
            override fun onComplete(task: Task<InstanceIdResult>) {
                // The && short-circuits, so task.result is read only on a successful task; reading
                // it after a failure would throw.
                if (task.isSuccessful && task.result != null) {
                    val result = task.result
                    if (result != null) {
                        // The token is stored before registering, so it survives a failed server
                        // call.
                        sharedPreferences.putString("gcm_token", result.token)
                        sendRegistrationToServer(result.token)
                        Log.d(tag, "Push token received")
                    }
                    // With a result, release is left to onSuccess or onFailure in
                    // sendRegistrationToServer.
                    if (result == null) done.countDown()
                    return
                }
                // On the failure path the sent flag is cleared, so it does not report a
                // registration that did not happen, and then the latch is released.
                sharedPreferences.putBoolean("gcm_token_sent_to_server", false)
                Log.w(tag, "getInstanceId failed", task.exception)
                done.countDown()
            }
        })
        // If this returned early, the work would finish and the job could end before the server
        // answered.
        done.await()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs when the service is torn down, after onHandleWork has waited for the server
        // callback.
        Log.d(tag, "Push token registration job service completed")
    }

    private fun sendRegistrationToServer(token: String) {
        Log.d(tag, "Registering token with the server")
        // Read once into a local, so each callback counts down the latch that was current when the
        // request was sent.
        val done = registrationDone
        vrsClient.registerToken(token, object : ResponseHandler<Void> {
            override fun onSuccess(r: Void?) {
                // Only a server success sets the flag to true; each failure branch in this class
                // writes false.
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
