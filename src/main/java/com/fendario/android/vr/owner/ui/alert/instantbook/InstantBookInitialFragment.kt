/*
 * Shows the first step of the instant book modal from an InstantBookInitialScreen passed in the
 * fragment arguments, and turns each button tap into a tracked call on the host activity, which
 * must implement OnSelectedListener. onCreate binds the host and reads the content, then
 * onCreateView inflates the layout and fills it through setFragmentContent, so no tap reaches the
 * listener before both have run. Turning instant book on goes straight to sendOptInRequest; learn
 * more, more info and not now each ask the host to show another step with back navigation allowed.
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
import com.fendario.android.vr.owner.dto.alerts.InstantBookInitialScreen
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.ui.alert.AbstractNotificationFragment
import java.io.Serializable

/**
 * First screen of the instant book modal: turn instant book on, or go on to learn more, more
 * information, or the reasons for saying no.
 */
class InstantBookInitialFragment : AbstractNotificationFragment() {

    /**
     * Implemented by the host activity; onCreate casts the activity to it, so a host without it
     * fails there with a cast error.
     */
    interface OnSelectedListener {
        fun sendOptInRequest()
        fun startFragment(fragment: InstantBookFragments, canGoBack: Boolean)
        fun errorClose(tag: String)
    }

    private lateinit var callBack: OnSelectedListener
    /**
     * Null until onCreate reads the arguments, and stays null when they carry no content, in which
     * case onCreateView leaves the layout unfilled.
     */
    private var screenContent: InstantBookInitialScreen? = null
    private var headerLayout: ConstraintLayout? = null
    private var bodyLayout: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an activity there is no listener to bind, so the fragment dismisses itself
        // instead.
        activity?.let {
            callBack = activity as OnSelectedListener
        } ?: run {
            Log.e("InstantBookInitial", "Fragment started without an activity")
            dismiss()
        }

        // The key matches the one newInstance writes; a missing bundle or key yields null through
        // the safe call and nullable cast rather than throwing.
        screenContent = arguments?.get("screenContent") as InstantBookInitialScreen?

        if (screenContent == null) {
            callBack.errorClose("InstantBookInitialFragment")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = inflater.inflate(R.layout.fragment_instant_book_initial, container, false)
        headerLayout = view?.findViewById(R.id.instant_book_header)
        bodyLayout = view?.findViewById(R.id.initial_body)

        // Filling needs both the content and the body container; if either is missing the inflated
        // layout is returned as it is.
        screenContent?.let { screenContent ->
            bodyLayout?.let {
                setFragmentContent(it, screenContent)
            }
        }
        return view
    }

    private fun setFragmentContent(contentView: LinearLayout, initial: InstantBookInitialScreen) {
        // The title and the more-info link sit in the header, outside contentView, so they are
        // looked up through headerLayout.
        headerLayout?.findViewById<TextView>(R.id.instant_book_title)?.text = initial.title
        headerLayout?.findViewById<View>(R.id.initial_more_info)?.setOnClickListener {
            // The first two string ids are shared by all four buttons; the third names the one
            // that was tapped.
            trackButton(R.string.tl_alerts, R.string.ren_586_ib_notifs, R.string.ib_initial_more_info)
            callBack.startFragment(InstantBookFragments.MORE_INFO, true)
        }

        with(contentView) {
            findViewById<TextView>(R.id.subtitle1)?.text = initial.subtitle1
            findViewById<TextView>(R.id.subtitle2)?.text = initial.subtitle2
            findViewById<TextView>(R.id.subtitle3)?.text = initial.subtitle3
            findViewById<TextView>(R.id.body1)?.text = initial.body1
            findViewById<TextView>(R.id.body2)?.text = initial.body2
            findViewById<TextView>(R.id.body3)?.text = initial.body3

            // Button labels come from the localizer, not from the screen content.
            findViewById<Button>(R.id.initial_button_accept)?.text = localizer.localize(Translation.INSTANT_BOOK_TURN_ON)
            findViewById<Button>(R.id.initial_button_learn_more)?.text = localizer.localize(Translation.GENERIC_LEARN_MORE)
            findViewById<Button>(R.id.initial_button_decline)?.text = localizer.localize(Translation.NOT_NOW_ACTION)

            // Of the four buttons, turning on is the only one that sends a request instead of
            // opening another step.
            findViewById<Button>(R.id.initial_button_accept)?.setOnClickListener {
                trackButton(R.string.tl_alerts, R.string.ren_586_ib_notifs, R.string.ib_initial_turn_on)
                callBack.sendOptInRequest()
            }
            findViewById<Button>(R.id.initial_button_learn_more)?.setOnClickListener {
                trackButton(R.string.tl_alerts, R.string.ren_586_ib_notifs, R.string.ib_initial_learn_more)
                callBack.startFragment(InstantBookFragments.LEARN_MORE, true)
            }
            // Not now leads to the tell-us-why step, where the owner picks a reason.
            findViewById<Button>(R.id.initial_button_decline)?.setOnClickListener {
                trackButton(R.string.tl_alerts, R.string.ren_586_ib_notifs, R.string.ib_initial_not_now)
                callBack.startFragment(InstantBookFragments.TELL_US_WHY, true)
            }
        }
    }

    companion object {
        /**
         * Stores the content under "screenContent", which is the key onCreate reads back.
         */
        internal fun newInstance(screenContent: Serializable): InstantBookInitialFragment {
            val fragment = InstantBookInitialFragment()
            val args = Bundle()
            args.putSerializable("screenContent", screenContent)
            fragment.arguments = args
            return fragment
        }
    }
}
