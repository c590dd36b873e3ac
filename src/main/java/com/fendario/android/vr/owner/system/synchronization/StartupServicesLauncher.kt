/*
 * Runs the startup steps in order: it starts the navigation service, sets the notification check
 * flag in the sync registry, then records the app version code in preferences.
 */
package com.fendario.android.vr.owner.system.synchronization

import android.content.Context
import android.content.Intent
import android.util.Log
import com.fendario.android.vr.owner.model.VRSharedPreferences
import com.fendario.android.vr.owner.synchronization.SyncRegistry
import com.fendario.android.vr.owner.system.synchronization.services.NavigationIntentService

/**
 * Startup Service starts required services for correct functioning of VR.
 */
class StartupServicesLauncher {

    fun runStartup(context: Context, syncRegistry: SyncRegistry, sharedPreferences: VRSharedPreferences) {
        Log.d(TAG, "start nav service")
        context.startService(Intent(context, NavigationIntentService::class.java))

        syncRegistry.setState(SyncRegistry.Type.CHECK_NOTIFICATIONS, true)

        // check for upgrade
        checkForAppUpgrade(sharedPreferences)
    }

    fun checkForAppUpgrade(sharedPreferences: VRSharedPreferences) {
        // -1 stands for no stored value, so a first run also counts as a change.
        val lastVersionCode = sharedPreferences.getInt("APP VERSION", -1)
        // Any stored code other than 3483, older or newer, is logged and overwritten, so later
        // calls log nothing.
        if (lastVersionCode != 3483) {
            Log.d(TAG, "app upgraded from 3483 " + lastVersionCode)
            sharedPreferences.putInt("APP VERSION", 3483)
        }
    }

    companion object {
        private var TAG = "StartupServices"
    }
}
