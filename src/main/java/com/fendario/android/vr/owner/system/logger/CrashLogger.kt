/*
 * Declares a logging contract for free-text messages, non-fatal exceptions with or without a
 * Context, and integer key values.
 */
package com.fendario.android.vr.owner.system.logger

import android.content.Context

interface CrashLogger {
    fun log(message: String)
    fun logException(nonFatalException: Throwable)
    fun logException(context: Context, nonFatalException: Throwable)
    fun setInt(key: String, intValue: Int)
}
