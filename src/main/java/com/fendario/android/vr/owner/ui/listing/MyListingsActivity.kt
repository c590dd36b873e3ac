/*
 * Shows the owner's property listings in a pull-to-refresh list that loads more pages as the user
 * scrolls. Both onResume and pull-to-refresh call resetProperties, which clears the adapter and
 * requests the first page. PropertyListingsResponseHandler then fills the adapter and stores the
 * response's pagination. The scroll listener reads that pagination to request the next page link.
 * If the response says not to use the native screen, the handler starts MyListingsWebviewActivity
 * instead, and the companion's INTENT_BUILDER makes a similar native-or-web choice from a feature
 * flag before launch.
 */
package com.fendario.android.vr.owner.ui.listing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.PropertyListingsResponse
import com.fendario.android.vr.owner.dto.tracking.TrackingContext
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.model.Pagination
import com.fendario.android.vr.owner.system.application.VRContext
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivityResDataHolder
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.base.IntentBuilder
import com.fendario.android.vr.owner.ui.main.NavigationTab
import com.fendario.android.vr.owner.ui.web.WebViewUtil
import com.fendario.android.vr.owner.utils.Feature
import com.fendario.android.vr.owner.utils.FeatureManager

class MyListingsActivity : BaseActivity(), TrackedActivity {
    private lateinit var adapter: ListingAdapter

