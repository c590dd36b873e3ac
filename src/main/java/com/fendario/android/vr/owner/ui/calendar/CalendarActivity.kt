/*
 * Shows a native calendar for the rental unit stored in vrContext.lastPropertyViewed, with a month
 * tab and a schedule tab that each have their own RecyclerView. INTENT_BUILDER decides, from a
 * feature flag, whether to open this screen or a web-view calendar. onCreate stores any unit id
 * passed in the intent, sets up the schedule list's scroll listener, and then calls init to build
 * tracking, the two controllers and the tabs before the first updateCalendar. The tab listener
 * keeps scheduleView in sync, and that flag picks the list returned by recyclerView and the mode
 * passed to each new CalendarAdapter. Back presses go to the event controller first, then to the
 * listing controller, and only then to the default handling.
 */
package com.fendario.android.vr.owner.ui.calendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.system.application.ExtraKey
import com.fendario.android.vr.owner.system.application.VRContext
import com.fendario.android.vr.owner.system.extensions.forDevice
import com.fendario.android.vr.owner.ui.base.IntentBuilder
import com.fendario.android.vr.owner.ui.calendar.controller.CalendarEventUpdateController
import com.fendario.android.vr.owner.ui.calendar.controller.CalendarPropertyListingController
import com.fendario.android.vr.owner.ui.calendar.view.CalendarAdapter
import com.fendario.android.vr.owner.ui.conversation.model.ConversationCalendar
import com.fendario.android.vr.owner.ui.main.NavigationTab
import com.fendario.android.vr.owner.ui.web.WebViewUtil
import com.fendario.android.vr.owner.ui.web.WebviewCalendarActivity
import com.fendario.android.vr.owner.utils.Feature
import com.fendario.android.vr.owner.utils.FeatureManager
import com.fendario.android.vr.owner.utils.startActivityWithSlideIn
import com.fendario.android.vr.owner.localization.Translation
import kotlinx.android.synthetic.main.activity_calendar.*
import org.joda.time.LocalDate

class CalendarActivity : AbstractCalendarActivity() {

    /**
     * Assigned in init before setupTabs runs, so the tab listener can use it.
     */
    private lateinit var tracking: CalendarTracking
    /**
     * False means the month tab is showing; only the tab-change listener updates it.
     */
    private var scheduleView = false
    /**
     * Assigned in init; onBackPressed and the property selector's click handler depend on init
     * having run.
     */
    private lateinit var controller : CalendarPropertyListingController

    companion object {
        private var TAG : String = "CalendarActivity"

        /**
         * With FEATURE_NATIVE_CALENDAR off, a rentalUnitId of "42" produces the web path
         * "/calendar/42", and null produces "/calendar". With the flag on, this activity is opened
         * and the id, which may be null, travels as RENTAL_UNIT_ID.
         */
        val INTENT_BUILDER: IntentBuilder = object : IntentBuilder {
            override fun build(context: Context, vrContext: VRContext, featureManager: FeatureManager, rentalUnitId: String?): Intent {
                val intent: Intent
                if (!featureManager.isEnabled(Feature.FEATURE_NATIVE_CALENDAR)) {
                    intent = Intent(context, WebviewCalendarActivity::class.java)
                    intent.putExtra("WEBVIEW_PATH", WebViewUtil.getWebViewUrl(vrContext, if (rentalUnitId != null) "/calendar/$rentalUnitId" else "/calendar"))
                } else {
                    intent = Intent(context, CalendarActivity::class.java)
                    intent.putExtra("RENTAL_UNIT_ID", rentalUnitId)
                }
                // Both branches receive the same navigation position and title extras.
                intent.putExtra("NAV_POSITION", NavigationTab.CALENDAR.position)
                intent.putExtra("NAV_TITLE", context.getString(R.string.nav_title_calendar))
                // NEW_TASK combined with CLEAR_TASK clears the existing task, so the calendar
                // becomes its root; NO_ANIMATION suppresses the transition.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                return intent
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val propertyExtra: String? = intent.getStringExtra("RENTAL_UNIT_ID")
        // Only a non-null extra overwrites the stored unit, so opening the screen without one
        // keeps the last viewed unit.
        if (propertyExtra != null) {
            vrContext.lastPropertyViewed = propertyExtra
        }
        // Runs after the stored unit is updated, so tracking picks up the id from this intent.
        setTrackingListingIdToLastPropertyViewed()

        calendar_schedule_view_cal_recyclerview.setHasFixedSize(true)
        // On every scroll, the adapter refreshes the persistent header; the cast expects the
        // adapter built by getCalendarAdapter.
        calendar_schedule_view_cal_recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val recyclerView = findViewById<RecyclerView>(R.id.calendar_schedule_view_cal_recyclerview)
                (recyclerView.adapter as CalendarAdapter).setCalendarPersistentHeader()
            }
        })

