/*
 * Unchecked exception with a message and an optional cause, so callers need not declare it.
 */
package com.fendario.android.vr.owner.utils;

public class VRNonFatalException extends RuntimeException {

    public VRNonFatalException(final String message) {
        super(message);
    }

    public VRNonFatalException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
