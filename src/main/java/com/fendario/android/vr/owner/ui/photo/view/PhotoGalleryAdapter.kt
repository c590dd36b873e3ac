/*
 * Shows a rental unit's photos in a RecyclerView, merging the photos loaded by the base adapter
 * with uploads that PhotoUploadManager still holds as pending. Each list index is mirrored into
 * the model's 1-based order and, for local photos, into the manager's 0-based upload position, so
 * later lookups by uri can find a row by position. Tapping a thumbnail depends on its status:
 * uploading rows ignore the tap, failed rows open a retry/remove bottom sheet, and all others open
 * PhotoCaptionActivity. Retry re-marks the upload and starts PhotoUploadService. setModels must
 * run before the other methods, because it fills the list and minPhotos.
 */
package com.fendario.android.vr.owner.ui.photo.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.photo.PhotoOverviewApiModel
import com.fendario.android.vr.owner.localization.Localizer
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.notification.SystemNotification
import com.fendario.android.vr.owner.system.photo.PhotoUploadService
import com.fendario.android.vr.owner.ui.photo.PhotoCaptionActivity
import com.fendario.android.vr.owner.ui.photo.helpers.PhotoUploadManager
import com.fendario.android.vr.owner.ui.photo.model.PhotoUploadStatus
import com.fendario.android.vr.owner.ui.photo.model.PhotoViewModel
import com.fendario.android.vr.owner.utils.FileUtil
import com.fendario.android.vr.owner.utils.tracking.Tracker
import java.io.Serializable

