/*
 * Wraps a Tracker with the calendar screen's tab clicks, impressions and property picker actions,
 * passing the stored context to every call. Each method picks a string resource for the event and
 * builds its label from ids or date data, while tab clicks send plain tab constants.
 */
package com.fendario.android.vr.owner.ui.calendar

import android.content.Context
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.calendar.CalendarDetailApiModel
import com.fendario.android.vr.owner.ui.calendar.model.CalendarDateData
import com.fendario.android.vr.owner.utils.tracking.Tracker

open class CalendarTracking(private val context: Context, private val tracker: Tracker) {

    companion object {
        private val TAB_MONTH = "MONTH"
        private val TAB_SCHEDULE = "SCHEDULE"
    }

    fun clickScheduleTab() {
        tabClick(TAB_SCHEDULE)
    }

    fun clickMonthTab() {
        tabClick(TAB_MONTH)
    }

    /**
     * The label is the raw tab name, so callers outside the two helpers can send any string.
     */
    fun tabClick(whichTab : String) {
        tracker.trackTabClick(context, whichTab)
    }

    fun impressionOverlapMultipleEventsSelector(currentDateData: CalendarDateData) {
        tracker.trackImpression(context, R.string.tracking_cal_view_more_events, currentDateData.toContentDescriptionString())
    }

    fun impressionEventDetails(model: CalendarDetailApiModel) {
        // Shares its resource with the overlap selector impression, so the two are told apart only
        // by their labels, here the availability id.
        tracker.trackImpression(context, R.string.tracking_cal_view_more_events, model.availabilityId.toString())
    }

    fun impressionUnblockDatesCta(eventId : Long) {
        tracker.trackImpression(context, R.string.tracking_cal_cta_unblock_dates, eventId.toString())
    }

    fun impressionBlockDatesCta(startDate : CalendarDateData, endDate : CalendarDateData) {
        tracker.trackImpression(context, R.string.tracking_cal_cta_block_dates, getDateRangeLabel(startDate, endDate))
    }

    /**
     * Joins the two dates' content description strings with a hyphen, start first.
     */
    fun getDateRangeLabel(startDate : CalendarDateData, endDate : CalendarDateData) : String {
        return "${startDate.toContentDescriptionString()}-${endDate.toContentDescriptionString()}"
    }

    fun trackManualBlockSelection(eventId : Long) {
        tracker.trackImpression(context, R.string.tracking_cal_action_manual_block_daytap, eventId.toString())
    }

    fun impressionPropertyPicker() {
        // Sends the impression with no label.
        tracker.trackImpressionRes(context, R.string.tracking_cal_show_property_picker_impression)
    }

    /**
     * Only a switch is tracked; passing false sends nothing.
     */
    fun propertyPickerAction(switchIfTrueCancelIfFalse : Boolean) {
        if (switchIfTrueCancelIfFalse) {
            tracker.trackCategoryActionLabelRes(context, R.string.tracking_cal_show_property_picker_impression, R.string.tracking_action_switch_id)
        }
    }
}
