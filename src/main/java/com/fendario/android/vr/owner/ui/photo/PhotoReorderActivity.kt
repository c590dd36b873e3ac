/*
 * Lets the user reorder a rental unit's photos by long-press dragging them in a grid, then sends
 * the new order to the server. Photos are fetched from init and again on every resume, and
 * PhotoListResponseHandler fills the adapter and shows the save area. The ItemTouchHelper callback
 * moves items inside the adapter and enables the save button once a drag ends. Saving maps each
 * photo id to its 1-based position; success closes the screen and failure re-enables the button.
 * Scroller scrolls the list vertically on a repeating timer while its state is nonzero.
 */
package com.fendario.android.vr.owner.ui.photo

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.photo.PhotoOverviewApiModel
import com.fendario.android.vr.owner.endpoint.ResponseHandler
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.photo.helpers.PhotoUploadManager
import com.fendario.android.vr.owner.ui.photo.model.PhotoViewModel
import com.fendario.android.vr.owner.ui.photo.view.PhotoListDecoration
import com.fendario.android.vr.owner.ui.photo.view.PhotoReorderAdapter
import com.fendario.android.vr.owner.utils.FileUtil

import javax.inject.Inject

class PhotoReorderActivity : BaseActivity() {

    /**
     * Built in init and filled by PhotoListResponseHandler; the drag callback reorders its models
     * and the save listener reads them in their current order.
     */
    private lateinit var photoAdapter: PhotoReorderAdapter
    /**
     * Read from the RENTAL_UNIT_ID extra, defaulting to 0; requestPhotos only fetches when this is
     * above 0, so a missing extra leaves the grid empty.
     */
    private var rentalUnitId: Long = 0
    private var scroller: Scroller? = null

    @Inject
    lateinit var photoUploadManager: PhotoUploadManager

    @Inject
    lateinit var fileUtil: FileUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before init, because the adapter built there takes
        // photoUploadManager and fileUtil.
        MainComponentHolder.getInstance(this).inject(this)

