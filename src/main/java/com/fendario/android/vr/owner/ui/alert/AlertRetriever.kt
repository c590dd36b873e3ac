/*
 * Picks one server-sent alert to show on the current screen and launches the activity that
 * displays it. displayAlerts either reuses a cached list held in the companion object or fetches a
 * fresh list through vrsClient, depending on a time limit tracked by SharedPreferenceLimiter under
 * LAST_TIME_ALERT_SHOWN. The first list entry whose screen rules match the activity is sent, by
 * payload type, to a modal, deep-link or instant-book launcher, and the list without that entry
 * becomes the new cache. Because the cache and the current alert live in the companion object,
 * every AlertRetriever instance shares them, and recheckAlert can close an open alert activity
 * once the server stops listing its alert.
 */
package com.fendario.android.vr.owner.ui.alert

import android.content.Intent
import android.util.Log

import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.fendario.android.vr.owner.ProbationActivity
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.client.VRSClient
import com.fendario.android.vr.owner.dto.alerts.AlertAction
import com.fendario.android.vr.owner.dto.alerts.AlertActionedRequest
import com.fendario.android.vr.owner.dto.alerts.AlertApiModel
import com.fendario.android.vr.owner.dto.alerts.AlertModalOptions
import com.fendario.android.vr.owner.dto.alerts.AlertScreen.ANY
import com.fendario.android.vr.owner.dto.alerts.AlertScreen.CALENDAR
import com.fendario.android.vr.owner.dto.alerts.AlertScreen.INBOX
import com.fendario.android.vr.owner.dto.alerts.AlertScreen.MY_LISTINGS
import com.fendario.android.vr.owner.dto.alerts.AlertScreen.PROFILE
import com.fendario.android.vr.owner.dto.alerts.AlertType
import com.fendario.android.vr.owner.dto.alerts.DeepLinkOptions
import com.fendario.android.vr.owner.dto.alerts.InstantBookModalOptions
import com.fendario.android.vr.owner.dto.alerts.OptionsPayloadType.DEEP_LINK
import com.fendario.android.vr.owner.dto.alerts.OptionsPayloadType.INSTANT_BOOK_OPT_IN
import com.fendario.android.vr.owner.dto.alerts.OptionsPayloadType.MODAL
import com.fendario.android.vr.owner.endpoint.ResponseHandler
import com.fendario.android.vr.owner.model.VRSharedPreferences
import com.fendario.android.vr.owner.system.application.ExtraKey.MODEL
import com.fendario.android.vr.owner.system.application.ExtraKey.NOTIFICATION_ID
import com.fendario.android.vr.owner.system.application.VRContext
import com.fendario.android.vr.owner.ui.alert.instantbook.InstantBookActivity
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.calendar.CalendarActivity
import com.fendario.android.vr.owner.ui.inbox.InboxActivity
import com.fendario.android.vr.owner.ui.listing.MyListingsActivity
import com.fendario.android.vr.owner.ui.profile.ProfileActivity
import com.fendario.android.vr.owner.utils.DeepLinkUtil
import com.fendario.android.vr.owner.utils.FeatureManager
import com.fendario.android.vr.owner.utils.SharedPreferenceLimiter
import com.fendario.android.vr.owner.utils.SharedPreferenceLimiter.Preference.LAST_TIME_ALERT_SHOWN
import com.fendario.android.vr.owner.utils.TimeProvider
import com.fendario.android.vr.owner.utils.tracking.Tracker

/**
 * Collaborators are passed in here; the timeProvider field is used only by recheckAlert, while
 * displayAlerts builds its limiter from the timeProvider it is given.
 */
