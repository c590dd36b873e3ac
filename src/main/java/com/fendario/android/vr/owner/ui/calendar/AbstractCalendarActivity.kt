/*
 * Fetches calendar events for a window of calendarSizeInMonths starting today, converts them into
 * a list of month calendars, and shows them in a RecyclerView through a CalendarAdapter. A refresh
 * runs refreshData, then updateCalendar, then the asynchronous CalendarApiModelResponseHandler,
 * then updateFromApiModels, then refreshCalendar. The same raw events also go to an optional
 * CalendarEventUpdateController. The latest converted list is cached for refreshCalendarFromCache,
 * and a one-shot flag decides whether the next refresh builds a new adapter and scrolls to the
 * focus month. A legend above the list slides out and back in as the list scrolls, through a
 * CoordinatorLayout behavior.
 */
package com.fendario.android.vr.owner.ui.calendar

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.calendar.CalendarApiModel
import com.fendario.android.vr.owner.dto.calendar.CalendarEventApiModel
import com.fendario.android.vr.owner.dto.calendar.CalendarEventType
import com.fendario.android.vr.owner.dto.calendar.CalendarSecondaryApiModel
import com.fendario.android.vr.owner.system.extensions.forDevice
import com.fendario.android.vr.owner.system.extensions.epoch
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler
import com.fendario.android.vr.owner.ui.base.ActivityLayoutProvider
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.calendar.controller.CalendarEventUpdateController
import com.fendario.android.vr.owner.ui.calendar.model.CalendarModelConverter
import com.fendario.android.vr.owner.ui.calendar.model.CalendarTypeDecider
import com.fendario.android.vr.owner.ui.calendar.view.CalendarAdapter
import com.fendario.android.vr.owner.ui.conversation.model.ConversationCalendar
import com.fendario.android.vr.owner.utils.AnimUtils
import org.joda.time.LocalDate

/**
 * Subclasses supply the layout, the rental unit id, the month to focus and how to show the
 * last-updated time, and may assign calendarEventUpdateController.
 */
abstract class AbstractCalendarActivity : BaseActivity(), ActivityLayoutProvider {

    protected var tabView: View? = null
    protected lateinit var calendarPersistentHeader: View
    /**
     * May stay null; every use goes through a safe call, so without it events are only displayed.
     */
    protected var calendarEventUpdateController: CalendarEventUpdateController? = null
    /**
     * Replaced on every refreshCalendar call, so it always holds the last list that was shown.
     */
    private var cachedCalendars: List<ConversationCalendar>? = null
    /**
     * Read and cleared only by refreshCalendar, so it affects just the next refresh.
     */
    private var forceCompleteReload = false
    /**
     * Guards hideCalendarLegend and showCalendarLegend, which do nothing until setupCalendarLegend
     * has run or after disableCalendarLegend.
     */
    private var calendarLegendInitialized = false

    protected abstract fun setLastUpdated(lastUpdatedSeconds: Long)
    abstract fun getRentalUnitId(): Long?
    abstract fun getCalenderToFocus(): LocalDate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("AbstractCalendarActivit", "onCreate: ")
        // Must run before any findViewById call below, which would otherwise find nothing.
        setContentView(layout)

        tabView = findViewById(R.id.calendar_month_view)
        calendarPersistentHeader = findViewById<RelativeLayout>(R.id.calendar_persistent_header)

