/*
 * Shows the owner's inbox and reloads it on resume, on pull-to-refresh and when the user scrolls
 * near the end of the list. Every request goes through renderInboxView. Each response comes back
 * to InboxResponseHandler, which updates the unread badge and then builds or refreshes the
 * adapter, shows the empty view, or shows an error. The field inboxPagination is the shared state:
 * null means the next response counts as an initial load. onPause resets it to null, so each
 * resume starts over, and the scroll listener reads it to decide whether more can be fetched.
 */
package com.fendario.android.vr.owner.ui.inbox

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.Inbox
import com.fendario.android.vr.owner.endpoint.ResponseHandler
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.model.Pagination
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler
import com.fendario.android.vr.owner.system.synchronization.AppVersionCheck
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivityResDataHolder
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.base.IntentBuilder
import com.fendario.android.vr.owner.ui.main.NavigationTab

class InboxActivity : BaseActivity(), TrackedActivity by TrackedActivityResDataHolder(R.string.track_inbox_page, R.string.track_inbox_category) {

  override val trackingCategory get() = "INBOX"

  private var inboxMessagesAdapter: InboxMessagesAdapter? = null
  private var inboxPagination: Pagination? = null
  /**
   * Holds the pagination that has already triggered a larger load. It is compared by reference, so
   * each response starts at most one follow-up request however often onScrolled fires.
   */
  private var previousInboxPagination = Pagination()
  private var inboxResponseHandler: ResponseHandler<Inbox>? = null

  private val paginationListener = object : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      super.onScrolled(recyclerView, dx, dy)

