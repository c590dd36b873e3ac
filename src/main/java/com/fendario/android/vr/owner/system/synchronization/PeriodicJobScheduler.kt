/*
 * Schedules and cancels recurring Firebase JobDispatcher jobs through the Google Play driver.
 * startJob turns a Synchronizer.Job into a job that runs its service class, is tagged with its
 * name, lasts forever and needs any network; cancel removes it by that same name. Scheduling
 * failures are reported to the crash logger rather than thrown.
 */
package com.fendario.android.vr.owner.system.synchronization

import android.content.Context
import android.util.Log
import com.firebase.jobdispatcher.Constraint
import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.firebase.jobdispatcher.Lifetime
import com.firebase.jobdispatcher.RetryStrategy
import com.firebase.jobdispatcher.Trigger
import com.fendario.android.vr.owner.system.logger.CrashLogger
import com.fendario.android.vr.owner.utils.VRNonFatalException

/**
 * General use utility for scheduling jobs that need to happen on a regular basis but will still run even if the app is killed
 */
open class PeriodicJobScheduler {

    fun startJob(context: Context, crashLogger: CrashLogger, jobToRun: Synchronizer.Job, replace: Boolean, interval: Int) {

        // Each call builds a new dispatcher from the given context.
        val dispatcher = FirebaseJobDispatcher(GooglePlayDriver(context))

        // The trigger window runs from interval to twice interval seconds, so an interval of 600
        // gives a run between 600 and 1200 seconds later; when replace is false, an existing job
        // with the same tag is kept.
        val job = dispatcher.newJobBuilder()
                .setService(jobToRun.job)
                .setTag(jobToRun.name)
                .setReplaceCurrent(replace)
                .setLifetime(Lifetime.FOREVER)
                .setRecurring(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .setTrigger(Trigger.executionWindow(interval, interval * 2))
                .setConstraints(Constraint.ON_ANY_NETWORK).build()

        try {
            // mustSchedule throws instead of returning a result code; the failure is logged as
            // non-fatal and the method carries on.
            dispatcher.mustSchedule(job)
        } catch (e: FirebaseJobDispatcher.ScheduleFailedException) {
            crashLogger.logException(VRNonFatalException("unable to schedule tracking job", e))
        }

        // This is logged even when scheduling failed above.
        Log.d("PeriodicJobScheduler", "Scheduled a job " + jobToRun.name + " in sec: " + interval + " ")
    }

    fun cancel(context: Context, job: Synchronizer.Job) {
        // Only the name is used, so it must match the tag set in startJob.
        FirebaseJobDispatcher(GooglePlayDriver(context)).cancel(job.name)
    }

    companion object
}
