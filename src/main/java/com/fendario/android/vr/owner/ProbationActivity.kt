/*
 * Shows a probation alert screen whose text comes from the alert's custom payload, which is parsed
 * from JSON with Gson into AlertModalOptions to fill the title and body. The learn-more button is
 * wired by the base class helper for the primary action. The close button takes its label from the
 * first secondary action, reports that action through vrsClient, and closes the screen only after
 * the server call succeeds. INTENT_BUILDER ignores its context objects and extra, and returns a
 * plain explicit intent for this activity.
 */
package com.fendario.android.vr.owner

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.google.gson.Gson
import com.fendario.android.vr.owner.dto.alerts.AlertAction
import com.fendario.android.vr.owner.dto.alerts.AlertActionedRequest
import com.fendario.android.vr.owner.dto.alerts.AlertModalOptions
import com.fendario.android.vr.owner.dto.alerts.ModalActionType
import com.fendario.android.vr.owner.endpoint.ResponseHandler
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.application.VRContext
import com.fendario.android.vr.owner.ui.alert.AbstractAlertActivity
import com.fendario.android.vr.owner.ui.base.IntentBuilder
import com.fendario.android.vr.owner.utils.FeatureManager

class ProbationActivity : AbstractAlertActivity() {
    companion object {
        val INTENT_BUILDER: IntentBuilder = object : IntentBuilder {
            override fun build(context: Context?, vrContext: VRContext?, featureManager: FeatureManager?, extra: String?): Intent {
                return Intent(context, ProbationActivity::class.java)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setupUI has to run after setContentView, because every findViewById call in it needs the
        // inflated layout.
        setContentView(R.layout.activity_probation)

        setupUI()
    }

    private fun setupUI() {
        val alertOptions: AlertModalOptions = Gson().fromJson(alert.customPayload,
                AlertModalOptions::class.java)
        findViewById<TextView>(R.id.probation_body).text = alertOptions.body
        findViewById<TextView>(R.id.probation_title).text = alertOptions.title
        setupButtonForAlert(findViewById<Button>(R.id.probation_learn_more), ModalActionType.PRIMARY)
        // Only the first action whose type is SECONDARY counts. If there is none, secondaryAction
        // is null and the label falls back to the localized generic close text.
        val secondaryAction = alertOptions.actions
                .firstOrNull { action -> action.action_type == ModalActionType.SECONDARY }
        val probationCloseButton: Button = findViewById(R.id.probation_close)
        probationCloseButton.text = secondaryAction?.title ?: localizer.localize(Translation.GENERIC_CLOSE)
        findViewById<Button>(R.id.probation_close).setOnClickListener({ _ ->
            // Report the secondary action, then close this alert screen
            vrsClient.alertActioned(alert.alertId,
                    AlertActionedRequest(AlertAction.SECONDARY_ACTION),
                    object : ResponseHandler<Void> {
                        override fun onSuccess(result: Void?) {
                            // The screen finishes only on success, so the alert is never dismissed
                            // locally without the server recording the action.
                            finish()
                        }

                        override fun onFailure(t: Throwable) {
                            // On failure the screen stays open, so the user can tap close again to
                            // retry.
                            showErrorToast(t)
                        }

                    })
        })
    }
}
