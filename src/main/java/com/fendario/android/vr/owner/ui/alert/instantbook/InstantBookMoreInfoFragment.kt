/*
 * Shows a single static Instant Book information screen with a title, five body paragraphs, two
 * subtitles, and accept and decline buttons. onCreate takes the hosting activity as the listener
 * and reads the content that newInstance stored in the arguments. onCreateView inflates the layout
 * and, when both the content and the body view exist, fills the texts and wires the buttons.
 * Accepting calls the listener's opt-in method and declining calls its opt-out method, with no
 * tracking.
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
import com.fendario.android.vr.owner.dto.alerts.InstantBookInformationScreen
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.ui.alert.AbstractNotificationFragment
import java.io.Serializable

class InstantBookMoreInfoFragment() : AbstractNotificationFragment() {

    interface OnSelectedListener {
        fun sendOptOutRequest(optOutReason: Int, feedback: String?, reasonSupplied: Boolean)
        fun sendOptInRequest()
        fun errorClose(tag: String)
    }

    /**
     * Set in onCreate from the hosting activity; it is not private, so other code can also replace
     * it.
     */
    lateinit var callBack: OnSelectedListener
    private var screenContent: InstantBookInformationScreen? = null
    private var headerLayout: ConstraintLayout? = null
    private var bodyLayout: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // The cast throws ClassCastException when the activity does not implement this
            // fragment's OnSelectedListener, even if it implements the identically shaped listener
            // of another Instant Book fragment.
            callBack = activity as OnSelectedListener
        } ?: run {
            Log.e("InstantBookMoreInfo", "Fragment started without an activity")
            dismiss()
        }

        // The key must match the one newInstance uses; a missing argument leaves screenContent
        // null.
        screenContent = arguments?.get("screenContent") as InstantBookInformationScreen?

        if (screenContent == null) {
            // When the content is missing, the listener is told to close and gets this class name
            // as the tag, and onCreateView then fills nothing.
            callBack.errorClose("InstantBookMoreInfoFragment")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = inflater.inflate(R.layout.fragment_instant_book_more_info, container, false)
        headerLayout = view?.findViewById(R.id.instant_book_header)
        bodyLayout = view?.findViewById(R.id.more_info_body)

        // The texts and buttons are only set when both the content and the body view are present.
        screenContent?.let { screenContent ->
            bodyLayout?.let {
                setFragmentContent(it, screenContent)
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setFragmentContent(contentView: LinearLayout, moreInfo: InstantBookInformationScreen) {

        // Set Title text in header
        headerLayout?.findViewById<TextView>(R.id.instant_book_title)?.text = moreInfo.title

        // Set Body text
        contentView.findViewById<TextView>(R.id.body1)?.text = moreInfo.body1
        contentView.findViewById<TextView>(R.id.body2)?.text = moreInfo.body2
        contentView.findViewById<TextView>(R.id.body3)?.text = moreInfo.body3
        contentView.findViewById<TextView>(R.id.body4)?.text = moreInfo.body4
        contentView.findViewById<TextView>(R.id.body5)?.text = moreInfo.body5
        contentView.findViewById<TextView>(R.id.subtitle1)?.text = moreInfo.subtitle1
        contentView.findViewById<TextView>(R.id.subtitle2)?.text = moreInfo.subtitle2

        // Set Button text
        contentView.findViewById<Button>(R.id.info_button_accept)?.text = localizer.localize(Translation.INSTANT_BOOK_TURN_ON)
        contentView.findViewById<Button>(R.id.info_button_decline)?.text = localizer.localize(Translation.NOT_NOW_ACTION)

        // Button Actions
        contentView.findViewById<Button>(R.id.info_button_accept)?.setOnClickListener {
            callBack.sendOptInRequest()
        }
        contentView.findViewById<Button>(R.id.info_button_decline)?.setOnClickListener {
            // Declining passes reason 0, no feedback and reasonSupplied true, unlike the fixed
            // values the learn-more screen sends.
            callBack.sendOptOutRequest(0, null, true)
        }
    }

    companion object {
        /**
         * Wraps the content in a Bundle for onCreate; passing anything other than an
         * InstantBookInformationScreen makes the cast there fail.
         */
        internal fun newInstance(screenContent: Serializable): InstantBookMoreInfoFragment {
            val fragment = InstantBookMoreInfoFragment()
            val args = Bundle()
            args.putSerializable("screenContent", screenContent)
            fragment.arguments = args
            return fragment
        }

    }

}
