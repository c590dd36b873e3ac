/*
 * Hosts the instant book opt-in modal for one notification, as a series of fragments built lazily
 * from one InstantBookModalOptions model and a notification id read from the intent. The fragments
 * report user choices through their listener interfaces, and this activity answers by switching
 * fragments, sending opt-in or decline requests to the server, or closing. The shared
 * modalDismissed flag decides what finish does. It starts true, so a finish with no prior explicit
 * action, such as a back press, becomes a decline with reason code 6. Every deliberate exit clears
 * the flag before finishing.
 */
package com.fendario.android.vr.owner.ui.alert.instantbook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.account.InstantBookDeclineRequest
import com.fendario.android.vr.owner.dto.account.InstantBookOptInRequest
import com.fendario.android.vr.owner.dto.account.OptInType
import com.fendario.android.vr.owner.dto.alerts.InstantBookModalOptions
import com.fendario.android.vr.owner.endpoint.ResponseHandler
import com.fendario.android.vr.owner.system.application.ExtraKey
import com.fendario.android.vr.owner.system.application.VRContext
import com.fendario.android.vr.owner.ui.alert.AbstractInAppNotificationActivity
import com.fendario.android.vr.owner.ui.base.IntentBuilder
import com.fendario.android.vr.owner.ui.calendar.CalendarActivity
import com.fendario.android.vr.owner.utils.FeatureManager

