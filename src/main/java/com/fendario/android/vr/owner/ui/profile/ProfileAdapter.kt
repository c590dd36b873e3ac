/*
 * Backs the profile list in a RecyclerView with three kinds of rows, in this order: an optional
 * header with photo, name and settings, then performance metric rows, then menu rows. The menu
 * rows are built once from the navigation key by ProfileMenuItemGenerator. There are no metric
 * rows until updatePerformanceModel supplies a ProfilePerformanceHolderFiller, which also fills in
 * the header's photo and name. Every position is resolved by offsetting it by the header count and
 * then by the metric count. Row clicks are handed to ProfileSubActivityLauncher, and the
 * photo-upload tap goes to ProfileActivity.
 */
package com.fendario.android.vr.owner.ui.profile

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.client.VRSClient
import com.fendario.android.vr.owner.dto.account.ProfileOverview
import com.fendario.android.vr.owner.localization.Localizer
import com.fendario.android.vr.owner.system.application.VRContext
import com.fendario.android.vr.owner.system.tracking.TrackingEventSender
import com.fendario.android.vr.owner.system.tracking.views.TrackedImageView
import com.fendario.android.vr.owner.system.tracking.views.TrackedRelativeLayout
import com.fendario.android.vr.owner.system.tracking.views.TrackedViewHelper
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.photo.view.PhotoImageRendererHelper
import com.fendario.android.vr.owner.ui.profile.helpers.ProfilePhotoUploadManager
import com.fendario.android.vr.owner.ui.profile.model.MoreMenuItemModel
import com.fendario.android.vr.owner.ui.profile.model.MoreMenuItemsCollection
import com.fendario.android.vr.owner.ui.profile.model.ProfileMenuItemGenerator
import com.fendario.android.vr.owner.utils.DrawableUtil

