/*
 * Receives a loaded Picasso bitmap, rotates it to match an EXIF orientation code, and shows it in
 * the ImageView. It then picks a scale type: with fit set, a portrait result is fitted, and
 * otherwise the image is cropped to fill. The prepare and failure callbacks do nothing, so the
 * placeholder and error drawables are left to Picasso's request setup.
 */
package com.fendario.android.vr.owner.ui.photo.view

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class PhotoLoadingTarget(private val imageView: ImageView,
                         private val orientation: Int,
                         private val fit: Boolean) : Target {

    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        var rotatedBitmap = bitmap
        // Orientation codes outside the three rotations, including 0 and the EXIF flip codes, keep
        // the original bitmap unrotated.
        if (orientation in supportedOrientations) {
            val matrix = Matrix()
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            }
            // A new filtered bitmap is built through the matrix; a 90 or 270 rotation swaps width
            // and height, and this affects the portrait check below.
            rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.width, rotatedBitmap.height, matrix, true)
        }
        imageView.setImageBitmap(rotatedBitmap)

        // Example: a 4000x3000 landscape bitmap with ROTATE_90 becomes 3000x4000, so with fit set
        // it is shown with FIT_CENTER.
        if (fit && rotatedBitmap.width < rotatedBitmap.height) {
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable) { /* nothing */ }

    override fun onBitmapFailed(errorDrawable: Drawable) { /* nothing */ }

    companion object {
        private val supportedOrientations = listOf(
                ExifInterface.ORIENTATION_ROTATE_90,
                ExifInterface.ORIENTATION_ROTATE_180,
                ExifInterface.ORIENTATION_ROTATE_270)
    }
}