    /**
     * Pagination from the last successful native response. Null while a reset is pending, which
     * keeps the scroll listener from requesting further pages.
     */
    private var pagination: Pagination? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private val resDataHolder = TrackedActivityResDataHolder(R.string.vr_test_tracking_category, R.string.vr_test_tracking_landing_page)
    /**
     * The Pagination instance whose next page has already been requested, compared by identity. It
     * starts as a fresh instance so that the first real pagination from a response never matches
     * it.
     */
    private var previousPagination: Pagination = Pagination()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mylistings)

        val toolbar = findViewById<Toolbar>(R.id.my_listing_toolbar)
        setSupportActionBar(toolbar)
        setNavigationTab(NavigationTab.MY_LISTINGS)
        init()
        setupScrollListener()
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate as well, so the first load and every return to the foreground both
        // restart from the first page.
        resetProperties()
    }

    override fun getToolbarTitle(): String {
        return getTranslation(Translation.NAVIGATION_MY_LISTINGS)
    }

    private fun setupScrollListener() {
        val recyclerView: RecyclerView = findViewById(R.id.my_listing_recyclerview)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // This lookup shadows the recyclerView callback parameter and resolves to the same
                // list set up in init.
                val recyclerView = findViewById<RecyclerView>(R.id.my_listing_recyclerview)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                val totalVisibleItems = adapter.getItemCount()

                val currentPage = pagination
                val nextPageLink = currentPage?.nextPageLink
                // Example: with 30 items loaded, the request fires once position 19 is the last
                // visible item (19 + 1 >= 30 - 10). With 10 or fewer items, any scroll event meets
                // the distance condition.
                if (currentPage != null && nextPageLink != null) {
                    // Load the next page once per pagination when close to the end of the list
                    if (lastVisibleItem + 1 >= totalVisibleItems - 10 && currentPage !== previousPagination) {
                        // Recorded before the request is sent, so further scroll events for the
                        // same pagination do nothing while that page is loading.
                        previousPagination = currentPage
                        getMoreProperties(nextPageLink)
                    }
                }
            }
        })
    }

    private fun getMoreProperties(nextPage: String) {
        // Unlike the overload below, this call neither shows the refresh spinner nor hides the
        // error view.
        vrsClient.getPropertyListings(nextPage, PropertyListingsResponseHandler(this))
    }

    /**
     * The plain request is used only when both arguments are negative, as with the defaults. For
     * example, (0, -1) still goes to the offset/limit call with -1 as the limit.
     */
    private fun getMoreProperties(offset: Int = -1, limit: Int = -1) {
        hideErrorView()
        swipeRefreshLayout.isRefreshing = true

        val responseHandler = PropertyListingsResponseHandler(this)
        if (offset < 0 && limit < 0) {
            vrsClient.getPropertyListings(responseHandler)
        } else {
            vrsClient.getPropertyListings(offset, limit, responseHandler)
        }
    }

    private fun init() {
        // The adapter is lateinit, so it must be created here before onResume calls
        // resetProperties and adapter.clear().
        adapter = ListingAdapter(localizer, applicationContext, featureManager)
        val recyclerView: RecyclerView = findViewById(R.id.my_listing_recyclerview)
        recyclerView.setHasFixedSize(false)
        recyclerView.adapter = adapter

        swipeRefreshLayout = findViewById(R.id.swipe_container)
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(baseContext, R.color.app_primary))
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                resetProperties()
            }
        })
    }

    private fun resetProperties() {
        // The list is emptied before the first page is requested again. The current pagination is
        // dropped so scroll loading waits for the new response.
        pagination = null
        adapter.clear()
        getMoreProperties()
    }

    private fun showMyListings() {
        val recyclerView: RecyclerView = findViewById(R.id.my_listing_recyclerview)
        recyclerView.visibility = View.VISIBLE
    }

    private fun hideMyListings() {
        val recyclerView: RecyclerView = findViewById(R.id.my_listing_recyclerview)
        recyclerView.visibility = View.INVISIBLE
    }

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
     * Shared by the first-page and next-page requests. The same success path runs for both.
     */
    private class PropertyListingsResponseHandler(activity: MyListingsActivity) : ActivityResponseHandler<MyListingsActivity, PropertyListingsResponse>(activity) {
        override fun onSuccess(response: PropertyListingsResponse, activity: MyListingsActivity) {
            // The server can turn off the native screen. In that case the user is moved to the web
            // version of the overview instead.
            if (!response.useNative) {
                val webviewUrl = WebViewUtil.getWebViewUrl(activity.vrContext, MyListingsActivity.getWebPath())
                val webviewActivity = Intent(activity, MyListingsWebviewActivity::class.java)
                webviewActivity.putExtra("WEBVIEW_PATH", webviewUrl)
                webviewActivity.putExtra("NAV_POSITION", NavigationTab.MY_LISTINGS.position)
                webviewActivity.putExtra("NAV_TITLE", activity.getTranslation(NavigationTab.MY_LISTINGS.label))
                // These flags clear the task, so the web activity replaces this one as the task
                // root rather than stacking on top of it.
                webviewActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                activity.startActivity(webviewActivity)
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            } else {
                val listingModels = ArrayList<ListingModel>()
                // Only properties that can be activated or are already live become rows. A null
                // property list yields an empty update, but the pagination is still stored.
                response.properties?.filter { it.canActivate || it.isLive }?.forEach { propertyListingDetail ->
                    listingModels.add(ListingModel(
                            propertyListingDetail.coverPhotoUrl,
                            propertyListingDetail.propertyName,
                            propertyListingDetail.location,
                            propertyListingDetail.id,
                            propertyListingDetail.isLive,
                            propertyListingDetail.canActivate,
                            propertyListingDetail.isEverPublished,
                            propertyListingDetail.listingStrengthScore))
                }
                activity.adapter.update(listingModels)
                // A new Pagination object differs by identity from previousPagination, which lets
                // the scroll listener request its next page.
                activity.pagination = response.pagination
            }
            // Reached from both branches, so the spinner stops and the list is shown even when a
            // web redirect was started.
            activity.swipeRefreshLayout.isRefreshing = false
            activity.showMyListings()
        }

        override fun onFailure(t: Throwable, activity: MyListingsActivity) {
            // Pagination is left untouched here. After a failed scroll request previousPagination
            // already matches it, so scrolling won't retry that page; a pull-to-refresh or resume
            // starts over.
            activity.showErrorView(t)
            activity.hideMyListings()
            activity.swipeRefreshLayout.isRefreshing = false
        }
    }

    companion object {
        /**
         * Relative path used both by INTENT_BUILDER and by the handler's web redirect.
         */
        fun getWebPath() = "/listings/overview"

        val INTENT_BUILDER: IntentBuilder = object : IntentBuilder {
            override fun build(context: Context, vrContext: VRContext, featureManager: FeatureManager, params: String?): Intent {
                val intent: Intent
                // With the flag off, the web screen opens directly. With it on, the native screen
                // opens, but it can still redirect to the web screen if the server response says
                // so.
                if (!featureManager.isEnabled(Feature.FEATURE_NATIVE_MY_LISTINGS)) {
                    intent = Intent(context, MyListingsWebviewActivity::class.java)
                    intent.putExtra("WEBVIEW_PATH", WebViewUtil.getWebViewUrl(vrContext, getWebPath()))
                } else {
                    intent = Intent(context, MyListingsActivity::class.java)
                }

                intent.putExtra("NAV_POSITION", NavigationTab.MY_LISTINGS.position)
                // The title here comes from a string resource, whereas the handler's redirect uses
                // the translated navigation label.
                intent.putExtra("NAV_TITLE", context.getString(R.string.webview_mylistings))
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                return intent
            }
        }
    }
}
