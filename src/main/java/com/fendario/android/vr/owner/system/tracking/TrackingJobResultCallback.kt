/*
 * Reports the outcome of an upload started by onRunTask.
 */
package com.fendario.android.vr.owner.system.tracking

interface TrackingJobResultCallback {
    fun onSuccess(shouldCancel: Boolean)
    fun onFail()
}
