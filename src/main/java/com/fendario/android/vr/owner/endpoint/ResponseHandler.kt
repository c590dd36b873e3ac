package com.fendario.android.vr.owner.endpoint

/**
 * Result callback: exactly one of onFailure or onSuccess carries the outcome.
 */
interface ResponseHandler<T> {
    fun onFailure(t: Throwable)
    fun onSuccess(obj: T)
}
