/*
 * Lists the choices for one availability setting, advance notice or booking window, using the
 * model, unit id and action passed in the launching intent. An optional help text is shown above
 * the list, and the toolbar title comes from an extra. If the model extra is missing, neither the
 * help text nor the list is set up.
 */
package com.fendario.android.vr.owner.ui.calendar

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.calendar.AvailabilitySettingsApiModel
import com.fendario.android.vr.owner.system.application.ExtraKey
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.calendar.view.AvailabilitySettingsOptionsAdapter

class AvailabilitySettingsOptionsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.availability_settings_options_activity)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra casts to null, not an exception, because the target type is nullable.
        val availabilitySettingsModel: AvailabilitySettingsApiModel? = intent.getSerializableExtra(ExtraKey.MODEL.name) as AvailabilitySettingsApiModel?

        availabilitySettingsModel?.let {
            //If their is help text for this option set, show if
            val helpText = intent.getStringExtra(ExtraKey.HELP_TEXT.name)
            // Help text that is null or empty leaves the container at its layout visibility.
            if (!helpText.isNullOrEmpty()) {
                val helpTextView = findViewById<TextView>(R.id.options_help_text)
                helpTextView.text = helpText
                val helpTextContainer = findViewById<LinearLayout>(R.id.options_help_container)
                helpTextContainer.visibility = View.VISIBLE
            }

            //Get all the options
            val mUnitRecyclerView = findViewById<RecyclerView>(R.id.availability_settings_recycler_view)
            // The intent action tells the adapter which setting the list is for, and the unit id
            // defaults to 0L when the extra is absent.
            mUnitRecyclerView.adapter = AvailabilitySettingsOptionsAdapter(this,
                    vrsClient,
                    intent.getLongExtra(ExtraKey.RENTAL_UNIT_ID.name, 0L),
                    intent.action,
                    it)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        slideOut()
    }

    override fun getToolbarTitle(): String {
        // Uses the generic availability settings title when the caller passed no title.
        return intent.getStringExtra(ExtraKey.APP_BAR_TITLE.name) ?: localizer.localize(R.string.mob_vr_calendars_availability_settings)
    }
}