class AlertRetriever(private val vrsClient: VRSClient,
                     private val vrContext: VRContext,
                     private val featureManager: FeatureManager,
                     private val sharedPreferences: VRSharedPreferences,
                     private val tracker: Tracker,
                     private val timeProvider: TimeProvider) {

    /**
     * Assigned at the start of every displayAlerts call; the getAlerts callback reads this field
     * when it fires, so it sees whichever limiter the most recent displayAlerts call created.
     */
    private lateinit var sharedPreferenceLimiter: SharedPreferenceLimiter

    fun displayAlerts(baseActivity: BaseActivity, timeProvider: TimeProvider) {
        Log.d(TAG, "display Alerts")
        sharedPreferenceLimiter = SharedPreferenceLimiter(sharedPreferences, timeProvider)
        // The cache is reused only while the limiter reports that LAST_TIME_ALERT_SHOWN has not
        // reached its limit and a previous response exists; a null cache, such as before any
        // successful fetch, goes to the server.
        if (!sharedPreferenceLimiter.limitReached(LAST_TIME_ALERT_SHOWN, true) && lastAlertResponse != null) {
            Log.d(TAG, "use last response")
            // The returned list drops the alert just shown, so repeated calls inside the limit
            // window walk down the cached list. Example: a cache of [A on INBOX, B on ANY, C on
            // CALENDAR] on CalendarActivity shows B and leaves [A, C]; the next call shows C and
            // leaves [A].
            lastAlertResponse = showHighestPriorityAlert(lastAlertResponse!!, baseActivity, sharedPreferenceLimiter)
        } else {
            Log.d(TAG, "get new Alerts")
            getAlerts(baseActivity)
        }
    }

    private fun getAlerts(baseActivity: BaseActivity) = vrsClient.getAlerts(object : ResponseHandler<List<AlertApiModel>> {
        override fun onSuccess(obj: List<AlertApiModel>) {
            // Marking before showing means that a displayAlerts call within the limit uses the
            // cache instead of fetching again.
            sharedPreferenceLimiter.mark(LAST_TIME_ALERT_SHOWN)
            lastAlertResponse = showHighestPriorityAlert(obj, baseActivity, sharedPreferenceLimiter)
        }

        // Only Crashlytics is told; the cache and the screen are left as they were.
        override fun onFailure(t: Throwable) {
            Crashlytics.logException(t)
        }
    })

    /**
     * Returns a new list, never the input itself: all entries when no alert fits this activity or
     * the handler reports it unhandled, otherwise the input without the shown alert. The filter
     * uses !=, so every entry equal to the shown alert is removed, not just the first.
     */
    private fun showHighestPriorityAlert(alertResponse: List<AlertApiModel>,
                                         baseActivity: BaseActivity,
                                         sharedPreferenceLimiter: SharedPreferenceLimiter): List<AlertApiModel> {
        val highPriorityAlert = getHighestPriorityAlertForActivity(alertResponse, baseActivity)
        Log.d(TAG, "highPriority alert is $highPriorityAlert")
        val remainingAlerts: MutableList<AlertApiModel> = ArrayList()
        if (highPriorityAlert == null) {
            remainingAlerts.addAll(alertResponse)
        } else if (handleAlertResponse(highPriorityAlert, baseActivity, sharedPreferenceLimiter)) {
            remainingAlerts.addAll(alertResponse.filter { it != highPriorityAlert })
        } else {
            remainingAlerts.addAll(alertResponse)
        }
        return remainingAlerts
    }

    /**
     * The Boolean says whether the alert counts as handled and should therefore leave the cache.
     */
    private fun handleAlertResponse(alert: AlertApiModel,
                                    baseActivity: BaseActivity,
                                    sharedPreferenceLimiter: SharedPreferenceLimiter): Boolean = with(alert) {
        // Each shown alert resets the mark, which restarts the window even when the list came from
        // the cache.
        sharedPreferenceLimiter.mark(LAST_TIME_ALERT_SHOWN)
        when (optionsPayloadType) {
            MODAL -> handleModalAlert(alert, baseActivity)
            DEEP_LINK -> handleDeepLinkAlert(alert, baseActivity)
            INSTANT_BOOK_OPT_IN -> handleInstantBookAlert(alert, baseActivity)
            else -> {
                // An unknown payload type still returns true, so the alert is dropped from the
                // cache instead of being offered again on the next call.
                Log.e(TAG, "could not recognise notification ${this.alertId}")
                true
            }
        }
    }

    /**
     * Priority is list order: the first matching entry from the server wins, and an empty list or
     * no match yields null.
     */
    private fun getHighestPriorityAlertForActivity(alertResponse: List<AlertApiModel>,
                                                   baseActivity: BaseActivity): AlertApiModel? =
            alertResponse.firstOrNull { isAlertAppropriateForActivity(it, baseActivity) }

    /**
     * An ANY rule matches every activity, including ones not listed below; otherwise the
     * activity's class decides which screen value must be present, and any other activity matches
     * nothing.
     */
    private fun isAlertAppropriateForActivity(alert: AlertApiModel, baseActivity: BaseActivity): Boolean = when {
        alert.rules.screens.contains(ANY) -> true
        baseActivity is InboxActivity -> alert.rules.screens.contains(INBOX)
        baseActivity is CalendarActivity -> alert.rules.screens.contains(CALENDAR)
        baseActivity is MyListingsActivity -> alert.rules.screens.contains(MY_LISTINGS)
        baseActivity is ProfileActivity -> alert.rules.screens.contains(PROFILE)
        else -> false
    }

    private fun handleModalAlert(alert: AlertApiModel, baseActivity: BaseActivity): Boolean {
        // Stored in the companion object, so getCurrentAlert on any instance returns it; the
        // deep-link and instant-book paths do not set it, leaving the previous modal alert in
        // place.
        currentAlert = alert
        var intent: Intent

        when (alert.type) {
            // Probation alerts open ProbationActivity with a fade, without reading customPayload.
            AlertType.OWNER_PROBATION -> {
                intent = ProbationActivity.INTENT_BUILDER.build(
                        baseActivity, vrContext, featureManager, alert.alertId.toString())
                baseActivity.startActivityWithFadeIn(intent)
            }
            else -> {
                intent = ModalAlertActivity.INTENT_BUILDER.build(
                        baseActivity, vrContext, featureManager, alert.alertId.toString())
                // customPayload is parsed as JSON into AlertModalOptions here only to choose the
                // transition: fullscreen slides up, otherwise the activity fades in.
                if (Gson().fromJson(alert.customPayload, AlertModalOptions::class.java).fullscreen) {
                    baseActivity.startActivityWithSlideUp(intent)
                } else {
                    baseActivity.startActivityWithFadeIn(intent)
                }
            }
        }
        return true
    }

    private fun handleInstantBookAlert(alert: AlertApiModel, baseActivity: BaseActivity): Boolean {
        val options: InstantBookModalOptions = Gson().fromJson(alert.customPayload, InstantBookModalOptions::class.java)
        val intent: Intent = InstantBookActivity.INTENT_BUILDER.build(
                baseActivity, vrContext, featureManager, alert.alertId.toString())
        // The numeric id goes under NOTIFICATION_ID and the parsed options under MODEL, in
        // addition to the id string already given to the builder.
        intent.putExtra(NOTIFICATION_ID.name, alert.alertId)
        // InstantBookModalOptions implements Serializable, so putExtra takes it as one.
        intent.putExtra(MODEL.name, options)
        baseActivity.startActivityWithFadeIn(intent)
        return true
    }

    /**
     * Unlike the other handlers, this one tracks the event and reports SHOWN to the server before
     * launching, ignoring the report's result, and starts the target with the default transition.
     */
    private fun handleDeepLinkAlert(alert: AlertApiModel, baseActivity: BaseActivity): Boolean {
        val options: DeepLinkOptions = Gson().fromJson(alert.customPayload, DeepLinkOptions::class.java)
        val intent: Intent
        tracker.trackRes(baseActivity, null, null, R.string.alert_deep_link_shown, options.deepLinkAction.name)
        vrsClient.alertActioned(alert.alertId, AlertActionedRequest(AlertAction.SHOWN),
                object : ResponseHandler<Void> {
                    override fun onSuccess(obj: Void?) {}

                    override fun onFailure(t: Throwable) {}
                })
        // The target activity is chosen by the payload's deepLinkAction, and actionParam is passed
        // as the builder's extra string.
        intent = DeepLinkUtil.getIntentBuilder(options.deepLinkAction).build(
                baseActivity, vrContext, featureManager, options.actionParam)
        // The alert id is added under the literal key ALERT_ID, not under an ExtraKey name.
        intent.putExtra("ALERT_ID", alert.alertId)
        baseActivity.startActivity(intent)

        return true
    }

    // Finishes the activity once the server no longer reports the given alert.
    fun recheckAlert(activity: AbstractAlertActivity, alert: AlertApiModel) {
        // On failure nothing happens and the activity stays open.
        vrsClient.getAlerts(object : ResponseHandler<List<AlertApiModel>> {
            override fun onSuccess(obj: List<AlertApiModel>) {
                // Builds its own limiter from the injected timeProvider rather than using the
                // lateinit field, so it does not depend on displayAlerts having run.
                val sharedPreferenceLimiter = SharedPreferenceLimiter(sharedPreferences, timeProvider)
                sharedPreferenceLimiter.mark(LAST_TIME_ALERT_SHOWN)
                // Only when the alert is gone is the cache replaced and the activity finished; if
                // it is still listed, the cache is untouched, though the time mark above has
                // already been reset.
                if (obj.none { it.alertId == alert.alertId }) {
                    setLastAlertResponse(obj)
                    activity.finish()
                }
            }

            override fun onFailure(t: Throwable) {}
        })
    }

    /**
     * Null until some instance has launched a modal alert.
     */
    fun getCurrentAlert(): AlertApiModel? = currentAlert

    companion object {
        /**
         * Companion fields are shared by all instances for as long as the class stays loaded.
         */
        private var currentAlert: AlertApiModel? = null
        /**
         * Null until the first successful fetch or setLastAlertResponse call; afterwards it holds
         * the alerts not yet shown.
         */
        private var lastAlertResponse: List<AlertApiModel>? = null

        private var TAG = "AlertRetriever"
    }

    /**
     * Replaces the shared cache directly, bypassing both the limiter and the selection logic.
     */
    fun setLastAlertResponse(response: List<AlertApiModel>) {
        lastAlertResponse = response
    }
}
