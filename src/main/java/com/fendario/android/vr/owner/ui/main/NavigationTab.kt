/*
 * Each constant bundles a tab's scroll behaviour, icon and label with a lambda that returns the
 * tab's IntentBuilder. startActivity reports the translated label to the tracker and then opens
 * the built intent with a null parameter. position is the ordinal, so reordering the constants
 * changes which tab each bar index maps to.
 */
package com.fendario.android.vr.owner.ui.main

import android.support.annotation.DrawableRes
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.application.VRContext
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.base.IntentBuilder
import com.fendario.android.vr.owner.ui.calendar.CalendarActivity
import com.fendario.android.vr.owner.ui.inbox.InboxActivity
import com.fendario.android.vr.owner.ui.listing.MyListingsActivity
import com.fendario.android.vr.owner.ui.profile.ProfileActivity
import com.fendario.android.vr.owner.utils.FeatureManager
import com.fendario.android.vr.owner.utils.tracking.Tracker

/**
 * The bottom navigation tabs, in bar order: [position] is the index of the tab in the bar.
 */
enum class NavigationTab(val hideOnScroll: Boolean, @DrawableRes val drawable: Int, val label: Translation,
                         private val intentBuilder: () -> IntentBuilder) {
    /**
     * The lambda reads the activity's INTENT_BUILDER on each tap, not when the enum is
     * initialised.
     */
    INBOX(true, R.drawable.ic_nav_inbox, Translation.NAVIGATION_INBOX, { InboxActivity.INTENT_BUILDER }),
    CALENDAR(false, R.drawable.ic_nav_calendar, Translation.NAVIGATION_CALENDAR, { CalendarActivity.INTENT_BUILDER }),
    MY_LISTINGS(true, R.drawable.ic_nav_listings, Translation.NAVIGATION_MY_LISTINGS, { MyListingsActivity.INTENT_BUILDER }),
    PROFILE(true, R.drawable.ic_nav_profile, Translation.NAVIGATION_PROFILE, { ProfileActivity.INTENT_BUILDER });

    val position: Int
        get() = ordinal

    /**
     * Tracks the tap and opens the tab's screen.
     */
    fun startActivity(activity: BaseActivity, vrContext: VRContext, featureManager: FeatureManager, tracker: Tracker) {
        // The tracked label is the text translated for the current activity, not the Translation
        // key.
        tracker.trackTabClick(activity, activity.getTranslation(label))
        activity.startActivity(intentBuilder().build(activity, vrContext, featureManager, null))
    }

    companion object {
        /**
         * An index outside 0..3, for example -1 or 4, matches no tab and yields null rather than
         * throwing.
         */
        fun getTabByPosition(position: Int): NavigationTab? = values().firstOrNull { it.position == position }
    }
}
