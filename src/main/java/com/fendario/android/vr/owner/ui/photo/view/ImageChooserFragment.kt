/*
 * Dialog that lets the user choose a photo source: a gallery pick, or a camera capture. For the
 * camera, the button is hidden on devices without the camera feature. A click needs an app that
 * handles the capture intent, and it asks for write permission when that is not yet granted.
 * onRequestPermissionsResult then starts the capture into shared storage or into a private cache
 * file. The capture's output URI is held in photoUri until onActivityResult, which dismisses the
 * dialog and reports OK with a URI, or CANCEL with null, to the host. The host must implement
 * OnFragmentInteractionListener. Tracking events are sent for button clicks, failed or cancelled
 * results, and leaving without a click.
 */
package com.fendario.android.vr.owner.ui.photo.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.localization.Localizer
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.system.logger.CrashLogger
import com.fendario.android.vr.owner.system.tracking.views.TrackedDialogFragment
import com.fendario.android.vr.owner.utils.ActivityRequestCode
import com.fendario.android.vr.owner.utils.FileUtil
import com.fendario.android.vr.owner.utils.NullContextException
import java.io.IOException
import javax.inject.Inject

class ImageChooserFragment : TrackedDialogFragment() {
    /**
     * Both tracking properties are read from string resources on each access, so they need the
     * fragment to be attached.
     */
    override val trackingPage: String
        get() = getString(R.string.track_account_page)

    override val trackingCategory: String
        get() = getString(R.string.track_photo_source_category)

    @Inject internal lateinit var localizer: Localizer
    @Inject internal lateinit var crashLogger: CrashLogger
    @Inject internal lateinit var fileUtil: FileUtil

    /**
     * Set just before a camera activity is launched and read back in onActivityResult; it stays
     * null for gallery picks.
     */
    private var photoUri: Uri? = null

    private lateinit var onFragmentInteractionListener: OnFragmentInteractionListener
    /**
     * Set by either button. onPause also runs when a button launches another activity, so this
     * flag keeps that case from being tracked as a cancel.
     */
    internal var clickedAButton = false

    enum class FragmentInteractionResultCode {
        CANCEL,
        OK
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(resultCode: FragmentInteractionResultCode, uri: Uri?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The @Inject fields are only filled from here on; onCreateView runs after onCreate, so
        // its use of localizer and crashLogger is covered.
        MainComponentHolder.getInstance(activity).inject(this)
    }

    private fun doGalleryClick() {
        clickedAButton = true
        trackButton(R.string.track_photo_source_gallery_source_label)

        // The picked image's content URI comes back as data.data in onActivityResult under the
        // gallery request code.
        val i = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(i, ActivityRequestCode.REQUEST_IMAGE_GALLERY.code)
    }

    internal fun trackButton(labelRes: Int) {
        activity?.let { tracker.trackCategoryActionLabelRes(it, R.string.track_photo_source_category, labelRes) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.dialog_image_chooser, container, false)

        val title = v.findViewById<View>(R.id.image_chooser_title) as TextView
        val description = v.findViewById<View>(R.id.image_chooser_description) as TextView
        val camera = v.findViewById<View>(R.id.image_chooser_camera) as Button
        val gallery = v.findViewById<View>(R.id.image_chooser_gallery) as Button

        title.text = localizer.localize(Translation.ADD_A_PHOTO)
        description.text = localizer.localize(Translation.PHOTO_UPLOAD_TAKE_OR_GALLERY)
        camera.text = localizer.localize(Translation.CAMERA)
        gallery.text = localizer.localize(Translation.GALLERY)

        val activity = activity
        if (activity != null) {
            // camera and cameraBtn are the same view, so hiding cameraBtn removes the camera
            // button set up above.
            if (!activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                val cameraBtn = v.findViewById<Button>(R.id.image_chooser_camera)
                cameraBtn.visibility = View.GONE
            }

            // The listener captures the non-null activity checked above, so it is only installed
            // when the fragment had an activity at view creation.
            camera.setOnClickListener {
                clickedAButton = true
                trackButton(R.string.track_photo_source_gallery_source_label)

                val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

                // Ensure that there's a camera activity to handle the intent
                takePhotoIntent.resolveActivity(activity.packageManager)?.let {
                    // Shared storage is used only with write permission; otherwise ask for it first
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // The permission result is handled by onRequestPermissionsResult, which
                        // picks the storage that the capture is written to.
                        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                ActivityRequestCode.REQUEST_RUNTIME_PERMISSION.code)
                    } else {
                        // Reuses the intent that was already resolved, rather than the default new
                        // one.
                        startCameraActivityUsingSharedStorage(takePhotoIntent)
                    }
                }
            }
        } else {
            crashLogger.logException(NullContextException())
        }

