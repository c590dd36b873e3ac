/*
 * Shows how strong a rental unit's listing is. Each time the screen resumes, it fetches the
 * strength data for the unit ID passed in the intent, then rebuilds the dial, the monthly view and
 * contact counts, and the lists of incomplete and completed tasks. Each render first clears the
 * two task containers down to their first child, so repeated fetches don't stack duplicate rows.
 * Clicking a task opens the photo screen, shows a message dialog or opens a web view. Dismissing a
 * task calls the server and, on success, fetches the whole list again. Results come back through
 * two nested handler classes that call into the activity.
 */
package com.fendario.android.vr.owner.ui.listing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fendario.android.vr.owner.Constants
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.ListingStrengthResponse
import com.fendario.android.vr.owner.dto.ListingStrengthTask
import com.fendario.android.vr.owner.dto.tracking.TrackingContext
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivityResDataHolder
import com.fendario.android.vr.owner.system.tracking.views.TrackedButton
import com.fendario.android.vr.owner.system.tracking.views.TrackedRelativeLayout
import com.fendario.android.vr.owner.system.tracking.views.TrackedViewHelper
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.main.NavigationTab
import com.fendario.android.vr.owner.ui.photo.PhotoActivity
import com.fendario.android.vr.owner.ui.web.WebviewActivity
import com.fendario.android.vr.owner.utils.CollectionUtils
import com.fendario.android.vr.owner.utils.Feature
import com.fendario.android.vr.owner.utils.StringUtils
import com.fendario.android.vr.owner.utils.StyleUtil

class ListingStrengthActivity : BaseActivity(), TrackedActivity {

    /**
     * Read from the intent in onCreate and defaults to 0 when the extra is absent. That value is
     * then used unchanged by the fetch, dismiss and photo-screen calls.
     */
    private var rentalUnitId: Long = 0

    /**
     * Backs the tracking category, context, label and page overrides at the bottom of the class;
     * built from the two string resources when the activity is constructed.
     */
    private val resDataHolder = TrackedActivityResDataHolder(R.string.tracking_category_listing_strength, R.string.listing_strength)

