/*
 * Shows a localized thank-you message after a spam report succeeds, with a single button that
 * closes it. Dependencies are injected at the start of onCreateDialog, so localizer is ready when
 * the texts are looked up. Without an activity, the superclass dialog is returned.
 */
package com.fendario.android.vr.owner.ui.conversation.spam

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog

import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.localization.Localizer
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder

open class SpamReasonThankYouDialogFragment : DialogFragment() {

    lateinit var localizer: Localizer

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        MainComponentHolder.getInstance(activity).inject(this)
        activity?.let { activity ->
            val builder = AlertDialog.Builder(activity, R.style.GenericAlertDialog)
            builder.setTitle(localizer.localize(Translation.SPAM_THANK_YOU_TITLE))
                    .setMessage(localizer.localize(Translation.SPAM_THANK_YOU_MESSAGE))
                    .setNegativeButton(localizer.localize(Translation.GENERIC_CLOSE)) {
                        // Cancels through the fragment's own dialog rather than through the di
                        // argument passed to the listener.
                        di: DialogInterface, i: Int -> this@SpamReasonThankYouDialogFragment
                    .getDialog().cancel()
                    }
            return builder.create()
        }?: return super.onCreateDialog(savedInstanceState)
    }

}