        gallery.setOnClickListener { doGalleryClick() }

        return v
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws if the host is not a listener, so every later listener call can rely on the
        // lateinit field being set.
        if (context is OnFragmentInteractionListener) {
            onFragmentInteractionListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onPause() {
        super.onPause()
        if (!clickedAButton) {
            Log.d(TAG, "onPause: didn't click anything so report cancel")
            trackButton(R.string.track_photo_source_cancel_source_label)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The dialog is dismissed first, whatever the result or request code.
        dismiss()
        if (resultCode == Activity.RESULT_OK) {
            when (ActivityRequestCode.fromCode(requestCode)) {
                ActivityRequestCode.REQUEST_IMAGE_CAPTURE_SHARED, ActivityRequestCode.REQUEST_IMAGE_CAPTURE_PRIVATE -> {
                    // Without a photo there is nothing to report
                    val uri = photoUri ?: return
                    onFragmentInteractionListener.onFragmentInteraction(FragmentInteractionResultCode.OK, uri)
                }
                ActivityRequestCode.REQUEST_IMAGE_GALLERY -> {
                    // A missing Intent reports nothing; a present Intent whose data is null is
                    // still reported as OK with a null URI.
                    val result = data ?: return
                    onFragmentInteractionListener.onFragmentInteraction(FragmentInteractionResultCode.OK, result.data)
                }
                else -> {}
            }
        } else {
            Log.d(TAG, "onActivityResult: result not ok")

            // Failed captures get the error label and a cancelled gallery pick gets the
            // gallery-cancel label; other request codes are not tracked.
            when (ActivityRequestCode.fromCode(requestCode)) {
                ActivityRequestCode.REQUEST_IMAGE_CAPTURE_SHARED, ActivityRequestCode.REQUEST_IMAGE_CAPTURE_PRIVATE ->
                    trackButton(R.string.track_photo_source_error_source_label)
                ActivityRequestCode.REQUEST_IMAGE_GALLERY ->
                    trackButton(R.string.track_photo_source_gallery_cancel_source_label)
                else -> {}
            }

            // Every non-OK result ends in CANCEL, including results for request codes this
            // fragment did not start.
            onFragmentInteractionListener.onFragmentInteraction(FragmentInteractionResultCode.CANCEL, null)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (ActivityRequestCode.fromCode(requestCode)) {
            // An empty grantResults array, as from an interrupted request, is handled as a denial.
            ActivityRequestCode.REQUEST_RUNTIME_PERMISSION -> if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Without write permission, fall back to private storage
                startCameraActivityUsingPrivateStorage()
            } else {
                // Uses the default fresh capture intent; whether a camera app can handle it is not
                // checked again here.
                startCameraActivityUsingSharedStorage()
            }
            else -> {}
        }
    }

    /**
     * If creating the cache file throws IOException, the camera is not started and the listener is
     * told of a cancel.
     */
    private fun startCameraActivityUsingPrivateStorage(takePhotoIntent: Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)) {
        try {
            // photoUri is assigned before the launch, so onActivityResult finds the URI this
            // capture writes to.
            photoUri = fileUtil.generateImageCacheFileUri()
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            startActivityForResult(takePhotoIntent, ActivityRequestCode.REQUEST_IMAGE_CAPTURE_PRIVATE.code)
        } catch (e: IOException) {
            crashLogger.logException(e)
            onFragmentInteractionListener.onFragmentInteraction(FragmentInteractionResultCode.CANCEL, null)
        }

    }

    internal fun startCameraActivityUsingSharedStorage(takePhotoIntent: Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)) {
        // Unlike the private variant, nothing is caught here, so a failure to create the file
        // propagates to the caller.
        photoUri = fileUtil.generatePicturesFileUri()
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        startActivityForResult(takePhotoIntent, ActivityRequestCode.REQUEST_IMAGE_CAPTURE_SHARED.code)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Tag used for the Log.d calls in onPause and onActivityResult.
         */
        private val TAG = ImageChooserFragment::class.java.simpleName
    }
}