      val offset = 5
      val maxInboxSize = 250
      val totalItemCount = recyclerview.adapter?.itemCount ?: 0
      val lastVisibleItem = (recyclerview.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
      val pagination = inboxPagination
      if (pagination?.nextPageLink == null) {
        return
      }

      // Fires when the last visible row is within offset rows of the end; for example, with 20
      // items and the last visible position 14, 15 >= 15 triggers a load. It stops once there is
      // no nextPageLink.
      if (lastVisibleItem + 1 >= totalItemCount - offset && previousInboxPagination !== pagination) {
        previousInboxPagination = pagination
        // Once the limit reaches maxInboxSize, no further loads are requested.
        if (pagination.limit < maxInboxSize) {
          // The new limit is the current limit plus pageSize, capped at 250; for example, 50 + 25
          // gives 75, and 240 + 25 gives 250. Offset 0 means the whole list is fetched again with
          // a larger limit rather than appended.
          val pageSize = if (pagination.pageSize + pagination.limit > maxInboxSize) maxInboxSize else pagination.pageSize + pagination.limit
          tracker.trackAction(this@InboxActivity, R.string.track_inbox_load_more)
          renderInboxView(offset = 0, limit = pageSize)
        }
      }
    }
  }

  override fun onDestroy() {
    recyclerview.layoutManager = null
    super.onDestroy()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    overridePendingTransition(0, 0)
    setContentView(R.layout.activity_inbox)
    AppVersionCheck(this, vrsClient, sharedPreferences).checkVersion()
    // The handler must exist before onResume calls renderInboxView, since every request passes it
    // along.
    inboxResponseHandler = InboxResponseHandler(this)
    recyclerview.setHasFixedSize(false)
    recyclerview.addOnScrollListener(paginationListener)
    setNavigationTab(NavigationTab.INBOX)
    swipe_container.setColorSchemeColors(ContextCompat.getColor(baseContext, R.color.cal_picker_selected))
    // Refresh leaves inboxPagination set, so its response goes down the next-page branch and
    // updates the existing adapter in place.
    swipe_container.setOnRefreshListener {
      tracker.trackAction(this, R.string.track_inbox_refresh)
      renderInboxView()
    }
  }

  override fun getToolbarTitle(): String = getTranslation(Translation.NAVIGATION_INBOX)

  override fun onResume() {
    super.onResume()
    renderInboxView()
  }

  /**
   * With both arguments left at -1, the default request runs. If only one is negative, the paged
   * call still runs and is passed that negative value.
   */
  private fun renderInboxView(offset: Int = -1, limit: Int = -1) {
    hideErrorView()
    swipe_container.isRefreshing = true

    if (offset < 0 && limit < 0) {
      vrsClient.getInboxMessages(inboxResponseHandler)
    } else {
      vrsClient.getInboxMessages(offset, limit, inboxResponseHandler)
    }
  }

  override fun onPause() {
    super.onPause()
    // Clearing the pagination makes the first response after resuming build a fresh adapter, and
    // it also blocks the scroll listener until data arrives.
    inboxPagination = null
    inboxMessagesAdapter?.clearGlobalTimer()
  }

  private fun showEmptyInbox() {
    hideInboxMessages()
    swipe_container.isRefreshing = false
    inbox_message_noMessage.visibility = View.VISIBLE
    inbox_no_message_image.setColorFilter(ContextCompat.getColor(this, R.color.inbox_empty_image_tint))
    inbox_no_message_image.visibility = View.VISIBLE
  }

  private fun hideInboxMessages() {
    recyclerview.visibility = View.GONE
  }

  /**
   * Hides the empty-state views and puts their localized texts back in place.
   */
  private fun hideErrorMessages() {
    inbox_no_message_image.visibility = View.GONE
    inbox_no_message_text1.text = localizer.localize(R.string.inbox_empty_text1)
    inbox_no_message_text2.text = localizer.localize(R.string.inbox_empty_text2)
    inbox_message_noMessage.visibility = View.GONE
  }

  // Views of the inbox layout
  private val recyclerview: RecyclerView get() = findViewById(R.id.inbox_message_recyclerview)
  private val swipe_container: SwipeRefreshLayout get() = findViewById(R.id.swipe_container)
  private val inbox_message_noMessage: RelativeLayout get() = findViewById(R.id.inbox_message_noMessage)
  private val inbox_no_message_image: ImageView get() = findViewById(R.id.inbox_no_message_image)
  private val inbox_no_message_text1: TextView get() = findViewById(R.id.inbox_no_message_text1)
  private val inbox_no_message_text2: TextView get() = findViewById(R.id.inbox_no_message_text2)
  private val appBarLayout: AppBarLayout get() = findViewById(R.id.appBarLayout)

  companion object {
    // The flags clear the existing task, so the inbox opens as the root of a new task.
    val INTENT_BUILDER: IntentBuilder = IntentBuilder { context, _, _, _ ->
      val intent = Intent(context, InboxActivity::class.java)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
      intent
    }
  }

  private class InboxResponseHandler(activity: InboxActivity) : ActivityResponseHandler<InboxActivity, Inbox>(activity) {

    override fun onSuccess(response: Inbox, activity: InboxActivity) {
      if (TextUtils.isEmpty(response.errorMessage)) {
        activity.hideErrorMessages()
        // A count of zero or below is stored as 0.
        activity.vrContext.setNavInboxNotificationCount(if (response.activeMessageCount > 0) response.activeMessageCount else 0)
        activity.updateUnreadNotification()

        // On the initial load a new adapter replaces any earlier one, and the app bar is expanded
        // again.
        if (activity.inboxPagination == null) { // Initial Load
          activity.inboxPagination = response.pagination
          activity.appBarLayout.setExpanded(true, true)
          if (response.summaries.isEmpty()) {
            activity.hideInboxMessages()
            activity.showEmptyInbox()
          } else {
            activity.recyclerview.visibility = View.VISIBLE
            activity.inboxMessagesAdapter = InboxMessagesAdapter(response, activity, activity.localizer, activity.vrContext, activity.featureManager)
            activity.recyclerview.adapter = activity.inboxMessagesAdapter
            activity.swipe_container.isRefreshing = false
          }
        } else { // next page
          activity.inboxPagination = response.pagination
          // The adapter can still be null here if the first response was empty; in that case the
          // adapter is built now instead of being updated.
          if (activity.inboxMessagesAdapter == null) {
            if (response.summaries.isEmpty()) {
              activity.showEmptyInbox()
              return
            }
            activity.inboxMessagesAdapter = InboxMessagesAdapter(response, activity, activity.localizer, activity.vrContext, activity.featureManager)
            activity.recyclerview.adapter = activity.inboxMessagesAdapter
          } else {
            activity.inboxMessagesAdapter?.apply {
              // Hands the new summaries to the existing adapter and redraws the whole list.
              updateMessages(response.summaries)
              notifyDataSetChanged()
            }
          }

          activity.recyclerview.visibility = View.VISIBLE
          activity.swipe_container.isRefreshing = false
        }
      } else {
        // A non-empty errorMessage counts as a failure, even though the call succeeded. The list
        // keeps whatever it showed before.
        activity.swipe_container.isRefreshing = false
        activity.showErrorView(response.errorMessage)
      }
    }

    /**
     * On a transport failure the list is hidden and the spinner is stopped, so only the error view
     * remains.
     */
    override fun onFailure(throwable: Throwable, activity: InboxActivity) {
      activity.swipe_container.isRefreshing = false
      activity.hideInboxMessages()
      activity.showErrorView(throwable)
    }
  }
}
