/*
 * Shows the account profile in a RecyclerView backed by ProfileAdapter and lets the user replace
 * the profile photo. Profile data is fetched on resume until one fetch succeeds, which the updated
 * flag records. A picked image is copied into the cache if needed, shown at once in the header and
 * recorded in ProfilePhotoUploadManager, and then PhotoUploadService is started. The outcome comes
 * back as a local broadcast to photoUploadStatusReceiver, which is registered in onCreate and
 * unregistered in onDestroy. The uploading flag links these steps: it blocks the chooser and
 * drives the header progress bar until a broadcast or a copy failure clears it.
 */
package com.fendario.android.vr.owner.ui.profile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.support.media.ExifInterface
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.account.ProfileOverview
import com.fendario.android.vr.owner.dto.photo.PhotoApiModel
import com.fendario.android.vr.owner.dto.tracking.TrackingContext
import com.fendario.android.vr.owner.endpoint.ResponseHandler
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.system.photo.PhotoUploadService
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivityResDataHolder
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.base.IntentBuilder
import com.fendario.android.vr.owner.ui.main.NavigationTab
import com.fendario.android.vr.owner.ui.photo.model.PhotoUploadStatus
import com.fendario.android.vr.owner.ui.photo.view.ImageChooserFragment
import com.fendario.android.vr.owner.ui.photo.view.PhotoImageRendererHelper
import com.fendario.android.vr.owner.ui.profile.helpers.ProfilePhotoUploadManager
import com.fendario.android.vr.owner.utils.FileUtil
import java.io.IOException
import javax.inject.Inject

class ProfileActivity : BaseActivity(), TrackedActivity, ImageChooserFragment.OnFragmentInteractionListener {
    /**
     * Set only after a successful profile fetch; while it is false, every onResume fetches again.
     */
    private var updated: Boolean = false
    /**
     * True from a confirmed image pick until the upload broadcast arrives or copying fails. While
     * it is true the chooser stays closed and onResume shows the header progress bar.
     */
    private var uploading: Boolean = false
    private lateinit var adapter: ProfileAdapter
    private val trackedDelegate = TrackedActivityResDataHolder(R.string.track_account_page,
            R.string.track_profile_category)

    /**
     * One chooser fragment is kept for the activity's life, so showImageChooserDialog can check
     * isAdded and permission results can be passed on to it.
     */
    private val imageChooserDialog = ImageChooserFragment()
    @Inject
    lateinit internal var fileUtil: FileUtil

    @Inject
    lateinit internal var photoUploadManager: ProfilePhotoUploadManager


    /**
     * Clears uploading and hides the header spinner before looking at the result, so the user can
     * pick again whatever the outcome.
     */
    private val photoUploadStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            uploading = false
            adapter.headerItemHolder?.progressBar?.visibility = View.INVISIBLE

