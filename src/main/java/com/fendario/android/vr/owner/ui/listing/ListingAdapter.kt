/*
 * Shows the owner's listings as rows in a RecyclerView. update appends models to the shared models
 * list and notifies the view. onCreateViewHolder inflates a row, and onBindViewHolder fills it
 * from the model at that position. Each row shows a title, an ID, online status, an image and,
 * when allowed, a listing strength badge. Tapping the row or the badge opens a screen for that
 * rental unit.
 */
package com.fendario.android.vr.owner.ui.listing

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.tracking.TrackingContext
import com.fendario.android.vr.owner.localization.Localizer
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.tracking.views.TrackedViewHelper
import com.fendario.android.vr.owner.utils.Feature
import com.fendario.android.vr.owner.utils.FeatureManager
import com.fendario.android.vr.owner.utils.StyleUtil
import com.fendario.android.vr.owner.utils.startActivityWithSlideIn

import java.util.ArrayList

// Supply one ListingModel per listing.
class ListingAdapter(
        private val localizer: Localizer,
        private val applicationContext: Context,
        private val featureManager: FeatureManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is the only backing store. getItemCount and onBindViewHolder both read it by position.
     */
    private val models = ArrayList<ListingModel>()

    /**
     * Looks up each child view once, when the holder is created, so binding a recycled row does
     * not search the view tree again.
     */
    private class ListingHolder (listingView: View) : RecyclerView.ViewHolder(listingView) {
        internal val myListingImage: ImageView = listingView.findViewById(R.id.my_listing_image)
        internal val propertyTitle: TextView = listingView.findViewById(R.id.my_listing_property_title)
        internal val rentalUnitId: TextView = listingView.findViewById(R.id.my_listing_rental_unit_id)
        internal val onlineStatus: TextView = listingView.findViewById(R.id.my_listing_online)
        internal val layout: RelativeLayout = listingView.findViewById(R.id.my_listing_layout)
        internal val listingStrength: ImageView = listingView.findViewById(R.id.my_listing_strength)
        internal val listingStrengthText: TextView = listingView.findViewById(R.id.my_listing_strength_text)
    }

    /**
     * Every row uses one layout, so viewType is ignored. attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.view_my_listing, parent, false)
        return ListingAdapter.ListingHolder(view)
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ListingHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = models[position]
        configureListingViewHolder(holder as ListingHolder, model)
    }

    /**
     * Rows are recycled, so every branch sets both states (image or cleared, VISIBLE or GONE).
     * This keeps a previous listing's content from showing through.
     */
    private fun configureListingViewHolder(holder: ListingHolder, model: ListingModel) {
        val context = holder.itemView.context
        // For example, a rentalUnitId of 1234 is shown as "ID 1234".
        val rentalUnitId = "ID ${model.rentalUnitId}"
        holder.propertyTitle.text = model.name
        holder.rentalUnitId.text = rentalUnitId

        // isLive picks both the label and its colour: live gives ONLINE in blue_faye, and
        // otherwise OFFLINE in grey.
        holder.onlineStatus.text = localizer.localize(
                if (model.isLive) Translation.ONLINE else Translation.OFFLINE
        )
        holder.onlineStatus.setTextColor(ContextCompat.getColor(
                context,
                if (model.isLive) R.color.blue_faye else R.color.grey
        ))
        // URLs ending in "media" are not loaded, and neither is a null URL; in both cases any
        // pending load is cancelled and the image view is cleared.
        if (model.imageUrl != null && !model.imageUrl.endsWith("media")) {
            Picasso.with(context)
                    .load(model.imageUrl)
                    .fit()
                    .centerCrop()
                    .into(holder.myListingImage)
        } else {
            // Cancelling stops an earlier load for this recycled view from later filling it with
            // another listing's image.
            Picasso.with(context).cancelRequest(holder.myListingImage)
            holder.myListingImage.setImageDrawable(null)
        }
        // The badge needs all three conditions. An offline listing or a null score hides both the
        // badge and its caption.
        if (featureManager.isEnabled(Feature.LISTING_STRENGTH) &&
                model.listingStrengthScore != null &&
                model.isLive) {
            holder.listingStrength.setImageBitmap(
                    StyleUtil.renderListingStrength(
                            model.listingStrengthScore,
                            applicationContext.resources,
                            false))
            holder.listingStrength.visibility = View.VISIBLE
            holder.listingStrengthText.text = localizer.localize(Translation.LISTING_STRENGTH_TITLE)
            holder.listingStrengthText.visibility = View.VISIBLE
            TrackedViewHelper.setTrackingLabel(holder.listingStrength, model.rentalUnitId.toString())
            // The lambda captures this model, so each bind replaces the listener with one for the
            // current listing.
            holder.listingStrength.setOnClickListener(View.OnClickListener {
                val intent = Intent(context, ListingStrengthActivity::class.java)
                intent.putExtra("RENTAL_UNIT_ID", model.rentalUnitId)
                intent.putExtra("RENTAL_UNIT_NAME", model.name)
                intent.putExtra("RENTAL_UNIT_LOCATION", model.location)
                startActivityWithSlideIn(context, intent)
            })
        } else {
            holder.listingStrength.visibility = View.GONE
            holder.listingStrengthText.visibility = View.GONE
        }
        TrackedViewHelper.setTrackingLabel(holder.layout, model.rentalUnitId.toString())
        // The row's tracking context is overridden with one built from the rental unit ID.
        TrackedViewHelper.setTrackingContextOverride(holder.layout, TrackingContext(model.rentalUnitId))
        // A row tap passes only the ID, while the strength badge also passes the name and
        // location.
        holder.layout.setOnClickListener(View.OnClickListener {
            val intent = Intent(context, ManageListingActivity::class.java)
            intent.putExtra("RENTAL_UNIT_ID", model.rentalUnitId)
            startActivityWithSlideIn(context, intent)
        })
    }

    /**
     * Does not call notifyDataSetChanged, so the list on screen is not refreshed until update is
     * called.
     */
    fun clear() {
        models.clear()
    }

    /**
     * Appends rather than replaces. With 3 models held, update with 2 gives 5 rows, so calling
     * update without clear repeats rows.
     */
    fun update(newModels: List<ListingModel>) {
        models.addAll(newModels)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return models.size
    }
}
