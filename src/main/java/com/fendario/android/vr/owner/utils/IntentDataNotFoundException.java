/*
 * A non-fatal exception that logs its message as a warning when it is built, under either a fixed
 * tag or one the caller gives.
 */
package com.fendario.android.vr.owner.utils;

import android.util.Log;

public class IntentDataNotFoundException extends VRNonFatalException {

    public IntentDataNotFoundException(final String message) {
        super(message);
        Log.w("IntentDataNotFoundExcep", message);
    }

    public IntentDataNotFoundException(final String tag, final String message) {
        super(message);
        Log.w(tag, message);
    }
}
