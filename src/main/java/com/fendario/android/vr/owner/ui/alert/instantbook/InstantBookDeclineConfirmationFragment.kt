/*
 * Modal fragment that reads its screen content from the arguments newInstance sets, fills in a
 * title, one body text and a localized close button, and reports back through the hosting
 * activity, which must implement OnSelectedListener. onCreate resolves the listener and the
 * content before onCreateView fills the views. Missing content triggers errorClose with the
 * fragment's class name, and the close button logs a tracking event before calling close.
 */
package com.fendario.android.vr.owner.ui.alert.instantbook

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.alerts.InstantBookDeclineConfirmationScreen
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.ui.alert.AbstractNotificationFragment
import java.io.Serializable

/**
 * Shown once a decline with a reason was sent; its only button closes the modal.
 */
class InstantBookDeclineConfirmationFragment : AbstractNotificationFragment() {

    interface OnSelectedListener {
        fun close()
        fun errorClose(tag: String)
    }

    /**
     * lateinit: it stays unset when onCreate finds no activity, and reading it then throws.
     */
    private lateinit var callBack: OnSelectedListener
    private var screenContent: InstantBookDeclineConfirmationScreen? = null
    private var headerLayout: ConstraintLayout? = null
    private var bodyLayout: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException when the host activity does not implement
        // OnSelectedListener.
        activity?.let {
            callBack = activity as OnSelectedListener
        } ?: run {
            Log.e("InstantBookDecline", "Fragment started without an activity")
            dismiss()
        }

        // The cast to a nullable type yields null when the key is absent, but a value of another
        // type throws ClassCastException.
        screenContent = arguments?.get("screenContent") as InstantBookDeclineConfirmationScreen?

        if (screenContent == null) {
            callBack.errorClose("InstantBookDeclineConfirmationFragment")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = inflater.inflate(R.layout.fragment_instant_book_decline_confirmation, container, false)
        headerLayout = view?.findViewById(R.id.instant_book_header)
        bodyLayout = view?.findViewById(R.id.decline_body)

        // With no content, the inflated layout is returned with its views left unfilled.
        screenContent?.let { screenContent ->
            bodyLayout?.let {
                setFragmentContent(it, screenContent)
            }
        }
        return view
    }

    private fun setFragmentContent(contentView: LinearLayout, declineConfirmation: InstantBookDeclineConfirmationScreen) {
        headerLayout?.findViewById<TextView>(R.id.instant_book_title)?.text = declineConfirmation.title
        contentView.findViewById<TextView>(R.id.body1)?.text = declineConfirmation.body1

        // Both lookups are null-safe, so a layout without this button gets no text and no
        // listener, and close cannot be reached from here.
        contentView.findViewById<Button>(R.id.decline_button_close)?.text = localizer.localize(Translation.GENERIC_CLOSE)
        contentView.findViewById<Button>(R.id.decline_button_close)?.setOnClickListener {
            trackButton(R.string.tl_alerts, R.string.ren_586_ib_notifs, R.string.ib_decline_close)
            callBack.close()
        }
    }

    companion object {
        /**
         * Stores the content under "screenContent", which is the key onCreate reads back.
         */
        internal fun newInstance(screenContent: Serializable): InstantBookDeclineConfirmationFragment {
            val fragment = InstantBookDeclineConfirmationFragment()
            val args = Bundle()
            // putSerializable keeps the content across fragment re-creation, since the arguments
            // bundle is restored with the fragment.
            args.putSerializable("screenContent", screenContent)
            fragment.arguments = args
            return fragment
        }
    }
}
