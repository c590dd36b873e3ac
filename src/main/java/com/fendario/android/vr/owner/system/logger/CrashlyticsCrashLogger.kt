/*
 * Implements CrashLogger by writing each call to logcat at debug level and then forwarding it to
 * Crashlytics.
 */
package com.fendario.android.vr.owner.system.logger

import android.content.Context
import android.util.Log
import com.crashlytics.android.Crashlytics

class CrashlyticsCrashLogger : CrashLogger {

    companion object {
        private var TAG = "CrashlyticsCrashLogger"
    }

    override fun log(message: String) {
        Log.d(TAG, message)
        Crashlytics.log(message)
    }

    override fun logException(nonFatalException: Throwable) {
        Log.d(TAG, "exception: ${nonFatalException.message}")
        Crashlytics.logException(nonFatalException)
    }

    /**
     * The Context is not used; this overload goes through the single-argument one, so both log
     * identically.
     */
    override fun logException(context: Context, nonFatalException: Throwable) {
        logException(nonFatalException)
    }

    override fun setInt(key: String, intValue: Int) {
        // The logcat line shows only the value, not the key.
        Log.d(TAG, "number: $intValue")
        Crashlytics.setInt(key, intValue)
    }
}
