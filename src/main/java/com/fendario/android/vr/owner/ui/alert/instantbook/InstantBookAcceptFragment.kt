/*
 * Shows the confirmation screen for accepting instant booking, using a serializable screen model
 * passed in through the fragment arguments. newInstance stores the model, onCreate reads it back
 * and binds the host activity as the listener, and onCreateView inflates the layout and fills its
 * texts and buttons. Each button records a tracking event and then hands control to the listener,
 * which either opens the calendar or closes. The host activity must implement OnSelectedListener,
 * because onCreate casts it to that type.
 */
package com.fendario.android.vr.owner.ui.alert.instantbook

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.alerts.InstantBookAcceptScreen
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.ui.alert.AbstractNotificationFragment

import java.io.Serializable

class InstantBookAcceptFragment : AbstractNotificationFragment() {

    /**
     * Set in onCreateView to the layout's accept_body container; if that view is absent it stays
     * null and no content is bound.
     */
    private var bodyLayout: LinearLayout? = null
    /**
     * Assigned in onCreate from the host activity; errorClose and both click handlers call through
     * it.
     */
    private lateinit var callBack: OnSelectedListener
    private var screenContent: InstantBookAcceptScreen? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (activity != null) {
            this.callBack = activity as OnSelectedListener
        } else {
            Log.e("InstantBookAccept", "Fragment started without an activity")
            dismiss()
        }

        // The key must match the one written in newInstance; missing arguments or a missing key
        // both give null here.
        screenContent = this.arguments?.getSerializable("screenContent") as InstantBookAcceptScreen?

        if (screenContent == null) {
            // Without content the host closes with an error; in InstantBookActivity errorClose
            // clears the dismissal flag first, so no decline is sent.
            callBack.errorClose("InstantBookAcceptFragment")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_instant_book_accept, container, false)
        bodyLayout = rootView?.findViewById(R.id.accept_body)

        // When content or the container is missing, the layout is still returned, just without the
        // screen texts filled in.
        if (screenContent != null && bodyLayout != null) {
            setFragmentContent(bodyLayout!!, screenContent!!)
        }

        return rootView
    }

    private fun setFragmentContent(bodyLayout: LinearLayout, screenContent: InstantBookAcceptScreen) {
        // Each lookup is nullable, so a view missing from the layout is skipped instead of
        // failing.
        val title: TextView? = bodyLayout.findViewById(R.id.title)
        title?.text = screenContent.title

        val subTitle: TextView? = bodyLayout.findViewById(R.id.subtitle1)
        subTitle?.text = screenContent.subtitle1

        val body1: TextView? = bodyLayout.findViewById(R.id.body1)
        body1?.text = screenContent.body1

        val body2: TextView? = bodyLayout.findViewById(R.id.body2)
        body2?.text = screenContent.body2

        val buttonCalendar: Button? = bodyLayout.findViewById(R.id.accept_button_calendar)
        // Button labels come from the localizer rather than the screen model, unlike the four
        // texts above.
        buttonCalendar?.text = localizer.localize(Translation.CALENDAR)

        val buttonGoToBooking: Button? = bodyLayout.findViewById(R.id.accept_button_close)
        buttonGoToBooking?.text = localizer.localize(Translation.GENERIC_CLOSE)

        buttonCalendar?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Tracking is recorded before the callback, because
                // InstantBookActivity.startCalendar launches the calendar and finishes at once.
                trackButton(R.string.tl_alerts, R.string.ren_586_ib_notifs, R.string.ib_notif_go_to_calendar)
                callBack.startCalendar()
            }
        })

        buttonGoToBooking?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                trackButton(R.string.tl_alerts, R.string.ren_586_ib_notifs, R.string.ib_notif_accept_close)
                // In InstantBookActivity, close clears modalDismissed before finishing, so leaving
                // from here never turns into a decline.
                callBack.close()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Accepts any Serializable; onCreate casts it back to InstantBookAcceptScreen.
         */
        internal fun newInstance(screenContent: Serializable): InstantBookAcceptFragment {
            val frag = InstantBookAcceptFragment()
            val args = Bundle()
            args.putSerializable("screenContent", screenContent)
            frag.setArguments(args)
            return frag
        }
    }

    interface OnSelectedListener {

        fun startCalendar()

        fun close()

        fun errorClose(tag: String)
    }

}
