/*
 * Shows an owner's photos for one rental unit in a grid and lets the owner add new photos that
 * upload in the background. onCreate wires the adapter, layout and a local broadcast receiver, and
 * onResume loads the list through PhotoListResponseHandler. Picking an image in
 * ImageChooserFragment adds an UPLOADING item to the adapter and starts PhotoUploadService.
 * Broadcasts for the same rental unit then update that item. The refreshData flag links
 * onFragmentInteraction and onResume, so the resume that follows a pick does not reload a
 * non-empty list.
 */
package com.fendario.android.vr.owner.ui.photo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.media.ExifInterface
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout

import com.crashlytics.android.Crashlytics
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.photo.PhotoOverviewApiModel
import com.fendario.android.vr.owner.dto.tracking.TrackingContext
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler
import com.fendario.android.vr.owner.system.notification.SystemNotification
import com.fendario.android.vr.owner.system.photo.PhotoUploadService
import com.fendario.android.vr.owner.system.tracking.views.TrackableFloatingActionButton
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivityResDataHolder
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.photo.helpers.PhotoUploadManager
import com.fendario.android.vr.owner.ui.photo.model.PhotoUploadStatus
import com.fendario.android.vr.owner.ui.photo.model.PhotoViewModel
import com.fendario.android.vr.owner.ui.photo.view.ImageChooserFragment
import com.fendario.android.vr.owner.ui.photo.view.PhotoGalleryAdapter
import com.fendario.android.vr.owner.ui.photo.view.PhotoListDecoration
import com.fendario.android.vr.owner.utils.FileUtil
import com.fendario.android.vr.owner.utils.VRNonFatalException

import kotlinx.android.synthetic.main.act_photo.*

import java.io.IOException

import javax.inject.Inject

class PhotoActivity : BaseActivity(), TrackedActivity, ImageChooserFragment.OnFragmentInteractionListener {

    companion object {
        /**
         * Extra key written into the PhotoUploadService intent and read back from upload
         * broadcasts, so both sides must use this same constant.
         */
        private const val PHOTO_URI = "PHOTO_URI"
    }

    @Inject
    lateinit var systemNotification: SystemNotification

    @Inject
    lateinit var photoUploadManager: PhotoUploadManager

    @Inject
    lateinit var fileUtil: FileUtil

    /**
     * Supplies the category, page, label and context returned by the tracking members at the end
     * of the class.
     */
    private val resDataHolder: TrackedActivityResDataHolder = TrackedActivityResDataHolder(R.string.gtm_category_owner_photos, R.string.gtm_page_owner_photos)

    private var floatingActionButton: FloatingActionButton? = null

    /**
     * Stays 0 when the launching intent has no RENTAL_UNIT_ID, and requestPhotos then does
     * nothing.
     */
    private var rentalUnitId: Long = 0

    private lateinit var photoGalleryAdapter:PhotoGalleryAdapter

    /**
     * Starts true so the first onResume loads photos; onFragmentInteraction clears it and onResume
     * sets it back to true.
     */
    private var refreshData: Boolean = true

    /**
     * One dialog instance is reused for every FAB tap, and permission results are forwarded to it.
     */
    private val imageChooserDialog: ImageChooserFragment = ImageChooserFragment()

    /**
     * The title follows the adapter size, so with 3 items it becomes the PHOTO_NUM_PHOTOS text for
     * 3. Callers refresh the toolbar after a list load and after a successful upload broadcast.
     */
    override fun getToolbarTitle(): String {
        return if (photoGalleryAdapter != null && photoGalleryAdapter.itemCount > 0) {
            // Title with photo count
            getTranslation(Translation.PHOTO_NUM_PHOTOS, photoGalleryAdapter.itemCount)
        } else getTranslation(Translation.PHOTOS) // Default title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must run before the adapter is built, because the adapter takes the injected
        // photoUploadManager, fileUtil and systemNotification.
        MainComponentHolder.getInstance(this).inject(this)

        photoGalleryAdapter = PhotoGalleryAdapter(this, tracker, localizer, photoUploadManager, fileUtil, systemNotification)

        // Registered here and unregistered in onDestroy, so upload results still reach the
        // activity while it is paused or stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver, IntentFilter("com.fendario.android.vr.owner.PHOTO_UPLOAD"))

        setContentView(R.layout.act_photo)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)

