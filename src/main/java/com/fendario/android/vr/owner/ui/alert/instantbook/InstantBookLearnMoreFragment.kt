/*
 * Shows a swipeable series of Instant Book slides with accept and decline buttons, as a
 * notification fragment. onCreate takes the hosting activity as the listener and reads the slide
 * content that newInstance stored in the arguments. onCreateView then inflates the layout, wires
 * the buttons and builds the pager. Paging updates the header title and raises screenNumber to the
 * furthest page reached. Both buttons send that number as their tracking label before calling the
 * listener to opt in or out.
 */
package com.fendario.android.vr.owner.ui.alert.instantbook

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.alerts.InstantBookLearnMoreScreen
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.ui.alert.AbstractNotificationFragment
import java.io.Serializable

class InstantBookLearnMoreFragment() : AbstractNotificationFragment() {
    private lateinit var callBack: OnSelectedListener
    private var screenContent: InstantBookLearnMoreScreen? = null
    private lateinit var adapter: InstantBookLearnMorePagerAdapter
    private var headerLayout: ConstraintLayout? = null
    private var bodyLayout: LinearLayout? = null
    private var viewPager: ViewPager? = null
    /**
     * One-based count of the furthest slide shown so far. It starts at 1 for the first slide and
     * never goes down, so swiping back does not lower the label sent with button tracking.
     */
    private var screenNumber = 1

    /**
     * The hosting activity must implement this, since onCreate casts the activity to this type.
     */
    interface OnSelectedListener {
        fun sendOptOutRequest(optOutReason: Int, feedback: String?, reasonSupplied: Boolean)
        fun sendOptInRequest()
        fun errorClose(tag: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This resolves to the inject overload declared for the base fragment type.
        MainComponentHolder.getInstance(activity).inject(this)
        activity?.let {
            // The cast throws ClassCastException if the activity does not implement
            // OnSelectedListener.
            callBack = activity as OnSelectedListener
        } ?: run {
            Log.e("InstantBookLearnMore", "Fragment started without an activity")
            dismiss()
        }

        // Reads the value that newInstance stored under the same key; a missing argument leaves
        // screenContent null.
        screenContent = arguments?.get("screenContent") as InstantBookLearnMoreScreen?

        if (screenContent == null) {
            // With no content the listener is asked to close this screen, and onCreateView then
            // builds no pager, because initializeAdapter is only reached when screenContent is
            // non-null.
            callBack.errorClose("InstantBookLearnMoreFragment")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = inflater.inflate(R.layout.fragment_instant_book_learn_more, container, false)
        headerLayout = view?.findViewById(R.id.instant_book_header)
        bodyLayout = view?.findViewById(R.id.learn_more_body)
        viewPager = view?.findViewById(R.id.learn_more_pager)

        // The buttons are wired whenever the body exists. The pager also needs the content and the
        // header, because the page callback writes slide titles into the header.
        bodyLayout?.let {
            setFragmentContent(it)
            screenContent?.let { screenContent ->
                headerLayout?.let { headerLayout ->
                    initializeAdapter(screenContent, it, headerLayout)
                }
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setFragmentContent(contentView: LinearLayout) {
        with (contentView) {
            findViewById<Button>(R.id.button_accept)?.text = localizer.localize(Translation.INSTANT_BOOK_TURN_ON)
            findViewById<Button>(R.id.button_decline)?.text = localizer.localize(Translation.NOT_NOW_ACTION)

            // Button Actions
            findViewById<Button>(R.id.button_accept)?.setOnClickListener {
                // screenNumber is read at click time, so after reaching the third slide the event
                // carries "3" even if the user has swiped back to the first.
                trackButton(R.string.track_account_page, R.string.alert_tracking_category, R.string.ib_learn_more_turn_on, screenNumber.toString())
                callBack.sendOptInRequest()
            }
            findViewById<Button>(R.id.button_decline)?.setOnClickListener {
                trackButton(R.string.track_account_page, R.string.alert_tracking_category, R.string.ib_learn_more_not_now, screenNumber.toString())
                // Declining sends fixed values: reason 6, feedback "Modal Closed" and
                // reasonSupplied true.
                callBack.sendOptOutRequest(6, "Modal Closed", true)
            }
        }
    }

    private fun initializeAdapter(screenContent: InstantBookLearnMoreScreen, contentView: LinearLayout, headerView: ConstraintLayout) {
        context?.let {
            adapter = InstantBookLearnMorePagerAdapter(it).apply {
                update(screenContent.slides)
            }
            viewPager?.adapter = adapter
            // The header starts with the first slide's title because onPageSelected is not called
            // for the initial page; this indexing needs at least one slide.
            headerView.findViewById<TextView>(R.id.instant_book_title)?.text = screenContent.slides[0].title
            viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    headerView.findViewById<TextView>(R.id.instant_book_title)?.text = screenContent.slides[position].title
                    // Keeps the maximum: selecting position 2 sets screenNumber to 3, and a later
                    // selection of position 0 leaves it at 3.
                    if (position >= screenNumber) {
                        screenNumber = position + 1
                    }
                }
                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
        // Links the dot tabs to the pager so they show one tab per adapter page and follow its
        // selection.
        contentView.findViewById<TabLayout>(R.id.tab_dots)?.setupWithViewPager(viewPager)
    }

    companion object {
        /**
         * Stores the content under the key that onCreate reads; the value must be an
         * InstantBookLearnMoreScreen or the cast there fails.
         */
        internal fun newInstance(screenContent: Serializable): InstantBookLearnMoreFragment {
            val fragment = InstantBookLearnMoreFragment()
            val args = Bundle()
            args.putSerializable("screenContent", screenContent)
            fragment.arguments = args
            return fragment
        }

    }
}
