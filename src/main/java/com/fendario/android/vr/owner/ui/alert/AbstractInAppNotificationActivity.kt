/*
 * Base activity that shows notification dialog fragments one at a time. Subclasses fill
 * notificationFragments, keyed by string id. startFragmentFromMap closes the current fragment and
 * shows the next one, and can push the old id on a stack so that back returns to it. onBackPressed
 * pops that stack, or finishes when it is empty. Fragments report dismissals through
 * closeFragment, and finish removes every fragment. It also injects shared services and shows
 * error toasts.
 */
package com.fendario.android.vr.owner.ui.alert

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

import com.crashlytics.android.Crashlytics
import com.fendario.android.vr.owner.BuildConfig
import com.fendario.android.vr.owner.client.VRSClient
import com.fendario.android.vr.owner.localization.Localizer
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.application.VRContext
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.utils.FeatureManager
import com.fendario.android.vr.owner.utils.tracking.Tracker

import java.util.Stack

import javax.inject.Inject

abstract class AbstractInAppNotificationActivity : AppCompatActivity(), AbstractNotificationFragment.CallbackListener {
    /**
     * A linked map, so entries keep their insertion order.
     */
    protected val notificationFragments: MutableMap<String, AbstractNotificationFragment> = linkedMapOf()

    /**
     * Ids of fragments to return to on back, with the most recent on top.
     */
    private var fragmentStack = Stack<String>()
    private var currentFragmentId: String? = null

    @Inject protected lateinit var tracker: Tracker
    @Inject protected lateinit var vrsClient: VRSClient
    @Inject protected lateinit var localizer: Localizer
    @Inject protected lateinit var vrContext: VRContext
    @Inject protected lateinit var featureManager: FeatureManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainComponentHolder.getInstance(this).inject(this)
    }

    protected fun startFragmentFromMap(fragmentId: String, canGoBack: Boolean) {
        // An id not in the map is ignored, and the current fragment and stack stay unchanged.
        val fragment = notificationFragments[fragmentId] ?: return

        val currentFragmentId = this.currentFragmentId
        if (currentFragmentId != null) {
            val currentFragment = notificationFragments[currentFragmentId]
            if (currentFragment != null) {
                closeFragment(currentFragment, false)
            }

            // Example: show A, then B with canGoBack true, so the stack is [A] and back returns to
            // A; showing C with canGoBack false instead clears the stack, so back from C finishes
            // the activity.
            if (canGoBack) {
                fragmentStack.push(currentFragmentId)
            } else {
                fragmentStack = Stack()
            }
        }

        this.currentFragmentId = fragmentId
        fragment.show(supportFragmentManager, fragmentId)
    }

    override fun onBackPressed() {
        // With an empty history, back leaves the activity even while a fragment is showing.
        if (fragmentStack.isEmpty()) {
            finish()
        } else {
            val currentFragmentId = this.currentFragmentId
            if (currentFragmentId != null) {
                val currentFragment: AbstractNotificationFragment? = notificationFragments.get(currentFragmentId)
                if (currentFragment != null) {
                    closeFragment(currentFragment, false)
                }
            }

            // The current id is replaced by the popped one before showing it, so a later dismissal
            // of the closed fragment no longer matches the current id.
            val nextFragment = fragmentStack.pop()
            this.currentFragmentId = nextFragment

            val nextFragmentView = notificationFragments.get(nextFragment)
            if (nextFragmentView != null) {
                nextFragmentView.show(supportFragmentManager, nextFragment)
            }
        }
    }

    override fun closeFragment(dismissedFragment: AbstractNotificationFragment, shouldCloseActivity: Boolean) {
        val currentFragmentId = this.currentFragmentId

        // Only a dismissal of the fragment recorded as current can finish the activity; closing
        // with false just dismisses the given fragment.
        if (shouldCloseActivity && dismissedFragment == notificationFragments.get(currentFragmentId)) {
            finish()
        } else {
            dismissedFragment.dismiss()
        }
    }

    override fun finish() {
        super.finish()

        // Removal uses commitAllowingStateLoss, which does not throw when the activity state has
        // already been saved.
        for (fragment in supportFragmentManager.fragments) {
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    // Common error handling
    fun showErrorToast() {
        val message = localizer.localize(Translation.ERROR_GENERIC)
        // Wraps the generic localized text in an exception so it goes through the same logging and
        // toast path.
        showErrorToast(Exception(message))
    }

    fun showErrorToast(exception: Throwable?) {
        Crashlytics.logException(exception)

        // Debug builds show the raw exception message; other builds, or a null exception, show the
        // generic localized error.
        val message: String? = if (BuildConfig.DEBUG_MODE && exception != null) exception.message else localizer.localize(Translation.ERROR_GENERIC)

        val toast = Toast.makeText(baseContext, message, Toast.LENGTH_LONG)
        toast.show()
    }

    companion object {
    }
}