        findViewById<View>(R.id.fab).setOnClickListener {
            // The isAdded check stops a second tap from showing the same fragment instance twice.
            if (!imageChooserDialog.isAdded) {
                imageChooserDialog.show(supportFragmentManager, "photoDialog")
            }
        }
        fab.setImageResource(R.drawable.ic_add_white)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Held as a nullable field so the response handler can show or hide the button.
        floatingActionButton = findViewById<View>(R.id.fab) as TrackableFloatingActionButton?

        photo_recyclerview.layoutManager = buildLayoutManager()
        photo_recyclerview.addItemDecoration(PhotoListDecoration(this, 8f))
        photo_recyclerview.itemAnimator = DefaultItemAnimator()
        photo_recyclerview.setHasFixedSize(false)
        photo_recyclerview.adapter = photoGalleryAdapter

        // The same id is copied into the tracking context and later compared against broadcast
        // extras.
        rentalUnitId = intent.getLongExtra("RENTAL_UNIT_ID", 0)
        trackingContext.listingId = rentalUnitId
    }

    override fun onResume() {
        super.onResume()
        // After a photo pick, the list is reloaded only when the adapter is empty; every other
        // resume reloads it.
        if (!refreshData) {
            if (photoGalleryAdapter.isEmpty) {
                requestPhotos()
            }
        } else {
            requestPhotos()
        }
        refreshData = true
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The reorder item's title is replaced with the translated text after inflation.
        menuInflater.inflate(R.menu.menu_reorder, menu)
        val item = menu.findItem(R.id.reorder_photos)
        item.title = getTranslation(Translation.PHOTO_REORDER)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val itemId = item.itemId
        return if (itemId == R.id.reorder_photos) {
            // The reorder screen receives the same RENTAL_UNIT_ID extra this activity was started
            // with.
            val reorderIntent = Intent(this, PhotoReorderActivity::class.java)
            reorderIntent.putExtra("RENTAL_UNIT_ID", rentalUnitId)
            startActivity(reorderIntent)
            true
        } else {
            //Other menu items
            super.onOptionsItemSelected(item)
        }
    }

    private fun buildLayoutManager(): RecyclerView.LayoutManager {
        // Two columns where position 0 spans both, so 5 items lay out as one full-width row
        // followed by rows of 2 and 2.
        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The first item takes up 2 columns in the grid
                return if (position == 0) {
                    2
                } else 1
            }
        }

        return layoutManager
    }

    private fun requestPhotos() {
        if (rentalUnitId > 0) {
            // The progress bar shown here is hidden again in onEitherBeforeResponseHandling,
            // whichever way the call ends.
            progress_bar.visibility = View.VISIBLE
            vrsClient.getAllPhotos(rentalUnitId, PhotoListResponseHandler(this))
        }
    }

    /**
     * Response Handlers
     */
    private class PhotoListResponseHandler constructor(activity: PhotoActivity) : ActivityResponseHandler<PhotoActivity, PhotoOverviewApiModel>(activity) {

        /**
         * Restores the list and FAB, hides the error layout, hands the models to the adapter and
         * then refreshes the title from the new count. If the adapter ends up with 5 items for a
         * 4-photo response, it scrolls to position 4.
         */
        override fun onSuccess(responseModel: PhotoOverviewApiModel, activity: PhotoActivity) {
            activity.photo_recyclerview!!.visibility = View.VISIBLE
            activity.floatingActionButton?.visibility = View.VISIBLE
            activity.findViewById<RelativeLayout>(R.id.generic_error).visibility = View.GONE

            activity.photoGalleryAdapter!!.setModels(activity.rentalUnitId, responseModel)

            activity.refreshToolbar()

            // Scroll to the last item when the adapter holds more items than the response returned
            if (activity.photoGalleryAdapter!!.itemCount > responseModel.photoApiModels.size) {
                activity.photo_recyclerview!!.scrollToPosition(activity.photoGalleryAdapter!!.itemCount-1)
            }
        }

        /**
         * Hides the list and FAB and shows the error view with the throwable's message, which may
         * be null.
         */
        override fun onFailure(t: Throwable, activity: PhotoActivity) {
            activity.photo_recyclerview.visibility = View.GONE
            activity.floatingActionButton?.visibility = View.GONE

            activity.showErrorView(t.message)
        }

        /**
         * Runs before both onSuccess and onFailure, so the progress bar is cleared in either case.
         */
        override fun onEitherBeforeResponseHandling(activity: PhotoActivity) {
            activity.progress_bar.visibility = View.GONE
        }
    }

    private val localBroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Ignores broadcasts for other actions and for other rental units; a missing id extra
            // also fails the check.
            if (intent.action == "com.fendario.android.vr.owner.PHOTO_UPLOAD" && intent.hasExtra("RENTAL_UNIT_ID") && intent.getLongExtra("RENTAL_UNIT_ID", 0) == rentalUnitId) {
                // A missing result code reads as 0, which the branch below treats as success.
                val resultCode = intent.getIntExtra("PHOTO_UPLOAD_RESULT_CODE", 0)
                val photoUri = intent.getStringExtra(PHOTO_URI)

                // Handle notification only if there are photos on the listing
                if (photoGalleryAdapter.itemCount > 0) {
                    // The item is matched by the URI string that was passed to PhotoUploadService.
                    photoGalleryAdapter.updateItem(photoUri)
                    if (resultCode == 0) { // process successful so we can scroll the recyclerview to the end
                        photo_recyclerview.scrollToPosition(photoGalleryAdapter.itemCount - 1)
                        refreshToolbar()
                    }
                }
            }
        }
    };

    /**
     * Field Callbacks
     */

    override fun onFragmentInteraction(resultCode: ImageChooserFragment.FragmentInteractionResultCode, uri: Uri?) {
        // Any result other than OK, such as a cancelled chooser, leaves the list untouched.
        if (resultCode === ImageChooserFragment.FragmentInteractionResultCode.OK) {
            refreshData = false

            // A URI outside the cache is copied into it first; if copying throws IOException, the
            // failure is logged and the original URI is used instead.
            val cacheUri: Uri? = if (FileUtil.isCacheUri(uri)) uri else try {
                fileUtil.copyToCache(uri)
            } catch (ex: IOException) {
                Crashlytics.logException(VRNonFatalException("Unable to copy photo file to cache storage", ex))
                uri
            }

            // The EXIF orientation is stored on the new item, and it falls back to 0 when no EXIF
            // data could be read.
            val exif = fileUtil.getExif(cacheUri)

            // The index is taken before adding, so with 3 items the new model gets 4 and position
            // 3, and the list scrolls to position 3.
            val index = photoGalleryAdapter.itemCount
            photoGalleryAdapter.add(PhotoViewModel(index + 1, null, cacheUri.toString(), null, null, rentalUnitId, index, PhotoUploadStatus.UPLOADING, exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED) ?: 0))

            photo_recyclerview.scrollToPosition(index)

            // The service receives the same cache URI string that the adapter item holds, which
            // lets its later broadcast find the item.
            startService(Intent(this, PhotoUploadService::class.java)
                    .putExtra("RENTAL_UNIT_ID", rentalUnitId)
                    .putExtra(PHOTO_URI, cacheUri.toString()))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets the chooser dialog continue once a permission prompt is
        // answered.
        imageChooserDialog.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed, so the slide-out is applied as the activity finishes.
        slideOut()
    }

    /**
     * Tracking
     */

    override val trackingCategory: String
        get() = resDataHolder.trackingCategory

    /**
     * Each tracking property reads straight from resDataHolder, so onCreate's listingId is set
     * through the trackingContext getter.
     */
    override val trackingPage: String
        get() = resDataHolder.trackingPage

    override fun getTrackingLabel(): String? {
        return resDataHolder.trackingLabel
    }

    override val trackingContext: TrackingContext
        get() = resDataHolder.trackingContext
}
