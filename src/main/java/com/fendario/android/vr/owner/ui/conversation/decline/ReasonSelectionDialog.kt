/*
 * Shows the decline reasons as a single-choice list in a dialog with OK and Cancel, for a
 * DeclineActivity host. setArguments stores the reasons and any prior choice in the fragment's
 * arguments, and onCreateDialog injects the localizer, reads them back and builds the AlertDialog.
 * Tapping a row updates dialogSelectedReason and dialogSelectedReasonIndex. OK hands the reason at
 * that index to the activity's onReasonSelection. When the dialog is dismissed and the activity
 * still has no selectedReason, onDismiss tracks a cancel and finishes the activity with
 * RESULT_CANCELED.
 */
package com.fendario.android.vr.owner.ui.conversation.decline

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog

import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.conversation.DeclineReason
import com.fendario.android.vr.owner.localization.Localizer
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder

import java.util.ArrayList
import javax.inject.Inject

class ReasonSelectionDialog : DialogFragment() {

    @Inject
    lateinit var localizer: Localizer

    // The hosting decline activity.
    private var parent: DeclineActivity? = null

    // Reasons shown in the Dialog and the current choice.
    private var selectedReason: DeclineReason? = null
    private var dialogAvailableReasons: MutableList<DeclineReason> = mutableListOf()
    private var dialogSelectedReason: DeclineReason? = null
    /**
     * -1 means no row is chosen. The OK button and setSingleChoiceItems both rely on this value.
     */
    private var dialogSelectedReasonIndex = -1

    /**
     * Set More Arguments to hand down to the Dialog
     *
     * @param reasons the decline reasons to choose from
     */
    fun setArguments(reasons: ArrayList<DeclineReason>, selectedReason: DeclineReason?): ReasonSelectionDialog {
        // Kept in the fragment's arguments, so a dialog that the system rebuilds after a rotation
        // or a process restart still lists them.
        arguments = Bundle().apply {
            putSerializable("reasons", reasons)
            // May be null, which leaves every row unchecked.
            putSerializable("selected_reason", selectedReason)
        }
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Must run before the builder calls below, since they all read the localizer.
        MainComponentHolder.getInstance(activity).inject(this)
        @Suppress("UNCHECKED_CAST")
        this.dialogAvailableReasons = arguments?.getSerializable("reasons") as ArrayList<DeclineReason>
        this.dialogSelectedReason = arguments?.getSerializable("selected_reason") as DeclineReason?

        val dialogParent = activity

        // With no host activity, the base dialog is returned, with no title, buttons or reason
        // list.
        if (dialogParent != null) {
            val builder = AlertDialog.Builder(dialogParent, R.style.ReasonSelectionDialog)
            // Build the Dialog
            builder.setTitle(localizer.localize(Translation.DECLINE_REASON_TITLE))
            addOkButtonToDialog(builder)
            addCancelButtonToDialog(builder)
            addDeclineReasonsToDialog(builder)
            return builder.create()
        } else {
            return super.onCreateDialog(savedInstanceState)
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)

        // Runs after every dismissal, including the automatic one after OK or Cancel. The activity
        // survives only if its selectedReason is already set by then.
        val activity = activity as DeclineActivity?
        if (activity != null && activity.selectedReason == null) {
            // Only cancel the decline when no reason has been selected
            (getActivity() as DeclineActivity).trackCancel()
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }

    override fun onAttach(context: Context?) {
        if (context is DeclineActivity) {
            this.parent = context
        }
        super.onAttach(context)
    }

    private fun addOkButtonToDialog(alertDialogBuilder: AlertDialog.Builder) {
        // set the positive (yes) button
        alertDialogBuilder.setPositiveButton(localizer.localize(Translation.GENERIC_OK), DialogInterface.OnClickListener { dialog, which ->
            if (dialogSelectedReason == null || dialogSelectedReasonIndex == -1) {
                // OK with nothing picked does nothing here, but the dialog still closes and
                // onDismiss then cancels the decline.
                return@OnClickListener
            }

            val selectedDeclineReason = dialogAvailableReasons[dialogSelectedReasonIndex]
            (getActivity() as DeclineActivity).onReasonSelection(selectedDeclineReason)
        })
    }

    private fun addCancelButtonToDialog(alertDialogBuilder: AlertDialog.Builder) {
        alertDialogBuilder.setNegativeButton(localizer.localize(Translation.GENERIC_CANCEL), DialogInterface.OnClickListener { dialog, which -> dismiss() })
    }

    private fun addDeclineReasonsToDialog(alertDialogBuilder: AlertDialog.Builder) {
        val reasonLabels = arrayOfNulls<CharSequence>(dialogAvailableReasons.size)

        // Matches by the reason field, not by object identity. For example, reasons A, B, C with a
        // prior choice whose reason equals B's give index 1, so B is preselected. With no match
        // the index stays -1.
        for (i in dialogAvailableReasons.indices) {
            reasonLabels[i] = dialogAvailableReasons[i].label
            if (dialogSelectedReason != null && dialogSelectedReason!!.reason == dialogAvailableReasons[i].reason) {
                dialogSelectedReasonIndex = i
            }
        }

        alertDialogBuilder.setSingleChoiceItems(reasonLabels, dialogSelectedReasonIndex, DialogInterface.OnClickListener { dialog, clickedIndex ->
            dialogSelectedReasonIndex = clickedIndex
            dialogSelectedReason = dialogAvailableReasons[clickedIndex]
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG = "ReasonSelection"
    }
}