class ProfileAdapter(private val context: Context, vrsClient: VRSClient, private val vrContext: VRContext, trackingEventSender: TrackingEventSender, private val localizer: Localizer, private val photoUploadManager: ProfilePhotoUploadManager, private val baseActivity: BaseActivity, private val navigationKey: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until the RecyclerView has created a header row, and it then refers to the most
     * recently created header holder.
     */
    val headerItemHolder: HeaderItemHolder?
        get() = headerItemholder
    private var moreMenuItemModels: MoreMenuItemsCollection
    /**
     * It is assigned in onCreateViewHolder so that updatePerformanceModel can update the photo and
     * name outside of binding.
     */
    private var headerItemholder: HeaderItemHolder? = null
    private val profileSubActivityLauncher: ProfileSubActivityLauncher
    /**
     * While this is null, numberOfVisibleMetrics is 0 and the list shows no metric rows.
     */
    private var performanceViewHolderFiller: ProfilePerformanceHolderFiller? = null
    private var hasHeader: Boolean = false
    private var name: String? = null

    private val items: List<MoreMenuItemModel>
        get() = moreMenuItemModels.items

    private val numberOfVisibleMetrics: Int
        get() {
            return if (performanceViewHolderFiller != null) performanceViewHolderFiller!!.getNumberOfVisibleMetrics() else 0
        }

    /**
     * The count is 1 only when hosted by ProfileActivity, and 0 otherwise.
     */
    private val numberOfHeaderItems: Int
        get() = if (hasHeader) 1 else 0

    init {
        Log.d("ProfileAdapter", "Launch with navigation key $navigationKey")
        // The menu list is assigned only here, so the menu rows stay fixed for the adapter's
        // lifetime.
        moreMenuItemModels = translateNavigationList(vrContext)
        Log.v("ProfileAdapter", "models: $moreMenuItemModels")
        for (model in moreMenuItemModels.items) {
            Log.v("ProfileAdapter", "item: $model")
        }
        profileSubActivityLauncher = ProfileSubActivityLauncher(baseActivity, trackingEventSender, vrsClient)
        // The photo-upload click handler casts baseActivity to ProfileActivity, which works
        // because a header exists only in this case.
        if (baseActivity is ProfileActivity) {
            hasHeader = true
        }
    }

    /**
     * Replaces the metric filler with one built from the new overview. If a header holder exists,
     * it also refreshes the photo and name, then tells the RecyclerView which metric rows appeared
     * or changed.
     */
    fun updatePerformanceModel(overview: ProfileOverview) {
        // This must be read before the filler is replaced, because it decides between an insert
        // and a change notification.
        val isFirstOverview = performanceViewHolderFiller == null

        performanceViewHolderFiller = ProfilePerformanceHolderFiller(baseActivity.baseContext, localizer, vrContext, profileSubActivityLauncher, overview.performance)
        // Until the header row has been created, the photo and name updates are skipped.
        headerItemholder?.let {
            overview.photo?.displayUrl?.let {
                // While an upload is in progress, the header shows the locally picked image, if
                // the upload manager still has one. Otherwise it drops the pending upload and
                // shows the server's display URL, which it keeps in cdnPhotoUrl.
                if (overview.photo!!.inProgress) {
                    photoUploadManager.getUpload()?.let { upload ->
                        headerItemholder!!.renderPhoto(context, upload.uri)
                    }
                } else {
                    photoUploadManager.removeUpload()
                    headerItemholder!!.cdnPhotoUrl = it
                    headerItemholder!!.renderPhoto(context, it)
                }
            }

            // The name is the first name, a space and the last name, so "Ana" and "Ruiz" display
            // as "Ana Ruiz".
            name = overview.firstName
            name += (" " + overview.lastName)
            name?.let {
                headerItemholder!!.name.text = it
            }
        }

        // With a header and 3 metrics, the first overview inserts positions 1 to 3. Later
        // overviews report that same range as changed.
        if (isFirstOverview) {
            notifyItemRangeInserted(numberOfHeaderItems, numberOfVisibleMetrics)
        } else {
            notifyItemRangeChanged(numberOfHeaderItems, numberOfVisibleMetrics)
        }
    }

    private fun translateNavigationList(context: VRContext): MoreMenuItemsCollection {
        return ProfileMenuItemGenerator().translateNavigationList(context, navigationKey)
    }

    /**
     * With a header and 3 metrics, position 0 is the header, positions 1 to 3 are performance rows
     * and positions 4 and above are menu items. With no header, the metric rows start at 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < numberOfVisibleMetrics + numberOfHeaderItems) {
            return if (position < numberOfHeaderItems) {
                TYPE_HEADER
            } else TYPE_PERFORMANCE
        } else {
            return TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder

        val inflater = LayoutInflater.from(viewGroup.context)

        if (viewType == TYPE_PERFORMANCE) {
            val view = inflater.inflate(R.layout.item_profile_progress_module, viewGroup, false)
            viewHolder = PerformanceItemHolder(view)
        } else if (viewType == TYPE_HEADER) {
            val view = inflater.inflate(R.layout.item_profile_photo_header, viewGroup, false)
            viewHolder = HeaderItemHolder(view)
            // Keeps the holder so that later overviews can update the header directly.
            headerItemholder = viewHolder
        } else {
            val view = inflater.inflate(R.layout.item_profile_parent, viewGroup, false)
            viewHolder = ParentItemHolder(view)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < numberOfVisibleMetrics + numberOfHeaderItems) {
            if (position < numberOfHeaderItems) {
                configureHeaderHolder(holder as HeaderItemHolder)
            } else {
                // Subtracting the header count gives the metric's own index, so with a header,
                // position 1 is metric 0.
                performanceViewHolderFiller?.configureAcceptOrResponse(holder as PerformanceItemHolder, position - numberOfHeaderItems)
            }
        } else {
            // getMenuItem removes both offsets from the adapter position to index into the menu
            // list.
            val model = getMenuItem(holder.getAdapterPosition())
            configureParentItemHolder(holder as ParentItemHolder, model)
        }
    }

    private fun configureHeaderHolder(itemHolder: HeaderItemHolder) {
        // The settings button always opens the "SETTINGS" sub-activity and does not depend on any
        // menu model.
        itemHolder.settings.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                profileSubActivityLauncher.launchSubActivityFor("SETTINGS")
            }
        })

        // Tapping the photo area asks the hosting ProfileActivity to show its image chooser.
        itemHolder.photo_upload_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val profileUpdateActivity = baseActivity as ProfileActivity
                profileUpdateActivity?.let { profileUpdateActivity.showImageChooserDialog() }
            }
        })
    }

    private fun configureParentItemHolder(itemHolder: ParentItemHolder, model: MoreMenuItemModel) {
        itemHolder.label.text = model.label
        // Holders are recycled, so the previous row's listener is cleared before a new one is
        // attached.
        itemHolder.layout.setOnClickListener(null)
        // The tracked layout is labelled with the menu ID of the row it currently shows.
        TrackedViewHelper.setTrackingLabel(itemHolder.layout, model.menuID)
        itemHolder.arrow.setImageDrawable(DrawableUtil.getDrawable(R.drawable.chevron_right, baseActivity, R.color.lc_gray_48))

        var onClickListener: View.OnClickListener
        // Leaf items open a web view for their URL, and items with children open a sub-list.
        if (model.children.isEmpty()) {
            onClickListener = object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The position is read when the click happens, not when the row is bound, so
                    // rows shifted by a later metric insert still map to the right item. A
                    // detached row reports a negative position.
                    val adapter_position = itemHolder.getAdapterPosition()
                    Log.d("ProfileAdapter", "click go to web view " + adapter_position + " size " + items.size)
                    // The click is ignored unless the position falls within the adapter's full
                    // item count.
                    if (adapter_position < 0 || adapter_position >= items.size + numberOfVisibleMetrics + numberOfHeaderItems) {
                        return
                    }
                    val menuItem = getMenuItem(adapter_position)
                    // A leaf without a URL has nowhere to go, so the click does nothing.
                    if (TextUtils.isEmpty(menuItem.url)) {
                        return
                    }
                    profileSubActivityLauncher.launchAppropriateSubWebViewActivity(menuItem)
                }
            }
        } else {
            onClickListener = object : View.OnClickListener {
                override fun onClick(view: View) {
                    Log.d("ProfileAdapter", "click go to sublist")
                    val adapter_position = itemHolder.getAdapterPosition()
                    // Only a negative position is rejected here, and getMenuItem maps the rest.
                    if (adapter_position < 0) {
                        return
                    }
                    val menuItem = getMenuItem(adapter_position)
                    Log.d("ProfileAdapter", "click to launch $menuItem")
                    profileSubActivityLauncher.launchSubActivityFor(menuItem)
                }
            }
        }

        itemHolder.layout.setOnClickListener(onClickListener)
    }

    override fun getItemCount(): Int {
        // With a header, 3 metrics and 5 menu items, the count is 9.
        return items.size + numberOfVisibleMetrics + numberOfHeaderItems
    }

    // Menu items come after the header and the performance metrics
    fun getMenuItem(position: Int): MoreMenuItemModel {
        // With a header and 3 metrics, position 6 maps to items[2].
        return items[position - numberOfVisibleMetrics - numberOfHeaderItems]
    }

    override fun toString(): String {
        return moreMenuItemModels.toString()
    }

    /**
     * Holds a menu row, where the whole item view is the clickable area and shows a label and a
     * chevron.
     */
    class ParentItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val label: TextView = itemView.findViewById(R.id.title_view)
        val layout: View = itemView
        val arrow: ImageView = itemView.findViewById(R.id.imageView)
    }

    /**
     * Holds the header row views, and its photo is set through PhotoImageRendererHelper.
     */
    class HeaderItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the server display URL last shown, which updatePerformanceModel sets only when no
         * upload is in progress.
         */
        var cdnPhotoUrl: String? = null
        val profileImage: ImageView
        val progressBar: ProgressBar
        private val layout: RelativeLayout
        val settings: ImageView
        val name: TextView
        val photo_upload_layout: RelativeLayout

        init {
            layout = itemView.findViewById(R.id.header_layout)
            profileImage = itemView.findViewById(R.id.profile_image)
            progressBar = itemView.findViewById(R.id.profile_progress_bar)
            settings = itemView.findViewById<TrackedImageView>(R.id.settings_button)
            name = itemView.findViewById(R.id.profile_name)
            photo_upload_layout = itemView.findViewById(R.id.photo_upload_layout)
        }

        fun renderPhoto(context: Context, uri: String) {
            // Renders with orientation 0.
            renderPhoto(context, uri, 0)
        }

        fun renderPhoto(context: Context, uri: String, orientation: Int) {
            PhotoImageRendererHelper.render(context, profileImage, uri, orientation)
        }
    }

    /**
     * Holds the views of one metric row, which ProfilePerformanceHolderFiller fills by metric
     * index.
     */
    class PerformanceItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val wholeLayout: RelativeLayout = itemView.findViewById<TrackedRelativeLayout>(R.id.performance_module)
        val layout: RelativeLayout = itemView.findViewById(R.id.progress_module_bar_layout)
        val indicatorParent: View = itemView.findViewById(R.id.performance_indicator_parent)
        val indicator: View = itemView.findViewById(R.id.performance_indicator)

        val bottomView: TextView = itemView.findViewById(R.id.bottom_text)

        val goalBar: View = itemView.findViewById(R.id.the_bar_wot_tells_u_if_ur_a_good_host_n_stuff)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
        val percent: TextView = itemView.findViewById(R.id.percent_text)
        val bottomDetail: TextView = itemView.findViewById(R.id.bottom_average_detail)
    }

    companion object {
        /**
         * getItemViewType returns these codes and onCreateViewHolder picks a layout from them, so
         * they must stay distinct.
         */
        private val TYPE_HEADER = 3
        private val TYPE_PERFORMANCE = 2
        private val TYPE_ITEM = 1
    }
}