class PhotoGalleryAdapter(private val context: Context,
                          private val tracker: Tracker,
                          private val localizer: Localizer,
                          private val photoUploadManager: PhotoUploadManager,
                          private val fileUtil: FileUtil,
                          private val systemNotification: SystemNotification)
    : AbstractPhotoAdapter(photoUploadManager, fileUtil) {

    /**
     * Minimum photo count taken from the overview model and passed on to the caption screen; it
     * stays 0 until setModels runs.
     */
    private var minPhotos: Int = 0

    override fun setModels(rentalUnitId: Long, model: PhotoOverviewApiModel) {
        super.setModels(rentalUnitId, model)
        minPhotos = model.minimum
        //gets photos that still are not uploaded and adds them to show on gallery
        if (photoUploadManager.hasPendingUploads(rentalUnitId)) {
            // Pending uploads are appended after the base models whatever position they had
            // stored; for example, with 5 server photos a pending upload stored at position 2
            // lands at index 5 with order 6, and the renumbering below moves its manager position
            // to 5.
            photoUploadManager.getPendingUploads(rentalUnitId).forEach { pending ->
                models.add(PhotoViewModel(pending.position + 1,
                        null,
                        pending.uri,
                        null,
                        null,
                        pending.rentalUnitId,
                        pending.position,
                        pending.status,
                        pending.orientation))
            }
        }
        updateOrderAndRefresh()
    }

    /**
     * Order becomes the 1-based index and the manager's position the 0-based index; only local
     * models are written back, since server photos are not tracked by the manager.
     */
    private fun updateOrderAndRefresh() {
        val numOfModels = models.size
        for (position in 0..numOfModels - 1) {
            models[position].order = position + 1
            if (models[position].isLocal) {
                photoUploadManager.updateUploadPosition(models[position].uri, position)
            }
        }
        // A full refresh is used because renumbering can change the order of every row.
        notifyDataSetChanged()
    }

    /**
     * Replaces the row at the position the manager stored with the manager's current record, so it
     * depends on that position matching the list index; an unknown uri leaves the list unchanged.
     */
    fun updateItem(uri: String): Unit {
        photoUploadManager.getUpload(uri)?.let {
            models[it.position] = it
            notifyItemChanged(it.position)
        }
    }

    /**
     * Returns true only when the manager knew the uri, so photos already on the server give false;
     * after removal, every later row's order and manager position shift down by one.
     */
    fun remove(uri: String): Boolean {
        photoUploadManager.getUpload(uri)?.let {
            photoUploadManager.removeUpload(it.uri)
            models.removeAt(it.position)
            updateOrderAndRefresh()
            return true
        }
        return false
    }

    /**
     * A local item is registered with the manager at most once; its position and order are taken
     * as given rather than recalculated, and only the new last row is notified.
     */
    fun add(item: PhotoViewModel) {
        if (item.isLocal && !photoUploadManager.hasUpload(item.uri)) {
            photoUploadManager.addUpload(item.rentalUnitId,
                    item.position, item.uri,
                    item.status,
                    item.orientation, item.photoId)
        }
        models.add(item)
        notifyItemInserted(models.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.vr_photo_gallery_thumbnail, parent, false)
        // The listener is attached once per created view and reads the bound model from the view
        // tag set in onBindViewHolder.
        view.setOnClickListener(thumbnailClickListener)
        return PhotoViewHolder(context, view, localizer)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = models[position]
        val view = (holder as PhotoViewHolder).bindData(position, model).itemView
        // The tag carries the model so the shared click listener knows which photo was tapped.
        view.tag = model
    }

    fun displayRetryUploadDialog(viewModel: PhotoViewModel) {
        val uri = Uri.parse(viewModel.uri)
        val dialog = BottomSheetDialog(context)
        dialog.setCanceledOnTouchOutside(true)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = inflater.inflate(R.layout.vr_dialog_upload_photo, null)
        dialog.setContentView(contentView)

        val retryButton = contentView.findViewById(R.id.button_retry) as Button
        retryButton.text = localizer.localize(Translation.RETRY)
        // The upload is marked as uploading before the row is refreshed, so the row shows the new
        // status and later taps on it are ignored while it uploads.
        retryButton.setOnClickListener {
            systemNotification.dismissFailedImageUploadNotification()
            photoUploadManager.updatePhotoUploading(uri.toString())
            updateItem(uri.toString())
            context.startService(Intent(context, PhotoUploadService::class.java)
                    .putExtra("RENTAL_UNIT_ID", viewModel.rentalUnitId)
                    .putExtra("PHOTO_URI", uri.toString()))
            dialog.dismiss()
        }

        val removeButton = contentView.findViewById(R.id.button_remove) as Button
        removeButton.text = localizer.localize(Translation.REMOVE)
        // Remove goes through cancel so it shares the cancel listener; touching outside the sheet
        // also cancels, so that removes the photo too.
        removeButton.setOnClickListener { dialog.cancel() }

        dialog.setOnCancelListener {
            systemNotification.dismissFailedImageUploadNotification()
            // The file is deleted only if the row was removed and FileUtil treats the uri as a
            // cache uri; other files are left in place.
            if (remove(viewModel.uri) && FileUtil.isCacheUri(uri)) {
                fileUtil.delete(uri)
            }
        }
        dialog.show()
    }

    private val thumbnailClickListener = View.OnClickListener { view ->
        val viewModel = view.tag as PhotoViewModel

        when (viewModel.status) {
            PhotoUploadStatus.UPLOADING -> Unit
            PhotoUploadStatus.FAILED -> displayRetryUploadDialog(viewModel)
            else -> {
                val totalNumberOfUploadedPhotos: Int = itemCount
                // The array is indexed like the list; local photos and server photos without an id
                // keep 0, so [server id 7, local, server id 9] gives [7, 0, 9].
                val uploadedPhotosID = LongArray(totalNumberOfUploadedPhotos)
                for (i in 0..totalNumberOfUploadedPhotos - 1) {
                    if (!models[i].isLocal) {
                        uploadedPhotosID[i] = models[i].photoId ?: 0
                    }
                }
                context.startActivity(Intent(context, PhotoCaptionActivity::class.java)
                        .putExtra("PHOTO_MODEL", view.tag as Serializable)
                        .putExtra("TOTAL_NUMBER_PHOTOS", models.size)
                        .putExtra("MIN_PHOTOS", minPhotos)
                        .putExtra("PHOTO_ID_LIST", uploadedPhotosID))
            }
        }
    }
}
