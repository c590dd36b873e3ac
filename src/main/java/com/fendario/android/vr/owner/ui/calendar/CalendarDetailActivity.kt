/*
 * Shows the details of one calendar stay chosen from a calendar date. onCreate reads the
 * CalendarDateData extra and records each primary event's availability id with its event type in
 * eventType. It then shows the progress bar and asks vrsClient for details of all those ids. The
 * response handler hides the bar and either passes the list to displayData or shows an error view.
 * displayData fills the views from the first returned model only, stopping early as optional
 * fields turn out missing, and setTitle uses eventType to pick the toolbar title.
 */
package com.fendario.android.vr.owner.ui.calendar

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import com.fendario.android.vr.owner.Constants
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.calendar.CalendarDetailApiModel
import com.fendario.android.vr.owner.dto.calendar.CalendarEventType
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.calendar.model.CalendarDateData
import com.fendario.android.vr.owner.ui.conversation.model.ConversationIntentData
import com.fendario.android.vr.owner.utils.Feature
import com.fendario.android.vr.owner.utils.IntentDataNotFoundException
import com.fendario.android.vr.owner.utils.StyleUtil
import java.util.concurrent.TimeUnit

class CalendarDetailActivity : BaseActivity() {

    /**
     * Keyed by availability id and filled in onCreate before the request is sent, so setTitle can
     * look up the type of the returned model; a repeated id keeps the last type seen.
     */
    private val eventType: MutableMap<Long, CalendarEventType> = mutableMapOf()

    /**
     * Routes the asynchronous result back to the activity; both branches hide the progress bar
     * before touching content.
     */
    private class CalendarDetailResponseHandler(activity: CalendarDetailActivity):
            ActivityResponseHandler<CalendarDetailActivity, List<CalendarDetailApiModel>>(activity) {
        override fun onSuccess(obj: List<CalendarDetailApiModel>, activity: CalendarDetailActivity) {
            activity.findViewById<View>(R.id.progress_bar).visibility = View.GONE
            activity.displayData(obj)
        }

        override fun onFailure(t: Throwable, activity: CalendarDetailActivity) {
            activity.findViewById<View>(R.id.progress_bar).visibility = View.GONE
            activity.showErrorView(t)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar_detail)

        // A missing extra is logged and shown as an error, and no request is made.
        val calendarDetailData = intent.getSerializableExtra("CAL_DATE_DATA") as CalendarDateData?
        if (calendarDetailData == null) {
            crashLogger.logException(this, IntentDataNotFoundException(TAG, "CalendarDateData was not set properly"))
            showErrorView("No calendar date data provided")
            return
        }

        // All primary event ids go into one request, although displayData later shows only the
        // first model returned.
        val calendarIds = mutableListOf<Long>()
        for (data in calendarDetailData.primaryEvents) {
            calendarIds.add(data.availabilityId)
            eventType[data.availabilityId] = data.calendarEventType
        }


        setToolbarBehavior(Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE)

        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.visibility = View.VISIBLE

        vrsClient.getCalendarEventDetail(calendarIds, CalendarDetailResponseHandler(this))
    }

    private fun displayData(calendarDetailApiModels: List<CalendarDetailApiModel>?) {
        // A null or empty result is treated as an error rather than an empty screen.
        if (calendarDetailApiModels.isNullOrEmpty()) {
            showErrorView("no calendar data found")
            return
        }

        // only the first model is displayed
        val model = calendarDetailApiModels[0]

        // Name and both dates are required; without them the error view is shown and the title is
        // never set.
        if (model.name == null || model.startDate == null || model.endDate == null) {
            showErrorView("calendar data not valid")
            return
        }

        setTitle(model)

        setText(R.id.cal_detail_text_guest_name, model.name)

        // The dates are taken as seconds and the day count is truncated, e.g. start 0 and end
        // 259200 give 3 nights, while a 36-hour gap gives 1.
        val days = TimeUnit.SECONDS.toDays(model.endDate!! - model.startDate!!)
        setText(R.id.cal_detail_text_num_nights, getTranslation(Translation.CALENDAR_DETAIL_NUM_NIGHTS, days))

        setText(R.id.cal_detail_text_stay_dates, localizer.formatArrivalAndDepartureRange(model.startDate!!, model.endDate!!, true))


        // Guest and price details are optional: if any of these four is null, the method returns
        // and leaves those views and the conversation button in their layout state.
        if (model.total == null || model.currency == null || model.numOfAdults == null || model.numOfChildren == null) {
            return
        }

        // For example, 2 adults plus 1 child gives 3 guests.
        val totalGuests = model.numOfAdults!!+ model.numOfChildren!!
        setText(R.id.cal_detail_text_total_guests, getTranslation(Translation.CONVERSATION_DETAIL_GUEST_COUNT, totalGuests))
        setText(R.id.cal_detail_text_guest_detail, StyleUtil.getAdultsChildren(localizer, model.numOfAdults!!, model.numOfChildren!!))

        val value = localizer.formatMoney(model.currency!!).format(model.total!!)
        // The feature flag only chooses which copy wraps the same formatted amount.
        setText(R.id.cal_detail_text_total_price, if (featureManager.isEnabled(Feature.DAMAGE_DEPOSIT_NEW_COPY))
            getTranslation(Translation.SUBTOTAL_AMOUNT, value)
        else
            getTranslation(Translation.CONVERSATION_GUEST_PAYS_AMOUNT, value))

        // The button is shown only for a positive conversation id; otherwise it keeps its layout
        // default.
        if (model.conversationId == null || model.conversationId!! <= 0) {
            return
        }

        val viewConversationBtn = findViewById<View>(R.id.cal_detail_action_button) as Button
        viewConversationBtn.text = getTranslation(Translation.CALENDAR_DETAIL_CTA)
        viewConversationBtn.visibility = View.VISIBLE
        viewConversationBtn.setOnClickListener { startActivity(ConversationIntentData.Builder().conversationId(model.conversationId!!.toInt()).buildIntent(applicationContext)) }
    }

    /**
     * BOOKING_REQUEST gets its own title and every other type falls back to the booking title; if
     * the model's id was not among the requested events, the title is cleared to empty.
     */
    private fun setTitle(model : CalendarDetailApiModel) {
        val translation : Translation? = eventType[model.availabilityId]?.let{
            when(it) {
                CalendarEventType.BOOKING -> Translation.CALENDAR_BOOKING
                CalendarEventType.BOOKING_REQUEST -> Translation.BOOKING_REQUEST
                else -> Translation.CALENDAR_BOOKING
            }
        }
        supportActionBar?.let {
            translation?.let { translation ->
                it.title = getTranslation(translation)
            } ?: run {
                it.title = ""
            }
        }
    }

    override val trackingCategory: String get() = TRACKING_CATEGORY
    /**
     * Starts blank; setTitle puts the real title in place once data arrives.
     */
    override fun getToolbarTitle() = ""



    companion object {
        private val TAG = "CalendarDetailActivity"
        private val TRACKING_CATEGORY = "CALENDARDETAIL"
    }
}
