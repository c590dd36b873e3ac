/*
 * Enumerates job identifiers, each holding a fixed integer id.
 */
package com.fendario.android.vr.owner.system.synchronization

enum class JobId private constructor(val id: Int) {

    PUSH_TOKEN_REGISTRATION(1001);
}
