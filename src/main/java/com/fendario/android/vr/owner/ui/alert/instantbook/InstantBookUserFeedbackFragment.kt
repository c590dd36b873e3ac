/*
 * Shows a notification screen where the user types free-text feedback for instant booking and
 * sends it to the host activity. newInstance stores the screen content in the arguments bundle,
 * and onCreate reads it back and binds the host activity as the callback. onCreateView inflates
 * the layout and fills it through setFragmentContent. The send button passes the typed text to
 * sendOptOutRequest, and a TextWatcher keeps a remaining-characters counter in step with a
 * 500-character cap.
 */
package com.fendario.android.vr.owner.ui.alert.instantbook

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.alerts.InstantBookUserFeedbackScreen
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.ui.alert.AbstractNotificationFragment
import java.io.Serializable

class InstantBookUserFeedbackFragment : AbstractNotificationFragment() {

    /**
     * Set in onCreate by casting the host activity, so the activity must implement
     * OnSelectedListener.
     */
    private lateinit var callBack: OnSelectedListener

    private var screenContent: InstantBookUserFeedbackScreen? = null

    private var userText: EditText? = null

    private var headerLayout: ConstraintLayout? = null

    private var bodyLayout: RelativeLayout? = null

    /**
     * One limit shared by the length filter, the starting counter text and the remaining-count
     * arithmetic.
     */
    val maxLength = 500

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (activity != null) {
            callBack = activity as OnSelectedListener
        } else {
            Log.e("InstantBookUserFeedback", "Fragment started without an activity")
            dismiss()
        }
        // Reads the key that newInstance writes; if the arguments are absent or lack the key, this
        // is null and errorClose is called with this class's tag.
        screenContent = arguments?.get("screenContent") as InstantBookUserFeedbackScreen?
        if (screenContent == null) callBack.errorClose("InstantBookUserFeedbackFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_instant_book_user_feedback, container, false)
        headerLayout = v?.findViewById(R.id.instant_book_header)
        bodyLayout = v?.findViewById(R.id.instant_book_input_body)
        userText = v?.findViewById(R.id.editText)
        // Content is bound only when screen content exists and all looked-up views were found;
        // otherwise the layout is returned unfilled.
        if (screenContent != null && bodyLayout != null && userText !=null) {
            setFragmentContent(bodyLayout as RelativeLayout, screenContent as InstantBookUserFeedbackScreen, userText as EditText)
        }
        return v
    }

    private fun setFragmentContent(bodyLayout: RelativeLayout, screenContent: InstantBookUserFeedbackScreen, userText: EditText) {
        headerLayout?.findViewById<TextView>(R.id.instant_book_title)?.text = screenContent.title
        bodyLayout.findViewById<TextView>(R.id.body1)?.text = screenContent.body1
        bodyLayout.findViewById<Button>(R.id.button1)?.text = localizer.localize(Translation.SEND_ACTION)
        // The counter starts at the full limit because the field is empty when first shown.
        bodyLayout.findViewById<TextView>(R.id.textCounter)?.text = maxLength.toString()
        bodyLayout.findViewById<Button>(R.id.button1)?.setOnClickListener {
            // The text is read at click time, so it may be empty; it is still sent under the
            // user-feedback reason with reasonSupplied true.
            val feedback = userText.text.toString()
            callBack.sendOptOutRequest(InstantBookDeclineReasonsAdapter.USER_FEEDBACK_REASON, feedback, true)
        }
        userText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Shows how many characters are still left
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // For example, after 20 characters the counter shows 480; the length filter keeps
                // it at zero or above.
                bodyLayout.findViewById<TextView>(R.id.textCounter)?.text = (maxLength - userText.length()).toString()
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // Longer input, including pasted text, is cut at maxLength characters.
        userText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The "screenContent" key must match the one onCreate reads and casts back to
         * InstantBookUserFeedbackScreen.
         */
        internal fun newInstance(screenContent: Serializable): InstantBookUserFeedbackFragment {
            val fragment = InstantBookUserFeedbackFragment()
            val args = Bundle()
            args.putSerializable("screenContent", screenContent)
            fragment.arguments = args
            return fragment
        }
    }

    interface OnSelectedListener {
        fun sendOptOutRequest(reason: Int, feedback: String?, reasonSupplied: Boolean)
        fun errorClose(tag: String)
    }
}
