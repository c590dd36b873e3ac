/*
 * Loads an image uri into an ImageView through Picasso with placeholder and error drawables,
 * handing the bitmap to a PhotoLoadingTarget that applies rotation and scale type.
 */
package com.fendario.android.vr.owner.ui.photo.view

import android.content.Context
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.fendario.android.vr.owner.R

object PhotoImageRendererHelper {
  fun render(context: Context,
             imageView: ImageView,
             imageUri: String?,
             orientation: Int = 0,
             fit: Boolean = false) {
    // A null uri returns early and leaves the current image in place.
    if (imageUri == null) {
      return
    }
    Picasso.with(context).cancelRequest(imageView)
    (imageView.tag as? Target)?.let { Picasso.with(context).cancelRequest(it) }
    val target = PhotoLoadingTarget(imageView, orientation, fit)
    Picasso.with(context)
        .load(imageUri)
        .placeholder(R.drawable.background_photo_placeholder)
        .error(R.drawable.background_photo_error)
        .into(target)
    // Picasso holds a Target only weakly, so keeping it in the tag keeps it alive until the load
    // ends.
    imageView.tag = target
  }
}
