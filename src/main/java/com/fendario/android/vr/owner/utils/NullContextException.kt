/*
 * A VRNonFatalException with a fixed message and an empty companion object.
 */
package com.fendario.android.vr.owner.utils

class NullContextException : VRNonFatalException("Unexpected null Context") {
    companion object
}
