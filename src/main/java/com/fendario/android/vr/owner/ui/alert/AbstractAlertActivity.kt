/*
 * Base screen that shows one alert as a modal. It takes the current alert from alertRetriever and
 * parses the alert's custom payload into AlertModalOptions. Subclasses then wire their buttons to
 * the actions in those options. Tracking page and category come from string resources through a
 * TrackedActivityResDataHolder, and the alert id is the label. The alert is rechecked on each
 * resume, and back presses are limited by the modal's closable and mandatory flags.
 */
package com.fendario.android.vr.owner.ui.alert

import android.os.Bundle
import android.widget.Button

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.alerts.AlertAction
import com.fendario.android.vr.owner.dto.alerts.AlertActionedRequest
import com.fendario.android.vr.owner.dto.alerts.AlertApiModel
import com.fendario.android.vr.owner.dto.alerts.AlertModalOptions
import com.fendario.android.vr.owner.dto.alerts.ModalActionType
import com.fendario.android.vr.owner.dto.deeplink.DeepLinkAction
import com.fendario.android.vr.owner.dto.tracking.TrackingContext
import com.fendario.android.vr.owner.endpoint.ResponseHandler
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivityResDataHolder
import com.fendario.android.vr.owner.system.tracking.views.TrackedViewHelper
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.utils.DeepLinkUtil

abstract class AbstractAlertActivity : BaseActivity(), TrackedActivity {
    override val trackingPage: String
        get() = trackedDelegate.trackingPage

    override val trackingCategory: String
        get() = trackedDelegate.trackingCategory

    override val trackingContext: TrackingContext
        get() = trackedDelegate.trackingContext

    // Page and category string resource ids
    private val trackedDelegate = TrackedActivityResDataHolder(R.string.alert_tracking_page, R.string.alert_tracking_category)

    lateinit var alert: AlertApiModel
    lateinit var modalOptions: AlertModalOptions

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no current alert, alert and modalOptions stay uninitialised, which is why
        // getTrackingLabel and onResume test alert with isInitialized.
        if (alertRetriever.getCurrentAlert() == null) return

        alertRetriever.getCurrentAlert()?.let { alert = it }
        // customPayload is cast to a Gson JsonElement and mapped onto AlertModalOptions by field
        // name.
        modalOptions = Gson().fromJson(alert.customPayload as JsonElement, AlertModalOptions::class.java)
    }

    override fun shouldShowAlerts(): Boolean {
        return false
    }

    /**
     * The label is empty until onCreate has set alert.
     */
    override fun getTrackingLabel(): String = if (!::alert.isInitialized) "" else alert.alertId.toString()

    override fun onResume() {
        super.onResume()
        if (::alert.isInitialized) alertRetriever.recheckAlert(this, alert)
    }

    override fun onBackPressed() {
        // Back closes the screen only when closable is true and mandatory is false; any other
        // combination ignores the press.
        if (!modalOptions.closable) return
        if (!modalOptions.mandatory) {
            super.onBackPressed()
        }
    }

    fun setupButtonForAlert(button: Button, modalActionType: ModalActionType) {
        TrackedViewHelper.setTrackingLabel(button, alert.alertId)

        // Only the first action of the matching type is used; with none, the button gets no text
        // and its click does nothing.
        val action = modalOptions.actions.firstOrNull { it.action_type == modalActionType }
        // PRIMARY reports PRIMARY_ACTION to the server, and any other type reports
        // SECONDARY_ACTION.
        val alertAction = when (modalActionType) {
            ModalActionType.PRIMARY -> AlertAction.PRIMARY_ACTION
            else -> AlertAction.SECONDARY_ACTION
        }
        val request = AlertActionedRequest(alertAction)

        button.text = action?.title

        button.setOnClickListener {
            action?.action?.deepLinkAction?.let {
                when (it) {
                    DeepLinkAction.CLOSE -> {
                        // CLOSE first reports the action to the server and finishes only on
                        // success; on failure a toast is shown and the alert stays open.
                        vrsClient.alertActioned(alert.alertId, request, object : ResponseHandler<Void> {
                            override fun onSuccess(obj: Void?) {
                                finish()
                            }

                            override fun onFailure(exception: Throwable) {
                                showErrorToast(exception)
                            }
                        })
                    }
                    // RELOAD keeps the screen and asks alertRetriever to check the same alert
                    // again.
                    DeepLinkAction.RELOAD -> alertRetriever.recheckAlert(this, alert)
                    else -> {
                        // Navigate to the relevant place
                        val intentBuilder = DeepLinkUtil.getIntentBuilder(it)
                        // action.action is non-null here because its deepLinkAction was read to
                        // reach this branch.
                        val intent = intentBuilder.build(
                                this,
                                vrContext,
                                featureManager,
                                action.action!!.actionParam
                        )
                        startActivity(intent)
                        // Finishing after starting the target means back from the target does not
                        // return to this alert.
                        finish()
                    }
                }
            }
        }
    }
}