            if (intent.action == "com.fendario.android.vr.owner.PROFILE_PHOTO_UPLOAD") {
                // A missing result code reads as 0 and so takes the success branch.
                val resultCode = intent.getIntExtra("PROFILE_PHOTO_UPLOAD_RESULT_CODE", 0)

                when (resultCode) {
                    0 -> {
                        val photo = intent.getSerializableExtra("PHOTO_MODEL") as PhotoApiModel?
                        photo?.let {
                            // A finished upload drops the pending entry and shows the server's
                            // display URL. One still in progress only marks the pending entry
                            // IN_PROGRESS, and a null photo does nothing.
                            if (!it.inProgress) {
                                photoUploadManager.removeUpload()
                                adapter.headerItemHolder?.let {
                                    PhotoImageRendererHelper.render(this@ProfileActivity, it.profileImage, photo.displayUrl)
                                }
                            } else {
                                photoUploadManager.updateStatus(PhotoUploadStatus.IN_PROGRESS)
                            }
                        }
                    }
                    else -> {
                        // Any non-zero code counts as failure: the pending upload is dropped and
                        // the header goes back to its CDN photo URL.
                        showErrorToast()
                        photoUploadManager.removeUpload()
                        adapter.headerItemHolder?.let {
                            PhotoImageRendererHelper.render(this@ProfileActivity, it.profileImage, it.cdnPhotoUrl)
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must run before the adapter is built, because photoUploadManager is passed to
        // it.
        MainComponentHolder.getInstance(this).inject(this)

        setContentView(R.layout.activity_profile)
        adapter = ProfileAdapter(this,
                vrsClient,
                vrContext,
                trackingEventSender,
                localizer,
                photoUploadManager,
                this,
                "ACCOUNT")

        initRecyclerView()

        val filter = IntentFilter()
        filter.addAction("com.fendario.android.vr.owner.PROFILE_PHOTO_UPLOAD")
        // Registering here and unregistering in onDestroy keeps the receiver live while the
        // activity is stopped, so a result that arrives in the background still updates the flags.
        LocalBroadcastManager.getInstance(this).registerReceiver(photoUploadStatusReceiver, filter)
    }

    /**
     * Logs the tap with the label HAS_PHOTO, NO_PHOTO or UNKNOWN (when no header is bound yet). It
     * then opens the chooser only when no upload is running and the chooser is not already
     * showing.
     */
    fun showImageChooserDialog() {
        val photoStatus = adapter.headerItemHolder?.let {
            when {
                it.cdnPhotoUrl != null -> "HAS_PHOTO"
                else -> "NO_PHOTO"
            }
        } ?: "UNKNOWN"
        tracker.track(this, action = getString(R.string.track_account_photo_tapped), label = photoStatus)

        if (!uploading) {
            if (!imageChooserDialog.isAdded)
                imageChooserDialog.show(supportFragmentManager, "profileDialog")
        }
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.profile_recycler_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.profile_recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.profile_recycler_view).setHasFixedSize(false)

        val dividerItemDecoration = DividerItemDecoration(this, layoutManager.orientation)
        findViewById<RecyclerView>(R.id.profile_recycler_view).addItemDecoration(dividerItemDecoration)
    }

    override fun onResume() {
        super.onResume()

        setNavigationTab(NavigationTab.PROFILE)

        // Brings the header spinner in line with uploading on each resume.
        if (uploading) {
            adapter.headerItemHolder?.progressBar?.visibility = View.VISIBLE
        } else {
            adapter.headerItemHolder?.progressBar?.visibility = View.INVISIBLE
        }

        if (!updated) {
            retrievePerformanceDataAndDisplay()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(photoUploadStatusReceiver)
    }

    private fun retrievePerformanceDataAndDisplay() {
        vrsClient.getProfile(object : ResponseHandler<ProfileOverview> {
            override fun onSuccess(model: ProfileOverview) {
                // Setting this stops later resumes from fetching again; a failure leaves it false,
                // so the next resume retries.
                updated = true

                adapter.updatePerformanceModel(model)
                findViewById<RecyclerView>(R.id.profile_recycler_view).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.generic_error).visibility = View.GONE

                findViewById<RecyclerView>(R.id.profile_recycler_view).scrollToPosition(0)
            }

            override fun onFailure(throwable: Throwable) {
                findViewById<RecyclerView>(R.id.profile_recycler_view).visibility = View.INVISIBLE
                showErrorView(throwable)
            }
        })
    }

    /**
     * Only an OK result starts an upload; any other code is ignored and leaves uploading
     * untouched.
     */
    override fun onFragmentInteraction(resultCode: ImageChooserFragment.FragmentInteractionResultCode, uri: Uri?) {
        when (resultCode) {
            ImageChooserFragment.FragmentInteractionResultCode.OK -> {
                uploading = true

                var imageUri: Uri? = uri

                // Images outside the cache are copied in first, so the URI given to the manager
                // and the service points at the cache copy. If copying fails, the pick is dropped
                // and uploading is reset.
                if (!FileUtil.isCacheUri(imageUri)) {
                    try {
                        imageUri = fileUtil.copyToCache(imageUri)
                    } catch (e: IOException) {
                        uploading = false
                        findViewById<ProgressBar>(R.id.profile_progress_bar).visibility = View.INVISIBLE
                        showErrorToast(e)
                        return
                    }

                }

                val exif = fileUtil.getExif(imageUri)
                // Without EXIF data the orientation falls back to ORIENTATION_UNDEFINED.
                val orientation = exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED) ?: ExifInterface.ORIENTATION_UNDEFINED

                // Shows the picked image in the header right away, before the upload finishes.
                adapter.headerItemHolder?.let {
                    PhotoImageRendererHelper.render(this, it.profileImage, "$imageUri", exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED) ?: 0)
                }

                // Records the pending upload in the manager shared with the adapter; the receiver
                // later removes it or marks it IN_PROGRESS.
                photoUploadManager.setUpload("$imageUri", orientation)

                adapter.headerItemHolder?.progressBar?.visibility = View.VISIBLE

                val intent = Intent(this, PhotoUploadService::class.java)
                        .putExtra("PHOTO_URI", "$imageUri")
                        .putExtra("PROFILE_PHOTO", true)

                // Starts the upload in the background; nothing more happens here until a
                // PROFILE_PHOTO_UPLOAD broadcast reaches the receiver.
                startService(intent)
            }
            else -> {}
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Passes permission results on to the chooser dialog so it can act on them.
        imageChooserDialog.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun getToolbarTitle(): String {
        return getTranslation(Translation.NAVIGATION_ACCOUNT)
    }

    /**
     * All tracking values come from trackedDelegate, which is built from the account-page and
     * profile-category string resources.
     */
    override val trackingCategory: String
        get() = trackedDelegate.trackingCategory

    override val trackingContext: TrackingContext
        get() = trackedDelegate.trackingContext

    override fun getTrackingLabel(): String? {
        return trackedDelegate.trackingLabel
    }

    override val trackingPage: String
        get() = trackedDelegate.trackingPage

    companion object {
        /**
         * Builds a profile intent that ignores its last three arguments and carries the profile
         * tab's position and title. Its flags start a fresh task with this activity at its root
         * and no transition animation.
         */
        val INTENT_BUILDER: IntentBuilder = IntentBuilder { context, _, _, _ ->
            val profileIntent = Intent(context, ProfileActivity::class.java)
            profileIntent.putExtra("NAV_POSITION", NavigationTab.PROFILE.position)
            profileIntent.putExtra("NAV_TITLE", context.getString(R.string.webview_profile))
            profileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
            profileIntent
        }
    }
}
