/*
 * Fetches a rental unit's availability settings and shows two menu rows, advance notice and
 * booking window, whose subtexts are filled from the response. Tapping a row opens
 * AvailabilitySettingsOptionsActivity with an action naming that setting, the unit id, a title,
 * help text and the fetched model. Clicks do nothing until the fetch succeeds and stores the
 * model. When an options screen returns RESULT_OK, the activity recreates itself, so onCreate runs
 * again and refetches the updated labels.
 */
package com.fendario.android.vr.owner.ui.calendar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.calendar.AvailabilitySettingsApiModel
import com.fendario.android.vr.owner.system.application.Action
import com.fendario.android.vr.owner.system.application.ExtraKey
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.utils.ActivityRequestCode

/**
 * This activity is the gateway into setting other global availability settings like advance notice/booking window
 */
class AvailabilitySettingsActivity : BaseActivity() {

    /**
     * Null until AvailabilitySettingsResponseHandler.onSuccess stores the response; the row click
     * handlers read it to decide whether to launch anything.
     */
    var availabilitySettingsModel: AvailabilitySettingsApiModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.availability_settings_activity)

        // Falls back to 0L when the launching intent carries no unit id, and that 0L is then sent
        // to both the fetch and the options screen.
        val homeId = intent.getLongExtra(ExtraKey.RENTAL_UNIT_ID.name, 0L)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The request starts before the click listeners exist, but the listeners only act once the
        // model is set, so the order is harmless.
        vrsClient.getAvailabilitySettings(homeId, AvailabilitySettingsResponseHandler(this))

        //On click listener for Advance Notice optionList item
        findViewById<View>(R.id.availability_settings_notice_period_menu_item).apply {
            findViewById<TextView>(R.id.menu_item_text).text = localizer.localize(R.string.mob_vr_availability_advancenotice_title)
            this@AvailabilitySettingsActivity.findViewById<RelativeLayout>(R.id.availability_settings_menu_item_container).findViewById<RelativeLayout>(R.id.menu_item_container).setOnClickListener {
                // A tap made before the response arrives, or after a failed fetch, is silently
                // ignored because the model is still null.
                availabilitySettingsModel?.let {

                    val intent = Intent(applicationContext, AvailabilitySettingsOptionsActivity::class.java).apply {
                        action = Action.AVAILABILITY_SETTINGS_ADVANCE_NOTICE.name
                        putExtra(ExtraKey.RENTAL_UNIT_ID.name, homeId)
                        putExtra(ExtraKey.APP_BAR_TITLE.name, localizer.localize(R.string.mob_vr_availability_advancenotice_bookingwindow_title))
                        putExtra(ExtraKey.HELP_TEXT.name, localizer.localize(R.string.mob_vr_availability_advancenotice_helptext))
                        // The model travels as an extra, and the options screen reads it back with
                        // getSerializableExtra.
                        putExtra(ExtraKey.MODEL.name, it)
                    }
                    // The request code tells this screen's onActivityResult which row was opened,
                    // although that method only checks the result code.
                    startActivityWithSlideInForResult(intent, ActivityRequestCode.LAUNCH_AVAILABILITY_SETTINGS_ADVANCE_NOTICE_OPTIONS.code)
                }
            }
        }
        //On click listener for Booking Window optionList item
        findViewById<View>(R.id.availability_settings_booking_window_menu_item).apply {
            findViewById<TextView>(R.id.menu_item_text).text = localizer.localize(R.string.mob_vr_availability_default_hint)
            // This row's click target is the container inside the booking-window row itself.
            findViewById<RelativeLayout>(R.id.menu_item_container).setOnClickListener {
                availabilitySettingsModel?.let {

                    val intent = Intent(applicationContext, AvailabilitySettingsOptionsActivity::class.java).apply {
                        action = Action.AVAILABILITY_SETTINGS_BOOKING_WINDOW.name
                        putExtra(ExtraKey.RENTAL_UNIT_ID.name, homeId)
                        putExtra(ExtraKey.APP_BAR_TITLE.name, localizer.localize(R.string.mob_pm_edit_unit_vr_booking_default_title))
                        putExtra(ExtraKey.HELP_TEXT.name, localizer.localize(R.string.mob_vr_availability_bookingwindow_details))
                        putExtra(ExtraKey.MODEL.name, it)
                    }
                    startActivityWithSlideInForResult(intent, ActivityRequestCode.LAUNCH_AVAILABILITY_SETTINGS_BOOKING_WINDOW_OPTIONS.code)
                }
            }
        }
    }

    /**
     * The slide-out transition runs after the default back handling finishes the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        slideOut()
    }

    override fun getToolbarTitle(): String {
        return localizer.localize(R.string.mob_vr_calendars_availability_settings)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // Recreating reruns onCreate and issues a new fetch, so both subtexts show the
            // settings saved on the options screen.
            recreate()
        }
    }

    /**
     * Handler class for responses from the AvailabilitySettings endpoint
     */
    inner class AvailabilitySettingsResponseHandler(activity: AvailabilitySettingsActivity) : ActivityResponseHandler<AvailabilitySettingsActivity, AvailabilitySettingsApiModel>(activity) {

        /**
         * Storing the model here is what lets the row clicks start working; each label goes into
         * the subtext view of its own row.
         */
        override fun onSuccess(response: AvailabilitySettingsApiModel, activity: AvailabilitySettingsActivity) {
            activity.availabilitySettingsModel = response
            this@AvailabilitySettingsActivity.findViewById<View>(R.id.availability_settings_notice_period_menu_item).findViewById<TextView>(R.id.menu_item_subtext).text = response.advanceNoticeLabel
            this@AvailabilitySettingsActivity.findViewById<View>(R.id.availability_settings_booking_window_menu_item).findViewById<TextView>(R.id.menu_item_subtext).text = response.bookingWindowLabel
        }

        /**
         * On failure the model stays null, so both rows remain inert.
         */
        override fun onFailure(t: Throwable, activity: AvailabilitySettingsActivity) {
            showErrorView(t)
        }
    }
}
