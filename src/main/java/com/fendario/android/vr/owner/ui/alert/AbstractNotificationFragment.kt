/*
 * Base dialog fragment for notifications whose host activity implements CallbackListener. It
 * injects a tracker and localizer and sends back presses inside the dialog to the host activity.
 * It also reports its own dismissal so the host can decide whether to finish.
 */
package com.fendario.android.vr.owner.ui.alert

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment

import com.fendario.android.vr.owner.localization.Localizer
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.utils.tracking.Tracker

import javax.inject.Inject

abstract class AbstractNotificationFragment : DialogFragment() {
    private lateinit var callBack: CallbackListener
    @Inject internal lateinit var tracker: Tracker
    @Inject internal lateinit var localizer: Localizer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MainComponentHolder.getInstance(activity).inject(this)
        // The host activity must implement CallbackListener, otherwise this cast throws.
        callBack = activity as CallbackListener
    }

    /**
     * page, category and action are resource ids passed to trackRes; without an attached activity
     * nothing is tracked.
     */
    internal fun trackButton(page: Int, category: Int, action: Int, label: String? = null) {
        val activity = activity ?: return
        tracker.trackRes(activity, page, category, action, label)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(activity, theme) {
            /**
             * Routing back to the activity lets the host's fragment stack decide what back does.
             */
            override fun onBackPressed() {
                this@AbstractNotificationFragment.activity?.onBackPressed()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Always asks for the activity to close; the host finishes only if this is its current
        // fragment.
        callBack.closeFragment(this, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface CallbackListener {
        fun closeFragment(dismissedFragment: AbstractNotificationFragment, shouldCloseActivity: Boolean)
    }
}