        setNavigationTab(NavigationTab.CALENDAR)
        // init must run before updateCalendar so tracking, both controllers and the tabs already
        // exist.
        init()
        updateCalendar()
    }

    private fun init() {
        tracking = CalendarTracking(this, tracker)
        calendarEventUpdateController = CalendarEventUpdateController(this, vrsClient, localizer, tracking)
        controller = CalendarPropertyListingController(this, vrsClient, vrContext, tracking)
        setTitleToolbar(getTranslation(Translation.CALENDAR))
        // Stays hidden until enablePropertySelector makes it visible.
        toolbar_dropdown_arrow.visibility = View.INVISIBLE
        setupTabs()
        setLastUpdated(0)
    }

    /**
     * scheduleView is read when the adapter is created, so an adapter built after a tab switch
     * matches the current tab.
     */
    override fun getCalendarAdapter(calendars: List<ConversationCalendar>, calendarRecyclerView: RecyclerView) = CalendarAdapter(calendarEventUpdateController,
            calendars, calendarPersistentHeader, calendar_schedule_view_persistent_header, localizer, scheduleView, calendarRecyclerView)

    override fun getLayout(): Int = R.layout.activity_calendar

    /**
     * Left empty because the visible title is written to toolbar_property_title through
     * setTitleToolbar.
     */
    override fun getToolbarTitle(): String = ""

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The availability-settings entry appears only when AVAILABILITY_SETTINGS is enabled.
        if (featureManager.isEnabled(Feature.AVAILABILITY_SETTINGS)) {
            menuInflater.inflate(R.menu.menu_availability_settings, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.availability_settings_overflow) {
            // Passes the current unit id, which is null when no unit has been stored.
            val intent = Intent(this, AvailabilitySettingsActivity::class.java).putExtra(ExtraKey.RENTAL_UNIT_ID.name, getRentalUnitId())
            startActivityWithSlideIn(this, intent)
        }
        // The super call runs even after the settings item has been handled.
        return super.onOptionsItemSelected(item)
    }

    override fun setLastUpdated(lastUpdatedSeconds: Long) {
        //Do nothing
    }

    override fun onBackPressed() {
        // Each controller can consume the press; the activity's own back handling runs only when
        // neither does.
        if (calendarEventUpdateController?.onBackPressed() == false) {
            if (!controller.onBackPressed()) {
                super.onBackPressed()
            }
        }
    }

    fun enablePropertySelector(){
        property_title_toolbar_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Open event modals are closed before the property selector is toggled.
                calendarEventUpdateController?.hideAllModals()
                controller.togglePropertySelector()
            }
        })
        toolbar_dropdown_arrow.visibility = View.VISIBLE
    }

    private fun setupTabs() {
        tabHost.setup()
        val monthHeader = localizer.localize(Translation.CALENDAR_TAB_MONTH)
        val monthTab = tabHost.newTabSpec(monthHeader)
        monthTab.setContent(R.id.calendar_month_view)
        monthTab.setIndicator(monthHeader)

        val scheduleHeader = localizer.localize(Translation.CALENDAR_TAB_SCHEDULE)
        val scheduleTab = tabHost.newTabSpec(scheduleHeader)
        scheduleTab.setContent(R.id.calendar_schedule_view)
        scheduleTab.setIndicator(scheduleHeader)

        tabHost.addTab(monthTab)
        tabHost.addTab(scheduleTab)

        val tabs: Int = tabHost.tabWidget.childCount
        // Recolours every tab's title and turns off all-caps, expecting each indicator to contain
        // android.R.id.title.
        for (i in 0 until tabs) {
            (tabHost.tabWidget.getChildAt(i).findViewById(android.R.id.title) as TextView).setTextColor(resources.getColor(R.color.primary))
            (tabHost.tabWidget.getChildAt(i).findViewById(android.R.id.title) as TextView).isAllCaps = false
        }

        tabHost.setOnTabChangedListener { tabId ->
            scheduleView = scheduleTab.tag == tabId
            if (scheduleView) {
                tabView = findViewById(R.id.calendar_schedule_view)
                tracking.clickScheduleTab()
                disableCalendarLegend()
            } else {
                tabView = findViewById(R.id.calendar_month_view)
                tracking.clickMonthTab()
                setupCalendarLegend()
            }
            // Runs after tabView and scheduleView change, so the cached data is drawn into the
            // list that is now visible.
            refreshCalendarFromCache()
        }

        findViewById<AppBarLayout>(R.id.appBarLayout).elevation = 1f
    }

    fun setToRentalUnit(propertyId: Long, propertyTitle : String) {

        // Acts only when the unit actually changes; reselecting the current unit does nothing,
        // while any id passes when no unit is stored.
        if (vrContext.longLastPropertyViewed == null || propertyId != vrContext.longLastPropertyViewed) {
            vrContext.lastPropertyViewed = propertyId.toString()
            trackingContext.listingId = propertyId
            setTitleToolbar(propertyTitle)
            // The scroll is reset before updateCalendar, so the new unit's calendar is loaded from
            // a fresh position.
            resetScrollOnRefresh()
            updateCalendar()
        }
    }

    fun setTitleToolbar(title : String){
        toolbar_property_title.text = title
    }

    override val trackingPage: String get() = getString(R.string.track_calendar_page)

    /**
     * Returns conv_cal_recyclerview for the month tab and the schedule list otherwise.
     */
    fun whichRecyclerViewIsShowing(): RecyclerView {
        val recyclerView : RecyclerView
        if(!scheduleView) {
            Log.d(TAG, "conv cal view")
            recyclerView = conv_cal_recyclerview
        } else {
            Log.d(TAG, "sched view")
            recyclerView = calendar_schedule_view_cal_recyclerview
        }
        return recyclerView
    }

    override val recyclerView: RecyclerView get() = whichRecyclerViewIsShowing()

    override fun getRentalUnitId(): Long? = getRentalUnitIdPropertyHelper()

    fun getRentalUnitIdPropertyHelper(): Long? {
        val rentalUnitId = vrContext.lastPropertyViewed
        // Null or empty stored ids give null; otherwise the string is parsed, so "123" becomes
        // 123L.
        return if (TextUtils.isEmpty(rentalUnitId)) {
            null
        } else rentalUnitId?.toLong()
    }

    /**
     * Today's date passed through forDevice.
     */
    override fun getCalenderToFocus(): LocalDate = LocalDate().forDevice()

}
