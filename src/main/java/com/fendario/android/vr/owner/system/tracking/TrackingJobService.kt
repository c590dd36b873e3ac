package com.fendario.android.vr.owner.system.tracking

import android.util.Log

import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import com.squareup.tape.FileException
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.system.logger.CrashLogger

import javax.inject.Inject

/**
 * Responsible for making tracking calls if there are any pending events.
 */

class TrackingJobService : JobService() {

    @Inject lateinit var trackingEventSender: TrackingEventSender
    @Inject lateinit var crashLogger: CrashLogger

    override fun onStartJob(params: JobParameters): Boolean {
        Log.d("TrackingJobService", "run tracking")
        try {
            // Injection happens inside try, so its exceptions are logged rather than thrown.
            MainComponentHolder.getInstance(this).inject(this)
            val started = trackingEventSender.onRunTask(applicationContext, object : TrackingJobResultCallback {
                override fun onSuccess(shouldCancel: Boolean) {
                    // Both outcomes finish the job without a reschedule. Any remaining events wait
                    // for the next scheduled run.
                    jobFinished(params, false)
                }

                override fun onFail() {
                    jobFinished(params, false)
                }
            })
            // True keeps the job open until jobFinished is called. When onRunTask returns false, the
            // callback is never invoked, so the job ends here.
            return started
        } catch (e: FileException) {
            crashLogger.logException(e)
        } catch (e: Exception) {
            crashLogger.logException(e)
        }

        // No work was started, so the job ends here.
        return false
    }

    /**
     * A stopped job is not rescheduled.
     */
    override fun onStopJob(job: JobParameters) = false

    companion object
}
