/*
 * A VRNonFatalException with a fixed message and an empty companion object.
 */
package com.fendario.android.vr.owner.utils

class IntentNotFoundException : VRNonFatalException("Intent expected but not found"){
    companion object
}
