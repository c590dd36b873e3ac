/*
 * Shows the same photo models as the gallery for drag-and-drop reordering, with layout and binding
 * like PhotoGalleryAdapter but with no click handling and no merging of pending uploads.
 * updateOnMove reorders the model list in place and tells the RecyclerView how to animate the
 * change. The view tag still carries each bound model, as in the gallery.
 */
package com.fendario.android.vr.owner.ui.photo.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.photo.PhotoOverviewApiModel
import com.fendario.android.vr.owner.localization.Localizer
import com.fendario.android.vr.owner.ui.photo.helpers.PhotoUploadManager
import com.fendario.android.vr.owner.utils.FileUtil

class PhotoReorderAdapter(private val context: Context,
                          private val localizer: Localizer,
                          photoUploadManager: PhotoUploadManager,
                          fileUtil: FileUtil)
    : AbstractPhotoAdapter(photoUploadManager, fileUtil) {

    override fun setModels(rentalUnitId: Long, model: PhotoOverviewApiModel) {
        super.setModels(rentalUnitId, model)
        // The base setModels does not notify here, so a full refresh shows the newly loaded list.
        notifyDataSetChanged()
    }

    fun updateOnMove(fromPosition: Int, toPosition: Int) {
        // The item is removed and then reinserted at the target index; for [A,B,C,D], moving 1 to
        // 3 gives [A,C,D,B]. Order fields and upload positions are not renumbered here.
        models.apply { add(toPosition, removeAt(fromPosition)) }
        if (fromPosition == 0 || toPosition == 0) {
            // moves touching the first position refresh the whole list
            notifyDataSetChanged()
        } else {
            notifyItemMoved(fromPosition, toPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.vr_photo_gallery_thumbnail, parent, false)
        return PhotoViewHolder(context, view, localizer)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = models[position]
        // bindData receives the position, but notifyItemMoved does not rebind the moved rows, so
        // their bound position is not refreshed.
        val view = (holder as PhotoViewHolder).bindData(position, model).itemView
        view.tag = model
    }
}
