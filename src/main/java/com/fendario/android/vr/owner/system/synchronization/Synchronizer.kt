package com.fendario.android.vr.owner.system.synchronization

import android.content.Context
import android.util.Log
import com.firebase.jobdispatcher.JobService
import com.fendario.android.vr.owner.model.VRSharedPreferences
import com.fendario.android.vr.owner.synchronization.SyncRegistry
import com.fendario.android.vr.owner.system.logger.CrashLogger
import com.fendario.android.vr.owner.system.synchronization.services.CheckinJob
import com.fendario.android.vr.owner.system.tracking.TrackingJobService
import java.util.concurrent.TimeUnit

/**
 * Ties app start-up and the recurring background jobs together: it runs the start-up services and
 * keeps the check-in and batch-tracking jobs scheduled.
 */
open class Synchronizer(private val context: Context,
                        private val sharedPreferences: VRSharedPreferences,
                        private val crashLogger: CrashLogger,
                        private val periodicJobScheduler: PeriodicJobScheduler,
                        private val startupServicesLauncher: StartupServicesLauncher) {

    /**
     * The recurring jobs, scheduled under their names. intervalSeconds is the period used while
     * the "QuickServices" debug preference is on.
     */
    enum class Job(val job: Class<out JobService>, val intervalSeconds: Int) {
        CHECK_IN(CheckinJob::class.java, DEBUG_JOB_SECONDS),
        BATCH_TRACKING(TrackingJobService::class.java, DEBUG_JOB_SECONDS)
    }

    /**
     * Runs the start-up services, then makes sure both recurring jobs are scheduled. A job already
     * scheduled (for example with the period of the last check-in response) is kept. Batch
     * tracking is only scheduled while a send period is stored, since a period of 0 means events
     * are sent at once.
     */
    fun executeStartupServices(syncRegistry: SyncRegistry) {
        startupServicesLauncher.runStartup(context, syncRegistry, sharedPreferences)

        periodicJobScheduler.startJob(context, crashLogger, Job.CHECK_IN, false,
                if (quickServices) Job.CHECK_IN.intervalSeconds else DEFAULT_CHECK_IN_SECONDS)

        val trackingSeconds = if (quickServices) Job.BATCH_TRACKING.intervalSeconds
                else (sharedPreferences.getLong("TrackingEventSendPeriod", 0) / 1000).toInt()
        if (trackingSeconds > 0) {
            periodicJobScheduler.startJob(context, crashLogger, Job.BATCH_TRACKING, false, trackingSeconds)
        }
        Log.d(TAG, "startup services executed")
    }

    /**
     * Schedules the job again with the given period in seconds, replacing the current schedule.
     */
    fun restartJob(job: Job, intervalSeconds: Int) {
        periodicJobScheduler.startJob(context, crashLogger, job, true, intervalSeconds)
    }

    fun cancel(job: Job) {
        periodicJobScheduler.cancel(context, job)
    }

    private val quickServices: Boolean
        get() = sharedPreferences.getBoolean("QuickServices", false)

    companion object {
        private const val TAG = "Synchronizer"

        /**
         * Period of the check-in job until a check-in response names one.
         */
        private val DEFAULT_CHECK_IN_SECONDS = TimeUnit.HOURS.toSeconds(24).toInt()

        /**
         * The period used for both jobs in QuickServices debug mode, as TrackingEventScheduler uses.
         */
        private const val DEBUG_JOB_SECONDS = 60
    }
}
