/*
 * Runs a check-in as a JobDispatcher job. On start it injects its dependencies, builds the
 * check-in request and sends it with a CheckInResponseHandler, whose callback tells the dispatcher
 * that the work is over. Returning true keeps the job open until that callback calls jobFinished.
 */
package com.fendario.android.vr.owner.system.synchronization.services

import android.util.Log
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import com.fendario.android.vr.owner.client.VRSClient
import com.fendario.android.vr.owner.system.application.VRContext
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.system.logger.CrashLogger
import com.fendario.android.vr.owner.system.synchronization.Synchronizer
import com.fendario.android.vr.owner.utils.FeatureManager
import com.fendario.android.vr.owner.model.VRSharedPreferences
import javax.inject.Inject

class CheckinJob : JobService() {

    @Inject
    lateinit var vrsClient: VRSClient

    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var synchronizer: Synchronizer

    @Inject
    lateinit var vrContext: VRContext

    @Inject
    lateinit var sharedPreferences: VRSharedPreferences

    @Inject
    lateinit var crashLogger: CrashLogger


    override fun onStartJob(parameters: JobParameters): Boolean {
        Log.d("CheckinJob", "started CheckinJob")
        try {
            // Injection must come first; every lateinit field is unset until this call.
            MainComponentHolder.getInstance(this).inject(this)

            val context = applicationContext

            val request = CheckInIntentService.buildCheckinApiRequest(context, featureManager, sharedPreferences)

            val runAfterSuccessOrFailure = Runnable {
                Log.d("CheckinJob", "finished CheckinJob")
                // false asks the dispatcher not to retry this run, whether the check-in succeeded
                // or failed.
                jobFinished(parameters, false)
            }
            vrsClient.sendCheckIn(request,
                    CheckInResponseHandler(featureManager = featureManager,
                            synchronizer = synchronizer,
                            sharedPreferences = sharedPreferences,
                            runAfterSuccessOrFailure = runAfterSuccessOrFailure))

        } catch (e: Exception) {
            // An exception from injection or request building is logged and the job ends here
            // without a retry.
            crashLogger.logException(e)
            return false
        }

        // true keeps the job active until jobFinished runs from the handler's callback.
        return true
    }

    override fun onStopJob(parameters: JobParameters): Boolean {
        // false means that a run stopped by the system is not retried.
        return false
    }

    companion object
}
