/*
 * Binds one PhotoViewModel into a photo list row. The constructor looks up the row's views once,
 * localizes the cover label and hides both overlays. Each bindData call then resets the image to a
 * placeholder and starts rendering the photo's URI with its orientation. It also sets the cover
 * badge, the upload spinner and the failure marker from the position and the model.
 */
package com.fendario.android.vr.owner.ui.photo.view

import android.content.Context
import android.view.View
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.localization.Localizer
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.ui.photo.model.isUploading
import com.fendario.android.vr.owner.ui.photo.model.PhotoViewModel

internal class PhotoViewHolder(private val context: Context, view: View, localizer: Localizer) : RecyclerView.ViewHolder(view) {
    private val imageView: PhotoImageView
    private val coverIndicator: TextView
    private val progressBar: View
    private val failedUpload: View

    init {
        imageView = view.findViewById<PhotoImageView>(R.id.photo_list_item_photo)
        coverIndicator = view.findViewById<TextView>(R.id.cover_indicator)
        progressBar = view.findViewById<View>(R.id.photo_list_item_progressbar)
        failedUpload = view.findViewById<View>(R.id.photo_list_item_failed)

        coverIndicator.text = localizer.localize(Translation.PHOTO_COVER)

        progressBar.visibility = View.GONE
        failedUpload.visibility = View.GONE
    }

    /**
     * Returns the holder itself so calls can be chained. Every visibility is set again on each
     * call, so a recycled row keeps none of these states from the item it showed before.
     */
    fun bindData(position: Int, model: PhotoViewModel): PhotoViewHolder {
        // Placeholder drawable shown until the photo is rendered
        imageView.setImageResource(R.drawable.background_photo_placeholder)

        PhotoImageRendererHelper.render(context, imageView, model.uri, model.orientation)

        coverIndicator.visibility = if (position == 0) View.VISIBLE else View.GONE
        progressBar.visibility = if (model.status.isUploading) View.VISIBLE else View.GONE
        failedUpload.visibility = if (model.uploadFailed) View.VISIBLE else View.GONE

        return this
    }
}