class InstantBookActivity : AbstractInAppNotificationActivity(),
        InstantBookAcceptFragment.OnSelectedListener,
        InstantBookDeclineConfirmationFragment.OnSelectedListener,
        InstantBookInitialFragment.OnSelectedListener,
        InstantBookLearnMoreFragment.OnSelectedListener,
        InstantBookMoreInfoFragment.OnSelectedListener,
        InstantBookTellUsWhyFragment.OnSelectedListener,
        InstantBookUserFeedbackFragment.OnSelectedListener {

    /**
     * Every callback that ends the modal on purpose sets this false first; otherwise the
     * overridden finish would send a decline.
     */
    private var modalDismissed = true // is the modal dismissed from the back button

    private var notificationId: Int = 0
    private var instantBookApiModel: InstantBookModalOptions? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default 0 is treated as missing content in the check below.
        notificationId = intent.getIntExtra(ExtraKey.NOTIFICATION_ID.name, 0)
        // The safe cast gives null for an extra of the wrong type instead of throwing.
        instantBookApiModel = intent.getSerializableExtra(ExtraKey.MODEL.name) as? InstantBookModalOptions

        // Missing content closes the activity without a decline and without starting a fragment.
        // initialiseFragment returns early when the model is null, so no fragment is built.
        if (notificationId == 0 || instantBookApiModel == null) {
            Log.e("InstantBookNotification", "Couldn't load content for instant book notification")
            // Cleared so that the overridden finish just closes instead of declining a
            // notification that has no content.
            modalDismissed = false
            finish()
            return
        }
        // The first screen is shown with canGoBack false.
        startFragment(InstantBookFragments.INITIAL, false)
    }

    private fun initialiseFragment(fragment: InstantBookFragments) {
        // The local copy lets the branches below use the model without null checks.
        val instantBookApiModel = instantBookApiModel ?: return

        // @formatter:off
        when(fragment) {
            // Each enum value maps to one screen of the model, stored under that value's
            // fragmentId.
            InstantBookFragments.INITIAL -> notificationFragments[fragment.fragmentId] = InstantBookInitialFragment.newInstance(instantBookApiModel.initialScreen)
            InstantBookFragments.ACCEPT -> notificationFragments[fragment.fragmentId] = InstantBookAcceptFragment.newInstance(instantBookApiModel.acceptScreen)
            InstantBookFragments.DECLINE -> notificationFragments[fragment.fragmentId] = InstantBookDeclineConfirmationFragment.newInstance(instantBookApiModel.declineConfirmationScreen)
            InstantBookFragments.LEARN_MORE -> notificationFragments[fragment.fragmentId] = InstantBookLearnMoreFragment.newInstance(instantBookApiModel.learnMoreScreen)
            InstantBookFragments.MORE_INFO -> notificationFragments[fragment.fragmentId] = InstantBookMoreInfoFragment.newInstance(instantBookApiModel.informationScreen)
            InstantBookFragments.TELL_US_WHY -> notificationFragments[fragment.fragmentId] = InstantBookTellUsWhyFragment.newInstance(instantBookApiModel.tellUsWhyScreen)
            InstantBookFragments.USER_FEEDBACK -> notificationFragments[fragment.fragmentId] = InstantBookUserFeedbackFragment.newInstance(instantBookApiModel.userFeedbackScreen)
        }
        // @formatter:on
    }

    override fun startFragment(fragment: InstantBookFragments, canGoBack: Boolean) {
        // Make no assumptions about persistence of the fragment backstack
        if (!notificationFragments.containsKey(fragment.fragmentId)) {
            initialiseFragment(fragment)
        }
        super.startFragmentFromMap(fragment.fragmentId, canGoBack)
    }

    override fun sendOptInRequest() {
        // On success the accept screen replaces the current one; on failure an error toast is
        // shown and finish only closes, because the flag is already false.
        modalDismissed = false //Prevents finish() requesting decline if
        // the opt in is processed at the same time as back button is pressed
        vrsClient.instantBookOptIn(notificationId, InstantBookOptInRequest(OptInType.ENABLED), object : ResponseHandler<Void?> {
            override fun onSuccess(obj: Void?) {
                tracker.trackRes(this@InstantBookActivity, R.string.tl_alerts, R.string.ren_586_ib_notifs, R.string.ib_modal_enable_ib, "SUCCESS")
                startFragment(InstantBookFragments.ACCEPT, false)
            }

            override fun onFailure(t: Throwable) {
                showErrorToast(t)
                tracker.trackRes(this@InstantBookActivity, R.string.tl_alerts, R.string.ren_586_ib_notifs, R.string.ib_modal_enable_ib, "FAILURE")
                finish()
            }
        })
    }

    override fun sendOptOutRequest(reason: Int, feedback: String?, reasonSupplied: Boolean) {
        modalDismissed = false
        // With a reason the decline confirmation is shown; without one the activity closes through
        // super.finish, so the override is not entered again.
        if (reasonSupplied) {
            startFragment(InstantBookFragments.DECLINE, false)
        } else {
            super.finish()
        }
        // The request is sent after the screen has already changed, and both outcomes are ignored,
        // so its result never affects the UI.
        vrsClient.instantBookDecline(notificationId, InstantBookDeclineRequest(reason, feedback), object : ResponseHandler<Void?> {
            override fun onSuccess(obj: Void?) {
            }

            override fun onFailure(t: Throwable) {
            }
        })
    }

    // Navigate to Calendar
    override fun startCalendar() {
        // The builder gets a null trace id.
        val intent = CalendarActivity.INTENT_BUILDER.build(this@InstantBookActivity, vrContext, featureManager, null)
        startActivity(intent)
        // The flag is left unchanged here; on the accept screen sendOptInRequest has already
        // cleared it, so this only closes.
        finish()
    }

    override fun close() {
        modalDismissed = false
        finish()
    }


    override fun errorClose(tag: String) {
        modalDismissed = false
        // Error toast first, then a log entry naming the fragment that had no content.
        showErrorToast()
        Log.e("InstantBookNotification", "Instant Book Opt In Fragment $tag failed to show, content failed to deserialize")
        finish()
    }

    /**
     * Trace: a back press on the initial screen leaves the flag true, so this calls
     * sendOptOutRequest(6, "Modal Dismissed", false), which clears the flag, calls super.finish
     * and sends the decline.
     */
    override fun finish() {
        // if the modal has been dismissed and is not currently waiting for a response from the server:
        // then decline the invitation
        if (modalDismissed) {
            sendOptOutRequest(6, "Modal Dismissed", false)
        } else {
            super.finish()
        }
    }

    companion object {
        /**
         * The builder ignores everything except the context, so the caller must add the
         * NOTIFICATION_ID and MODEL extras, or onCreate closes at once.
         */
        val INTENT_BUILDER: IntentBuilder = object : IntentBuilder {
            override fun build(context: Context?, vrContext: VRContext?, featureManager: FeatureManager?, traceId: String?): Intent {
                return Intent(context, InstantBookActivity::class.java)
            }
        }
    }
}