        val calendarRecyclerView = recyclerView
        calendarRecyclerView.setHasFixedSize(true)
        // On every scroll the adapter is asked to update the persistent header, so the header
        // follows the list position.
        calendarRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                (calendarRecyclerView.adapter as CalendarAdapter).setCalendarPersistentHeader()
            }
        })
        setupCalendarLegend()
    }

    /*
     * Sets up the legend labels and the behaviour that hides and shows the legend while scrolling.
     */
    fun setupCalendarLegend() {
        val legend = findViewById<RelativeLayout>(R.id.calendar_legend)
        val legendLayout = findViewById<FrameLayout>(R.id.calendar_legend_container)
        val bookingDesc = legend.findViewById<View>(R.id.booking_desc) as TextView
        val unavailableDesc = legend.findViewById<View>(R.id.unavailable_desc) as TextView
        val requestedDesc = legend.findViewById<View>(R.id.requested_desc) as TextView
        // The three labels come from CalendarTypeDecider for booking, manually blocked and
        // booking-request events, so the legend wording matches the event types.
        bookingDesc.text = CalendarTypeDecider.getLabel(localizer, CalendarEventType.BOOKING, true)
        unavailableDesc.text = CalendarTypeDecider.getLabel(localizer, CalendarEventType.MANUAL_BLOCKED, true)
        requestedDesc.text = CalendarTypeDecider.getLabel(localizer, CalendarEventType.BOOKING_REQUEST, true)
        legendLayout.visibility = View.VISIBLE

        // The cast requires the legend container to be a direct child of a CoordinatorLayout.
        val params = legendLayout.layoutParams as CoordinatorLayout.LayoutParams
        val calendarLayoutTabs = findViewById<FrameLayout>(R.id.calendar_legend_layout)
        // The behavior is attached to the container but animates the separate
        // calendar_legend_layout view.
        params.behavior = LegendBehavior(calendarLayoutTabs)
        legendLayout.layoutParams = params
        calendarLegendInitialized = true
    }

    fun disableCalendarLegend() {
        // Hiding must happen before the flag is cleared, because hideCalendarLegend returns early
        // once calendarLegendInitialized is false.
        hideCalendarLegend()
        val legendLayout = findViewById<FrameLayout>(R.id.calendar_legend_container)
        val legendParams = legendLayout.layoutParams as CoordinatorLayout.LayoutParams
        legendParams.behavior = null
        calendarLegendInitialized = false
    }

    /**
     * Open so subclasses can use another list, and each access calls findViewById again.
     */
    protected open val recyclerView: RecyclerView
        get() = findViewById<View>(R.id.calendar_view) as RecyclerView

    fun hideCalendarLegend() {
        if (!calendarLegendInitialized) {
            return
        }
        val legendLayout = findViewById<FrameLayout>(R.id.calendar_legend_container)
        legendLayout.visibility = View.GONE
    }

    fun showCalendarLegend() {
        if (!calendarLegendInitialized) {
            return
        }
        val legendLayout = findViewById<FrameLayout>(R.id.calendar_legend_container)
        legendLayout.visibility = View.VISIBLE
    }

    /*
     * On the next refresh, a new adapter is set and the list scrolls to the month to focus.
     */
    fun resetScrollOnRefresh() {
        forceCompleteReload = true
    }

    override fun refreshData() {
        updateCalendar()
    }

    fun updateCalendar() {
        val rentalUnitId = getRentalUnitId()
        // With a null id nothing is requested and the progress bar stays as it was.
        if (rentalUnitId != null) {
            val rentalUnitIdLong = rentalUnitId
            val startDate = LocalDate().forDevice()
            // The request covers calendarSizeInMonths months from today in device time; with the
            // default of 18, a start in some month ends 18 months later on the same day.
            val endDate = startDate.plusMonths(calendarSizeInMonths)
            // The response arrives later in CalendarApiModelResponseHandler, which also hides the
            // progress bar shown below.
            vrsClient.getCalendarEvents(rentalUnitIdLong, startDate.epoch, endDate.epoch, CalendarApiModelResponseHandler(this))
            val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
            progressBar.visibility = View.VISIBLE
        }
    }

    fun updateFromApiModels(apiResponse: CalendarApiModel) {
        Log.d("AbstractCalendarActivit", "updateFromApiModels: ")
        // secondaryEvents keeps the per-source models, and secondaryEventsForController gets their
        // events flattened: two sources with 2 and 3 events give a list of 5.
        var secondaryEvents: List<CalendarSecondaryApiModel> = ArrayList()
        var secondaryEventsForController: MutableList<CalendarEventApiModel> = ArrayList()
        if (apiResponse.secondaryEvents != null) {
            secondaryEvents = apiResponse.secondaryEvents
            val withEvents = apiResponse.secondaryEvents
                    .filter { it.events != null }
            withEvents.forEach { calendarSecondaryApiModel -> secondaryEventsForController.addAll(calendarSecondaryApiModel.events) }
        }

        val primaryEvents = apiResponse.primaryEvents

        // When primaryEvents is null the whole response is dropped: no last-updated value, no
        // redraw and no controller update.
        if (primaryEvents != null) {
            setLastUpdated(apiResponse.updatedSeconds)
            val converter = CalendarModelConverter(apiResponse, calendarSizeInMonths)
            val calendars = converter.apply()

            // Update calendar with proper data.
            refreshCalendar(calendars)

            // This runs after refreshCalendar, so a controller reset caused by a new adapter
            // happens before the new events arrive.
            calendarEventUpdateController?.setCalendars(primaryEvents, secondaryEventsForController, secondaryEvents)
            calendarEventUpdateController?.setLastUpdatedSeconds( apiResponse.updatedSeconds)
        }
    }

    /*
     * Uses the cached calendars to display the calendar. If the calendar has not been loaded before, it will use the
     * API call to load one.
     */
    protected fun refreshCalendarFromCache() {
        // Used to redraw without a network round trip; only the first call, or one made before any
        // load, triggers a request.
        if (cachedCalendars != null) {
            refreshCalendar(cachedCalendars!!)
        } else {
            updateCalendar()
        }
    }

    private fun getScrollToPosition(calendars: List<ConversationCalendar>): Int {
        // Linear search for the first month matching the focus month and year; with months from
        // January onward and a March focus in the same year the result is 2, and a focus outside
        // the list gives 0.
        val focus = getCalenderToFocus()
        for (calendar in calendars) {
            if (calendar.month == focus.monthOfYear && calendar.year == focus.year) {
                return calendars.indexOf(calendar)
            }
        }
        return 0
    }

    protected open fun refreshCalendar(calendars: List<ConversationCalendar>) {
        Log.d("AbstractCalendarActivit", "refreshCalendar: ")
        cachedCalendars = calendars
        // This is computed on every refresh and applied to whichever adapter ends up in use.
        val hasSecondaryEvents = calendars.any { conversationCalendar -> conversationCalendar.secondaryEvents.isNotEmpty() }
        val position = getScrollToPosition(calendars)
        val calendarRecyclerView = recyclerView
        // An existing adapter is reused and only given the new data, keeping the user's scroll
        // position, unless resetScrollOnRefresh set forceCompleteReload.
        val calendarAdapter = if (calendarRecyclerView.adapter as CalendarAdapter? != null && !forceCompleteReload) {
            // There is already a calendar set. Reuse it.
            Log.d("AbstractCalendarActivit", "refreshCalendar: set calendar")
            val calendarAdapter = calendarRecyclerView.adapter as CalendarAdapter
            calendarAdapter.setCalendars(calendars)
            calendarAdapter
        } else {
            // Cleared here so the forced reload happens only once.
            forceCompleteReload = false
            val calendarAdapter = getCalendarAdapter(calendars, calendarRecyclerView)
            // The controller is reset whenever a new adapter replaces the old one.
            calendarEventUpdateController?.reset()
            calendarRecyclerView.adapter = calendarAdapter
            calendarRecyclerView.visibility = View.VISIBLE
            calendarAdapter.notifyDataSetChanged()
            //scroll to the calendar that we wanted to show
            Log.d("AbstractCalendarActivit", "refreshCalendar: scroll to: $position")
            val layoutManager = calendarRecyclerView.layoutManager
            // Scrolling to the focus month happens only when an adapter is created, never when one
            // is reused.
            layoutManager?.scrollToPosition(position)
            calendarAdapter
        }
        calendarAdapter.setHasSecondaryEvents(hasSecondaryEvents)
    }

    /**
     * Open so subclasses can build the adapter with other arguments.
     */
    protected open fun getCalendarAdapter(calendars: List<ConversationCalendar>,
                                          calendarRecyclerView: RecyclerView): CalendarAdapter {
        return CalendarAdapter(calendarEventUpdateController, calendars, findViewById<RelativeLayout>(R.id.calendar_persistent_header), null, localizer, false, calendarRecyclerView)
    }

    /**
     * Hides the legend when content scrolls up and shows it when content scrolls down, at most
     * once per nested-scroll gesture.
     */
    class LegendBehavior(private val legendLayout: View) : CoordinatorLayout.Behavior<View>() {
        private var displayed = true
        private var animating = false

        override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View,
                                         directTargetChild: View, target: View, nestedScrollAxes: Int): Boolean {
            // Every nested scroll on any axis is accepted, so onNestedPreScroll and
            // onStopNestedScroll are always called.
            return true
        }

        override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View) {
            //Set to true if the calendar scrolling should continue to animate the legend
            //otherwise set to false so that legend animation (hide/show) can be triggered by user
            animating = false
        }

        override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View,
                                       target: View, dx: Int, dy: Int, consumed: IntArray) {

            // animating is set on the first pre-scroll of a gesture and cleared only in
            // onStopNestedScroll, so later scroll steps in the same gesture are ignored. displayed
            // prevents repeating a slide that already happened.
            if (!animating) {
                animating = true
                if (dy > 0 && displayed) {
                    AnimUtils.slideDownOutShort(legendLayout)
                    displayed = false
                } else if (dy < 0 && !displayed) {
                    AnimUtils.slideUpInShort(legendLayout)
                    displayed = true
                }
            }
        }
    }

    /**
     * ResponseHandler for the CalendarApiModel
     */
    private class CalendarApiModelResponseHandler(activity: AbstractCalendarActivity) : ActivityResponseHandler<AbstractCalendarActivity, CalendarApiModel>(activity) {

        /**
         * The progress bar is hidden first, then the data is applied, then any earlier error view
         * is removed.
         */
        override fun onSuccess(calendarApiModel: CalendarApiModel, activity: AbstractCalendarActivity) {


            if (Log.isLoggable("AbstractCalendarActivit", Log.DEBUG)) {
                Log.d("AbstractCalendarActivit", "received calendar: $calendarApiModel")
            }
            activity.findViewById<View>(R.id.progress_bar).visibility = View.GONE
            activity.updateFromApiModels(calendarApiModel)
            activity.hideErrorView()
        }

        override fun onFailure(t: Throwable, activity: AbstractCalendarActivity) {
            // On failure the cached calendars and the current adapter are left as they were, and
            // only the error view is shown.
            activity.findViewById<View>(R.id.progress_bar).visibility = View.GONE
            activity.showErrorView(t.message)
        }
    }

    // STATIC SETTINGS
    companion object {
        /**
         * Shared by all instances; the same value sets both the request window and the converter
         * size, so the two stay consistent.
         */
        private var calendarSizeInMonths = 18
    }
}
