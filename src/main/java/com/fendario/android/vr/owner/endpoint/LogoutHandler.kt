/*
 * Contract for ending a session, with a flag saying whether it is interactive.
 */
package com.fendario.android.vr.owner.endpoint

interface LogoutHandler {
    fun logout(interactive: Boolean)
}
