/*
 * Receives the outcome of a call: the thrown error, or the typed result.
 */
package com.fendario.android.vr.owner.endpoint;

public interface ResponseHandler<T> {
    void onFailure(Throwable t);
    void onSuccess(T obj);
}