        setContentView(R.layout.activity_photo_reorder)
        init()
    }

    override fun onPause() {
        super.onPause()
        // Passing 0 clears the state and removes any pending scroll runnable, so scrolling stops
        // while the screen is paused.
        scroller?.update(0)
    }

    override fun onResume() {
        super.onResume()
        requestPhotos()
    }

    private fun init() {
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.cancel)

        val context: Context = this
        rentalUnitId = intent.getLongExtra("RENTAL_UNIT_ID", 0)
        progressBar = findViewById<View>(R.id.progress_bar_container) as ProgressBar
        findViewById<Button>(R.id.saveOrderButton).text = getTranslation(Translation.PHOTO_SAVE_ORDER)
        // Save stays disabled until a drag ends in clearView, so the order can't be submitted
        // before the user has moved something.
        findViewById<Button>(R.id.saveOrderButton).isEnabled = false
        findViewById<RecyclerView>(R.id.photo_recyclerview).layoutManager = buildLayoutManager()
        findViewById<RecyclerView>(R.id.photo_recyclerview).addItemDecoration(PhotoListDecoration(context, 8f))
        findViewById<RecyclerView>(R.id.photo_recyclerview).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.photo_recyclerview).setHasFixedSize(true)
        findViewById<Button>(R.id.saveOrderButton).setOnClickListener(saveClickListener)
        photoAdapter = PhotoReorderAdapter(context, localizer, photoUploadManager, fileUtil)
        findViewById<RecyclerView>(R.id.photo_recyclerview).adapter = photoAdapter
        ItemTouchHelper(itemTouchCallback)
                .attachToRecyclerView(findViewById<RecyclerView>(R.id.photo_recyclerview))
        scroller = Scroller()
        requestPhotos()
    }

    private fun buildLayoutManager(): RecyclerView.LayoutManager {
        // Two spans, with position 0 taking both: the first photo fills a whole row, and positions
        // 1 and 2 then share the second row.
        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = if (position == 0) 2 else 1
        }
        return layoutManager
    }

    private fun requestPhotos() {
        if (rentalUnitId > 0) {
            progressBar?.visibility = View.VISIBLE
            vrsClient.getAllPhotos(rentalUnitId, PhotoListResponseHandler(this))
        }
    }

    private var itemTouchCallback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // The adapter moves the item from the dragged position to the target's. Returning true
            // tells ItemTouchHelper the move was applied, so the drag goes on from the new
            // position.
            photoAdapter.updateOnMove(viewHolder.adapterPosition, target.adapterPosition)
            return true
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // ItemTouchHelper calls this when the user releases an item, so the finished drag
            // makes the order savable.
            findViewById<Button>(R.id.saveOrderButton).isEnabled = true
        }

        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        // The first item cannot be dragged; the others can move in any direction
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            if (viewHolder.adapterPosition == 0) {
                return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.UP)
            } else {
                return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END or ItemTouchHelper.UP)
            }
        }
    }

    private val saveClickListener: View.OnClickListener = View.OnClickListener {
        // Disabled while the request is in flight, which blocks a second save; onFailure turns it
        // back on.
        findViewById<Button>(R.id.saveOrderButton).isEnabled = false
        val order: HashMap<Long, Int> = HashMap()

        // Positions are 1-based: the model at index 0 maps to 1 and index 3 maps to 4. A model
        // without a photoId gets no entry, but its index still counts toward the positions after
        // it.
        for (i in 0 until photoAdapter.models.size) {
            val model: PhotoViewModel = photoAdapter.models[i]
            if (model.photoId != null) {
                order[model.photoId!!] = i + 1
            } else {
                photoAdapter.models.size
            }
        }
        vrsClient.setPhotoOrder(rentalUnitId, order, object : ResponseHandler<Void> {

            override fun onSuccess(responseModel: Void?) {
                // On success the screen closes without refreshing the list.
                finish()
            }

            override fun onFailure(throwable: Throwable) {
                showErrorToast()
                findViewById<Button>(R.id.saveOrderButton).setEnabled(true)
            }
        })
    }

    private class PhotoListResponseHandler(activity: PhotoReorderActivity)
        : ActivityResponseHandler<PhotoReorderActivity, PhotoOverviewApiModel>(activity) {

        /**
         * Runs before either outcome, so the save area is hidden until a successful load shows it
         * again.
         */
        override fun onEitherBeforeResponseHandling(activity: PhotoReorderActivity) {
            activity.findViewById<RelativeLayout>(R.id.saveOrderContent).visibility = View.GONE
        }

        override fun onSuccess(responseModel: PhotoOverviewApiModel, activity: PhotoReorderActivity) {
            activity.findViewById<RelativeLayout>(R.id.saveOrderContent).visibility = View.VISIBLE
            activity.hideErrorView()
            activity.hideProgressBar()
            // Models are replaced with the fresh server order, and the toolbar is refreshed
            // afterwards.
            activity.photoAdapter.setModels(activity.rentalUnitId, responseModel)
            activity.refreshToolbar()
        }

        override fun onFailure(throwable: Throwable, activity: PhotoReorderActivity) {
            activity.findViewById<RelativeLayout>(R.id.saveOrderContent).visibility = View.GONE
            // The save area stays hidden on failure, so no order can be sent for a list that
            // didn't load.
            activity.showErrorView(throwable)
        }
    }

    /**
     * Here state is a direction multiplier. Each run scrolls by state times amountToScroll pixels
     * and reposts itself, so state 1 scrolls down and -1 scrolls up by one step every 35 ms.
     */
    private inner class Scroller() : Runnable {

        private var state: Int = 0
        /**
         * The dimension resource is read in pixels and truncated to an Int.
         */
        private val amountToScroll: Int = resources.getDimension(R.dimen.photo_reorder_scroll).toInt()
        private val timeBetweenScrolling: Int = 35
        /**
         * Created on the thread that builds the Scroller, in init, so posted runs execute there.
         */
        private val handler: Handler = Handler()

        fun update(updateState: Int) {
            state = updateState
            // Pending callbacks are removed before posting, which keeps a single repost chain
            // alive and stops an old state from firing again.
            handler.removeCallbacks(this)
            if (updateState != 0) {
                handler.post(this)
            }
        }

        override fun run() {
            // Checking the state again lets update(0) end a chain whose runnable was already
            // dequeued.
            if (state != 0) {
                this@PhotoReorderActivity.findViewById<RecyclerView>(R.id.photo_recyclerview).scrollBy(0, state * amountToScroll)
                handler.postDelayed(this, timeBetweenScrolling.toLong())
            }
        }
    }

    /**
     * An empty title, so the toolbar shows only the cancel icon set in init.
     */
    override fun getToolbarTitle() = ""

    /**
     * Reported as this screen's category through the companion constant.
     */
    override val trackingCategory: String get() = TRACKING_CATEGORY

    companion object {
        private var TRACKING_CATEGORY = "PHOTOREORDER"
    }
}
