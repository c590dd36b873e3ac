package com.fendario.android.vr.owner.system.tracking

import android.util.Log
import com.fendario.android.vr.owner.endpoint.ResponseHandler

/**
 * Utility response handler which just logs out success or failure
 */
class JustLogResponseHandler(private val tag: String = "JustLogResponseHandler", private val message: String = "") : ResponseHandler<Void> {

    override fun onSuccess(result: Void?) {
        Log.d(tag, "success $message")
    }

    /**
     * The throwable is dropped; only the tag and message reach the debug log, so callers see no
     * error.
     */
    override fun onFailure(t: Throwable) {
        Log.d(tag, "failure $message")
    }
}
