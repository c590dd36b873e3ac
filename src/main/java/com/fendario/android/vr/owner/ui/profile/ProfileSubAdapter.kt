/*
 * A RecyclerView adapter that lists the profile menu items under one navigation key. At
 * construction it builds a MoreMenuItemsCollection from the VRContext and key through
 * ProfileMenuItemGenerator. It also creates the ProfileSubActivityLauncher that every row click
 * goes through. All rows use one layout and ProfileAdapter.ParentItemHolder. A row with children
 * opens a deeper sub-screen, while a leaf row with a URL is handed to the launcher's browser,
 * logout or web view routing.
 */
package com.fendario.android.vr.owner.ui.profile

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.client.VRSClient
import com.fendario.android.vr.owner.system.application.VRContext
import com.fendario.android.vr.owner.system.tracking.TrackingEventSender
import com.fendario.android.vr.owner.system.tracking.views.TrackedViewHelper
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.profile.model.MoreMenuItemModel
import com.fendario.android.vr.owner.ui.profile.model.MoreMenuItemsCollection
import com.fendario.android.vr.owner.ui.profile.model.ProfileMenuItemGenerator
import com.fendario.android.vr.owner.utils.DrawableUtil

class ProfileSubAdapter(vrsClient: VRSClient, vrContext: VRContext, trackingEventSender: TrackingEventSender, private val baseActivity: BaseActivity, private val navigationKey: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned only in init; the type is nullable, but the field is set before any other member
     * can run, which the !! reads rely on.
     */
    private var moreMenuItemModels: MoreMenuItemsCollection? = null
    val rootMenuItem: MoreMenuItemModel?
        get() = moreMenuItemModels!!.root

    private val profileSubActivityLauncher: ProfileSubActivityLauncher

    /**
     * Calls getItems() on every access rather than caching, so the count, binding and click
     * lookups all read the collection at that moment.
     */
    private val items: List<MoreMenuItemModel>
        get() = moreMenuItemModels!!.getItems()

    /**
     * The constructor parameters for the client, context and tracker are not stored, so the
     * collection and launcher must be built here from them.
     */
    init {
        Log.d(TAG, "Launch with navigation key $navigationKey")
        this.moreMenuItemModels = translateNavigationList(vrContext)
        Log.v(TAG, "models: " + moreMenuItemModels!!)
        profileSubActivityLauncher = ProfileSubActivityLauncher(baseActivity, trackingEventSender, vrsClient)
    }

    private fun translateNavigationList(context: VRContext): MoreMenuItemsCollection {
        return ProfileMenuItemGenerator().translateNavigationList(context, navigationKey)
    }

    /**
     * Every row shares one layout, so onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_profile_parent, viewGroup, false)
        return ProfileAdapter.ParentItemHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = getMenuItem(holder.adapterPosition)
        configureParentItemHolder(holder as ProfileAdapter.ParentItemHolder, model)
    }

    private fun configureParentItemHolder(itemHolder: ProfileAdapter.ParentItemHolder, model: MoreMenuItemModel) {
        val label = itemHolder.label

        label.text = model.label
        // Holders are recycled, so the old listener is removed before the row is set up again; the
        // new one is attached at the end.
        itemHolder.layout.setOnClickListener(null)
        // Tags the row with the item's menuID so tracked interactions can be attributed to it.
        TrackedViewHelper.setTrackingLabel(itemHolder.layout, model.menuID)

        itemHolder.arrow.setImageDrawable(DrawableUtil.getDrawable(R.drawable.rounded_walled_rectangle_solid,
                baseActivity,
                R.color.xds_color_primary))

        val onClickListener: View.OnClickListener
        // The choice depends only on children: an empty list makes a leaf that goes to a web
        // destination, and anything else opens a nested list.
        if (model.children.isEmpty()) {
            onClickListener = object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The position is read at click time, so a row that has moved resolves to its
                    // current index. For example, with 3 items, positions 0 to 2 proceed, while -1
                    // (detached) or 3 are only logged.
                    val adapterPosition = itemHolder.adapterPosition
                    Log.d(TAG, "click go to web view " + adapterPosition + " size " + items.size)
                    if (adapterPosition >= 0 && adapterPosition < items.size) {
                        val menuItem = getMenuItem(adapterPosition)
                        // A null or empty url makes the row inert, so a logout or external item
                        // also needs a non-empty url to respond.
                        if (TextUtils.isEmpty(menuItem.url)) {
                            return
                        }
                        profileSubActivityLauncher.launchAppropriateSubWebViewActivity(menuItem)
                    } else {
                        Log.d(TAG, "out1")
                    }
                }
            }
        } else {
            onClickListener = object : View.OnClickListener {
                override fun onClick(view: View) {
                    Log.d(TAG, "click go to sublist")
                    val adapterPosition = itemHolder.adapterPosition
                    // A negative position means the holder is no longer bound to a row, so the
                    // click does nothing.
                    if (adapterPosition < 0) {
                        return
                    }

                    // The tapped item's menuID becomes the navigation key of the next screen.
                    profileSubActivityLauncher.launchSubActivityFor(getMenuItem(adapterPosition))
                }
            }
        }

        itemHolder.layout.setOnClickListener(onClickListener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Indexes straight into the list, so an out-of-range position throws; the click handlers check
     * the range before calling it.
     */
    fun getMenuItem(position: Int): MoreMenuItemModel {
        return items[position]
    }

    override fun toString(): String {
        return moreMenuItemModels!!.toString()
    }

    companion object {
        private const val TAG = "ProfileSubAdapter"
    }
}
