/*
 * Shows a modal alert as a full-screen or dialog-style page with a title, a body and two tracked
 * buttons, and tells the server the alert was shown. Its content comes from the inherited
 * modalOptions and alert, while the tracking page and category come from delegating
 * TrackedActivity to a resource holder.
 */
package com.fendario.android.vr.owner.ui.alert

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.FrameLayout
import android.widget.TextView

import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.alerts.AlertAction
import com.fendario.android.vr.owner.dto.alerts.AlertActionedRequest
import com.fendario.android.vr.owner.dto.alerts.ModalActionType
import com.fendario.android.vr.owner.endpoint.ResponseHandler
import com.fendario.android.vr.owner.system.application.VRContext
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivityResDataHolder
import com.fendario.android.vr.owner.system.tracking.views.TrackedButton
import com.fendario.android.vr.owner.ui.base.IntentBuilder
import com.fendario.android.vr.owner.utils.FeatureManager

class ModalAlertActivity : AbstractAlertActivity(),
        TrackedActivity by TrackedActivityResDataHolder(R.string.alert_tracking_page, R.string.alert_tracking_category) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupActivity, because it looks up its views by id.
        setContentView(R.layout.activity_modal_alert)
        this.setupActivity()
    }

    private fun setupActivity() {
        // Only the background colour of alert_frame depends on fullscreen; both styles use the
        // same layout.
        if (modalOptions.fullscreen) {
            findViewById<FrameLayout>(R.id.alert_frame).setBackgroundColor(ContextCompat.getColor(this, R.color.alert_background_fullscreen))
        } else {
            findViewById<FrameLayout>(R.id.alert_frame).setBackgroundColor(ContextCompat.getColor(this, R.color.alert_background_dialog))
        }
        val title = findViewById<TextView>(R.id.alert_title)
        title.text = modalOptions.title
        val body = findViewById<TextView>(R.id.alert_text_body)
        body.text = modalOptions.body
        val primaryButton = findViewById<TrackedButton>(R.id.alert_primary_event)
        setupButtonForAlert(primaryButton, ModalActionType.PRIMARY)
        val secondaryButton = findViewById<TrackedButton>(R.id.alert_secondary_event)
        setupButtonForAlert(secondaryButton, ModalActionType.SECONDARY)
        // The SHOWN report is fire-and-forget: both callbacks are empty, so a failed request is
        // neither retried nor surfaced.
        vrsClient.alertActioned(alert.alertId, AlertActionedRequest(AlertAction.SHOWN),
                object : ResponseHandler<Void> {
                    override fun onSuccess(obj: Void?) {}

                    override fun onFailure(t: Throwable) {}
                })
    }

    companion object {
        val INTENT_BUILDER = object : IntentBuilder {
            // Ignores vrContext, featureManager and extra, so the intent carries only the target
            // class and no alert id.
            override fun build(context: Context, vrContext: VRContext, featureManager: FeatureManager, extra: String): Intent {
                return Intent(context, ModalAlertActivity::class.java)
            }
        }
    }
}
