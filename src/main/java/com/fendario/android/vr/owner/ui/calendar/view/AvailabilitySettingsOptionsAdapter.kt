/*
 * Shows the choices for either the advance notice or the booking window setting of one home as a
 * single-choice radio list, and saves a choice as soon as it is tapped. The action string given to
 * the constructor decides which option list is shown and which row starts checked. A tap on a row
 * is forwarded to its radio button, whose listener records the position, builds a request that
 * keeps the other setting at its current value, sends it through the client and redraws the rows.
 * The response handler then sets a result or shows an error, and finally closes the activity.
 */
package com.fendario.android.vr.owner.ui.calendar.view

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.client.VRSClient
import com.fendario.android.vr.owner.dto.calendar.AvailabilitySettingsApiModel
import com.fendario.android.vr.owner.dto.calendar.AvailabilitySettingsApiRequest
import com.fendario.android.vr.owner.dto.calendar.AvailabilitySettingsOptionsApiModel
import com.fendario.android.vr.owner.system.application.Action
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler
import com.fendario.android.vr.owner.ui.base.BaseActivity

/**
 * [AvailabilitySettingsOptionsAdapter] presents a list of options to select for a booking window
 * or advance notice option
 */
class AvailabilitySettingsOptionsAdapter(
        val activity: Activity,
        val vrsClient: VRSClient,
        val homeId: Long,
        val action: String,
        val data: AvailabilitySettingsApiModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var models: List<AvailabilitySettingsOptionsApiModel> = listOf()
    /**
     * Index of the checked row; -1 means no row is checked, which is also what indexOfFirst yields
     * when the current value matches no option.
     */
    var selectedPosition = -1
    private var selectedValue: Int? = null

    init {
        models = listOf()
        selectedPosition = -1

        // An action that matches neither setting leaves the list empty and selectedPosition at -1,
        // so no rows are shown.
        if (action == Action.AVAILABILITY_SETTINGS_ADVANCE_NOTICE.name) {
            models = data.advanceNoticeOptions
            selectedPosition = data.advanceNoticeOptions.indexOfFirst { it.value == data.advanceNoticeDays }
            selectedValue = data.advanceNoticeDays
        } else if (action == Action.AVAILABILITY_SETTINGS_BOOKING_WINDOW.name) {
            models = data.bookingWindowOptions
            selectedPosition = data.bookingWindowOptions.indexOfFirst { it.value == data.bookingWindowDays }
            selectedValue = data.bookingWindowDays
        }
    }

    override fun getItemCount() = models.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_menu_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).apply {
            label.text = models[position].label
            // The checked state is set on every bind because rows are recycled, and a view reused
            // from a checked row would otherwise stay checked.
            radio.isChecked = (selectedPosition == position)
        }
    }

    inner class ViewHolder(optionView: View) : RecyclerView.ViewHolder(optionView) {
        private val container: RelativeLayout = optionView.findViewById(R.id.menu_item_container)
        internal val label: TextView = optionView.findViewById(R.id.menu_item_text)
        internal val radio: RadioButton = optionView.findViewById(R.id.menu_item_radio)

        init {
            radio.setOnClickListener {
                selectedPosition = adapterPosition

                // Only the tapped setting changes: for advance notice the request pairs the
                // unchanged booking window with the new notice value, and for booking window the
                // new window with the unchanged notice value.
                val request = if (action == Action.AVAILABILITY_SETTINGS_ADVANCE_NOTICE.name) {
                    AvailabilitySettingsApiRequest(data.bookingWindowDays, models[selectedPosition].value)
                } else if (action == Action.AVAILABILITY_SETTINGS_BOOKING_WINDOW.name) {
                    AvailabilitySettingsApiRequest(models[selectedPosition].value, data.advanceNoticeDays)
                } else {
                    null
                }

                if (request != null) {
                    vrsClient.setAvailabilitySettings(homeId, request, AvailabilitySettingsResponseHandler(activity))
                    // Redrawing every row unchecks the previously selected row and checks the new
                    // one, since each bind compares against selectedPosition.
                    notifyDataSetChanged()
                }
            }
            // Tapping anywhere on the row acts like tapping its radio, so the same save runs.
            container.setOnClickListener {
                radio.performClick()
            }
        }
    }

    /**
     * A nested class without inner, so it holds no adapter reference; the activity is handed to
     * each callback instead.
     */
    private class AvailabilitySettingsResponseHandler(activity: Activity) : ActivityResponseHandler<Activity, Void>(activity) {
        override fun onSuccess(response: Void?, activity: Activity) {
            // RESULT_OK lets the caller know a setting was saved.
            activity.setResult(Activity.RESULT_OK)
        }

        override fun onFailure(t: Throwable, activity: Activity) {
            (activity as BaseActivity).showErrorToast(t)
        }

        /**
         * Finishes the activity and also triggers its back handling, so the screen leaves once a
         * response has been handled.
         */
        override fun onEitherAfterResponseHandling(activity: Activity) {
            activity.finish()
            activity.onBackPressed()
        }
    }
}