    /**
     * Assigned in onCreate, which runs before onResume starts the first fetch whose rendering uses
     * it.
     */
    private lateinit var listingStrengthHelper: ListingStrengthHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listing_strength)
        setToolbarBehavior(Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE)
        rentalUnitId = intent.getLongExtra("RENTAL_UNIT_ID", 0)
        val rentalUnitName = intent.getStringExtra("RENTAL_UNIT_NAME")
        // Copying the ID into the tracking context makes the listing travel with the tracking data
        // reported from this screen.
        trackingContext.listingId = rentalUnitId
        // The subtitle is set only for a non-empty name; otherwise the toolbar shows just the
        // title from getToolbarTitle.
        if (StringUtils.isNotEmpty(rentalUnitName)) {
            with (findViewById<Toolbar>(R.id.toolbar)) {
                setSubtitleTextAppearance(baseContext, R.style.TextSourceSansProduct)
                subtitle = rentalUnitName
            }
        }
        listingStrengthHelper = ListingStrengthHelper(localizer)
    }

    /**
     * Fetching on every resume, not just in onCreate, reloads the tasks after returning from the
     * photo or web view screens, so changes made there show up.
     */
    override fun onResume() {
        super.onResume()
        fetchAndDisplayTasks()
    }

    private fun fetchAndDisplayTasks() {
        // The loading view stays up until setupDisplay finishes or a failure handler hides it.
        setVisible(R.id.loading)
        vrsClient.getListingStrength(rentalUnitId, ListingStrengthResponseHandler(this))
    }

    /**
     * Rebuilds the whole detail section from one response. It can run again after a dismiss
     * because the task containers are cleared and the congrats block is hidden first.
     */
    private fun setupDisplay(response:ListingStrengthResponse) {
        setText(R.id.listing_strength_stat_header, Translation.LS_STATS_HEADER)
        setText(R.id.listing_strength_dial_low, Translation.LS_DIAL_LOW)
        setText(R.id.listing_strength_dial_high, Translation.LS_DIAL_HIGH)
        setTextHtml(R.id.listing_strength_views, Translation.LISTING_STRENGTH_VIEWS, response.viewsLastMonth)
        setTextHtml(R.id.listing_strength_contacts, Translation.LISTING_STRENGTH_CONTACTS, response.interestsLastMonth)
        findViewById<ImageView>(R.id.listing_strength_image).setImageBitmap(StyleUtil.renderListingStrength(response.strengthScore, resources, true))

        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Hidden at the start and shown again only in the all-complete branch, so a congrats block
        // from an earlier render doesn't linger.
        setHidden(R.id.listing_strength_congrats)
        val incompleteTasks = getClearedTaskView(R.id.listing_strength_incomplete)
        val completedTasks = getClearedTaskView(R.id.listing_strength_completed)

        // All-complete wins: when it is set, no incomplete rows are built even if the list has
        // entries. Completed tasks below are rendered in either case.
        if (response.allTasksComplete) {
            setTextHtml(R.id.listing_strength_finished_header, Translation.LS_CONGRATS_HEADER)
            setText(R.id.listing_strength_finished_body, Translation.LS_CONGRATS_TEXT)

            val rentalUnitLocation = intent.getStringExtra("RENTAL_UNIT_LOCATION")
            // Tip 1 is filled only when the location extra exists; otherwise that view keeps its
            // existing text.
            if (rentalUnitLocation != null) {
                val listingTip1 = getTranslation(Translation.LS_CONGRATS_TIP1)
                // Without DOTALL, the regex replaces everything from the first "<a target" to the
                // end of that line with the location, so "Share it <a target=...>here</a>" becomes
                // "Share it " followed by the location. With no match, the translation is used as
                // is.
                val listingTip1WithLocation = listingTip1.replace("<a target.*".toRegex(), rentalUnitLocation)
                val tipView = findViewById<TextView>(R.id.listing_strength_finished_tip1)
                StyleUtil.setTextListItem(tipView, listingTip1WithLocation)
            }
            StyleUtil.setTextListItem(findViewById<TextView>(R.id.listing_strength_finished_tip2), getTranslation(Translation.LS_CONGRATS_TIP2))
            StyleUtil.setTextListItem(findViewById<TextView>(R.id.listing_strength_finished_tip3), getTranslation(Translation.LS_CONGRATS_TIP3))

            StyleUtil.setVisibility(findViewById<View>(R.id.listing_strength_congrats), true)
        } else if (CollectionUtils.isNotEmpty(response.incompleteTasks)) {

            for (task in response.incompleteTasks) {
                // attachToRoot is false, so the row gets the container's layout params but is only
                // added by addView below, after it is filled in.
                val taskItem: View = inflater.inflate(R.layout.listing_items_incomplete, incompleteTasks, false)!!

                val header = taskItem.findViewById<TextView>(R.id.incomplete_item_header)
                header.text = getTranslation(task.taskType.header)

                val body: String?
                var additionalText: String? = null
                // Only the add-photos task has count-aware text. The helper formats the body with
                // the current and required counts and returns the "current / required" line, or
                // null when either count is missing; in that case the additional-text view is left
                // untouched.
                if (task.taskType == ListingStrengthTask.TaskType.ADD_MORE_PHOTOS ) {
                    body = listingStrengthHelper.getMorePhotosText(task)
                    additionalText = listingStrengthHelper.getAdditionalPhotosText(task)
                } else {
                    body = getTranslation(task.taskType.body)
                }

                if (additionalText != null) {
                    StyleUtil.findAndSetText(taskItem, R.id.incomplete_item_additional_text, additionalText)
                }

                // Non-dismissable tasks get no text or click listener on the dismiss button.
                if (task.dismissable) {
                    val dismissBtn = taskItem.findViewById<TrackedButton>(R.id.incomplete_item_dismiss_text)
                    TrackedViewHelper.setTrackingLabel(dismissBtn, task.taskType.type)
                    StyleUtil.setText(dismissBtn, getTranslation(task.taskType.dismiss))
                    dismissBtn.setOnClickListener(object: View.OnClickListener {
                        override fun onClick(view:View) {
                            setVisible(R.id.loading)
                            // Captures this iteration's task. On success, the handler fetches the
                            // whole list again rather than removing the row locally.
                            vrsClient.dismissListingStrengthTask(rentalUnitId, task.taskType.id, DismissResponseHandler(this@ListingStrengthActivity))
                        }
                    })
                }
                StyleUtil.setTextHtml(taskItem, R.id.incomplete_item_body, body)

                val cta = taskItem.findViewById<TextView>(R.id.incomplete_item_action)
                cta.text = getTranslation(task.taskType.cta)
                cta.setOnClickListener(getOnClickListener(cta, task))

                incompleteTasks.addView(taskItem)
            }
            // Shown only when at least one incomplete row was added, since getClearedTaskView hid
            // the container.
            incompleteTasks.visibility = View.VISIBLE
        }

        if (CollectionUtils.isNotEmpty(response.completeTasks)) {
            for (task in response.completeTasks) {
                val taskItem = inflater.inflate(R.layout.listing_items_completed, completedTasks, false)!!
                StyleUtil.findAndSetText(taskItem, R.id.menu_item_text, getTranslation(task.taskType.header))

                val completedLayout = taskItem.findViewById<TrackedRelativeLayout>(R.id.item_completed_layout)
                // The whole completed row is clickable. Its tracking action is chosen by status in
                // getOnClickListener.
                completedLayout.setOnClickListener(getOnClickListener(completedLayout, task))

                completedTasks.addView(taskItem)
            }
            completedTasks.visibility = View.VISIBLE
        }

        setText(R.id.listing_strength_incomplete_header, Translation.LS_INCOMPLETE_HEADER)
        setText(R.id.listing_strength_completed_header, Translation.LS_COMPLETE_HEADER)
        setVisible(R.id.listing_strength_detail)
        setHidden(R.id.loading)
    }

    /**
     * Removes every child except index 0 and hides the container. For example, with 4 children it
     * removes 3, starting at index 1. Callers make the container visible again only after adding
     * rows.
     */
    private fun getClearedTaskView(viewId: Int): LinearLayout {
        val tasks = findViewById<LinearLayout>(viewId)
        tasks.removeViewsInLayout(1, tasks.childCount - 1)
        tasks.visibility = View.GONE
        return tasks
    }

    /**
     * Tags the view before returning its listener. The tracking action is "complete" for
     * incomplete tasks and "view" otherwise, and the label is the task type. The listener picks
     * its behaviour by task type when clicked.
     */
    private fun getOnClickListener(ctaButton: View, task: ListingStrengthTask): View.OnClickListener {
        if(task.status == ListingStrengthTask.Status.INCOMPLETE) {
            TrackedViewHelper.setTrackingAction(ctaButton, R.string.tracking_action_complete_listing_strength)
        } else {
            TrackedViewHelper.setTrackingAction(ctaButton, R.string.tracking_action_view_listing_strength)
        }
        TrackedViewHelper.setTrackingLabel(ctaButton, task.taskType.type)

        return object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (task.taskType == ListingStrengthTask.TaskType.ADD_MORE_PHOTOS) {
                    // The native photo screen opens only when this feature is enabled; otherwise
                    // the user gets an explanatory dialog.
                    if (featureManager.isEnabled(Feature.NATIVE_PHOTOS)) {
                        val photoIntent = Intent(applicationContext, PhotoActivity::class.java)
                        photoIntent.putExtra("RENTAL_UNIT_ID", rentalUnitId)
                        startActivity(photoIntent)
                    } else {
                        StyleUtil.showMessageDialog(this@ListingStrengthActivity, getTranslation(Translation.LS_NO_PHOTO_UPLOAD), getTranslation(Translation.GENERIC_OK))
                    }
                } else if (task.taskType == ListingStrengthTask.TaskType.SYNC_A_CALENDAR) {
                    StyleUtil.showMessageDialog(this@ListingStrengthActivity, getTranslation(Translation.LS_NO_CALENDAR_SYNC), getTranslation(Translation.GENERIC_OK))
                } else {
                    val url = String.format(task.taskType.url, rentalUnitId)
                    val intent = Intent(applicationContext, WebviewActivity::class.java)
                    intent.putExtra("FROM_MANAGE_LISTINGS", true)
                    intent.putExtra("WEBVIEW_PATH", "https://" + vrContext.domain + url)
                    intent.putExtra("NAV_TITLE", getTranslation(task.taskType.header))
                    intent.putExtra("NAV_POSITION", NavigationTab.PROFILE.position)
                    intent.putExtra("TOOLBAR_STYLE", Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE)
                    // Started with a request code. On return, onResume fetches the tasks again.
                    startActivityForResult(intent, Constants.ActivityAction.FAKE_CTA_ACTION.key())
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        slideOut()
    }

    override fun getToolbarTitle(): String {
        return getTranslation(Translation.LISTING_STRENGTH_TITLE)
    }

    /**
     * All four tracking values are delegated to resDataHolder.
     */
    override val trackingCategory: String
        get() = resDataHolder.trackingCategory

    override val trackingContext: TrackingContext
        get() = resDataHolder.trackingContext


    override fun getTrackingLabel(): String? {
        return resDataHolder.trackingLabel
    }

    override val trackingPage: String
        get() = resDataHolder.trackingPage

    /**
     * On success, renders the response. On failure, hides the loading view and replaces the screen
     * with a full error view.
     */
    private class ListingStrengthResponseHandler (activity: ListingStrengthActivity) : ActivityResponseHandler<ListingStrengthActivity, ListingStrengthResponse>(activity) {
        override fun onSuccess(value: ListingStrengthResponse, activity: ListingStrengthActivity) {
            activity.setupDisplay(value)
        }
        override fun onFailure(t: Throwable, activity: ListingStrengthActivity) {
            activity.setHidden(R.id.loading)
            activity.showErrorView(t)
        }
    }

    /**
     * On success, fetches the tasks again, which shows the loading view once more until the new
     * render. On failure, shows only a toast, leaving the current list on screen.
     */
    private class DismissResponseHandler (activity: ListingStrengthActivity) : ActivityResponseHandler<ListingStrengthActivity, Void>(activity) {
        override fun onSuccess(value: Void?, activity: ListingStrengthActivity) {
            activity.fetchAndDisplayTasks()
        }
        override fun onFailure(t: Throwable, activity: ListingStrengthActivity) {
            activity.setHidden(R.id.loading)
            activity.showErrorToast(t)
        }
    }
}
