/*
 * Asks the user why they are declining Instant Book, listing decline reasons from the screen
 * content in a RecyclerView under a title and body text. onCreate takes the hosting activity as
 * the listener and reads the content stored by newInstance. onCreateView inflates the layout,
 * builds the adapter and sets the texts. The adapter is given this fragment, and callBack is
 * internal rather than private, so code in the same module can reach the listener that sends the
 * opt-out or starts another Instant Book fragment.
 */
package com.fendario.android.vr.owner.ui.alert.instantbook

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.alerts.InstantBookTellUsWhyScreen
import com.fendario.android.vr.owner.ui.alert.AbstractNotificationFragment
import java.io.Serializable

class InstantBookTellUsWhyFragment() : AbstractNotificationFragment() {

    internal lateinit var callBack: OnSelectedListener
    private var screenContent: InstantBookTellUsWhyScreen? = null
    private lateinit var adapter: InstantBookDeclineReasonsAdapter
    private var headerLayout: ConstraintLayout? = null
    private var bodyLayout: LinearLayout? = null
    private var recyclerView: RecyclerView? = null

    interface OnSelectedListener {
        fun sendOptOutRequest(optOutReason: Int, feedback: String?, reasonSupplied: Boolean)
        fun startFragment(tag: InstantBookFragments, addToBackStack: Boolean)
        fun errorClose(tag: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let {
            // The cast throws ClassCastException if the activity does not implement this listener
            // interface.
            callBack = activity as InstantBookTellUsWhyFragment.OnSelectedListener
        } ?: run {
            Log.e("InstantBookTellUsWhy", "Fragment started without an activity")
            dismiss()
        }

        // Reads the key written by newInstance; a missing argument leaves screenContent null.
        screenContent = arguments?.get("screenContent") as InstantBookTellUsWhyScreen?

        if (screenContent == null) {
            // Asks the host to close this screen, and onCreateView then sets up neither the list
            // nor the texts.
            callBack.errorClose("InstantBookTellUsWhyFragment")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = inflater.inflate(R.layout.fragment_instant_book_tell_us_why, container, false)
        headerLayout = view?.findViewById(R.id.instant_book_header)
        bodyLayout = view?.findViewById(R.id.body)
        recyclerView = view?.findViewById(R.id.recyclerview)

        screenContent?.let { screenContent ->
            recyclerView?.let {
                initializeAdapter(screenContent, it)
            }
            // Runs even when the RecyclerView is absent, so the title and body still appear
            // without the list.
            setActivityText(screenContent)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initializeAdapter(screenContent: InstantBookTellUsWhyScreen, recyclerView: RecyclerView) {
        // The adapter is built with this fragment and filled with the screen's rejectOptions
        // before it is attached.
        adapter = InstantBookDeclineReasonsAdapter(this).apply {
            update(screenContent.rejectOptions)
        }
        // Declares that the list's size may change with its content, so RecyclerView does not
        // assume a fixed size when items change.
        recyclerView.setHasFixedSize(false)
        recyclerView.adapter = adapter
    }

    private fun setActivityText(tellUsWhy: InstantBookTellUsWhyScreen) {

        // Set header and body text
        headerLayout?.findViewById<TextView>(R.id.instant_book_title)?.text = tellUsWhy.title
        bodyLayout?.findViewById<TextView>(R.id.body1)?.text = tellUsWhy.body1
    }

    companion object {
        /**
         * Stores the content under the key that onCreate reads; it must be an
         * InstantBookTellUsWhyScreen or the cast there fails.
         */
        internal fun newInstance(screenContent: Serializable): InstantBookTellUsWhyFragment {
            val fragment = InstantBookTellUsWhyFragment()
            val args = Bundle()
            args.putSerializable("screenContent", screenContent)
            fragment.arguments = args
            return fragment
        }

    }
}
