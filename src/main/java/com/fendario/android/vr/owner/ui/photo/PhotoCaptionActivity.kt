/*
 * Shows one photo, lets the owner edit its caption of up to 100 characters, and offers options to
 * delete the photo or make it the cover. onCreate reads the photo model, photo counts and the
 * ordered id list from the intent, renders the image and wires the caption field to the save
 * button, the countdown and the scroll position. Network results come back through the nested
 * response handlers. These handlers write to the activity's photoModel caption and totalPhotos,
 * which later save-button checks and delete checks then read.
 */
package com.fendario.android.vr.owner.ui.photo

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.photo.PhotoSetCaptionApiRequest
import com.fendario.android.vr.owner.endpoint.ResponseHandler
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler
import com.fendario.android.vr.owner.ui.base.ActivityLayoutProvider
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.photo.model.isInProgress
import com.fendario.android.vr.owner.ui.photo.model.PhotoViewModel
import com.fendario.android.vr.owner.ui.photo.view.PhotoImageRendererHelper
import com.fendario.android.vr.owner.ui.photo.view.PhotoImageView
import com.fendario.android.vr.owner.utils.IntentDataNotFoundException
import com.fendario.android.vr.owner.utils.StyleUtil

class PhotoCaptionActivity : BaseActivity(), ActivityLayoutProvider {
    /**
     * Holds the caption last saved to the server, which textOkayToSend compares the field against.
     * It is null only when the intent lacks the extra, and then the activity finishes straight
     * away.
     */
    private var photoModel: PhotoViewModel? = null
    /**
     * Ids of all the unit's photos in their current order. Only the make-cover action reads them,
     * to rebuild the order.
     */
    lateinit private var  photoIds: LongArray

    /**
     * Delete is allowed only while totalPhotos is greater than minPhotos. If both extras are
     * missing, both default to 0, so delete is hidden.
     */
    private var totalPhotos: Int = 0
    private var minPhotos: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is to a nullable type, so a missing extra yields null instead of throwing.
        photoModel = intent.getSerializableExtra("PHOTO_MODEL") as PhotoViewModel?

        if (photoModel == null) {
            // Logs and returns before setContentView, so no view code runs without a model.
            crashLogger.logException(this, IntentDataNotFoundException("PhotoCaptionActivity", "PhotoModel was not set properly"))
            finish()
            return
        }

        setContentView(R.layout.photo_caption_activity)

        totalPhotos = intent.getIntExtra("TOTAL_NUMBER_PHOTOS", 0)
        minPhotos = intent.getIntExtra("MIN_PHOTOS", 0)
        photoIds = intent.getLongArrayExtra("PHOTO_ID_LIST")


        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        // While an upload is in progress, the image comes from the model's uri. Otherwise jumboUrl
        // is used, falling back to uri when jumboUrl is null or empty.
        photoModel?.let { model ->

            val photoUrl = if (model.status.isInProgress) model.uri else if (model.jumboUrl.isNullOrEmpty()) model.uri else model.jumboUrl
            PhotoImageRendererHelper.render(this, findViewById(R.id.property_image) as PhotoImageView, photoUrl, model.orientation, true)
        }


        //set static labels
        (findViewById(R.id.caption_save) as Button).text = getTranslation(Translation.SAVE)
        (findViewById(R.id.caption_edit_text) as EditText).hint = getTranslation(Translation.PHOTO_CAPTION_PROMPT)
        (findViewById(R.id.caption_edit_text) as EditText).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))
        (findViewById(R.id.add_a_caption_label) as TextView).text = getTranslation(Translation.PHOTO_ADD_CAPTION)

        photoModel?.let { model ->
            if (!model.caption.isNullOrEmpty()) {
                (findViewById(R.id.caption_edit_text) as EditText).setText(model.caption)
            }
        }

        (findViewById(R.id.caption_save) as Button).isEnabled = false
        // Save starts disabled because the field still matches the stored caption. The countdown
        // is computed for any prefilled text; a 30-character caption shows 70.
        updateCountdown()

        (findViewById(R.id.caption_edit_text) as EditText).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            // When the field grows by a line, it changes its layout, so the view re-scrolls to
            // keep the field's bottom visible.
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                updateScroll()
            }
        })

        (findViewById(R.id.caption_edit_text) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit. Save is enabled only when the text differs from the saved
            // caption and is within 100 characters, so retyping the original caption disables it
            // again.
            override fun afterTextChanged(editable: Editable) {
                (findViewById(R.id.caption_save) as Button).isEnabled = textOkayToSend()
                updateCountdown()
                updateScroll()
            }
        })

        (findViewById(R.id.caption_save) as Button).setOnClickListener(object : View.OnClickListener {
            // Save is disabled at once so repeated taps cannot send duplicate requests.
            // SaveCaptionResponseHandler re-evaluates the button afterwards.
            override fun onClick(v: View) {
                (findViewById(R.id.caption_save) as Button).isEnabled = false
                (findViewById(R.id.caption_edit_text) as EditText).clearFocus()
                // A photo without an id is sent with id 0.
                photoModel?.let { model ->
                    vrsClient.setCaption(
                            model.rentalUnitId,
                            model.photoId ?: 0,
                            PhotoSetCaptionApiRequest((findViewById(R.id.caption_edit_text) as EditText).text.toString()),
                            SaveCaptionResponseHandler(this@PhotoCaptionActivity))
                }
            }
        })
    }

    /**
     * bottomDiff is the bottom of the last child plus the bottom padding, minus the visible bottom
     * edge (scrollY + height). With a child bottom of 900, padding 20, scrollY 300 and height 500,
     * it scrolls down by 120. A negative value scrolls up.
     */
    private fun updateScroll() {
        // Scroll so the bottom of the last child becomes visible.
        val bottomDiff: Int = (findViewById(R.id.scroll) as ScrollView).getChildAt((findViewById(R.id.scroll) as ScrollView).childCount - 1).getBottom() + (findViewById(R.id.scroll) as ScrollView).paddingBottom -
        ((findViewById(R.id.scroll) as ScrollView).scrollY + (findViewById(R.id.scroll) as ScrollView).height)
        (findViewById(R.id.scroll) as ScrollView).smoothScrollBy(0, bottomDiff)
    }

    private fun textOkayToSend(): Boolean {
        // TextUtils.equals treats null and "" as different, so clearing the field when the stored
        // caption is null still counts as a change.
        return (!TextUtils.equals((findViewById(R.id.caption_edit_text) as EditText).text.toString(), photoModel?.caption) && StyleUtil.getTextviewLength(findViewById(R.id.caption_edit_text) as EditText) <= 100)
    }

    private fun updateCountdown() {
        // Shows 100 minus the current length, or 100 when the field is empty.
        if (!TextUtils.isEmpty((findViewById(R.id.caption_edit_text) as EditText).text)) {
            (findViewById(R.id.countdown) as TextView).setText((100 - (findViewById(R.id.caption_edit_text) as EditText).text.length).toString())
        } else {
            (findViewById(R.id.countdown) as TextView).setText(100.toString())
        }
        // The count turns the warning color once the length passes 100 and the remainder goes
        // negative.
        if (100 - (findViewById(R.id.caption_edit_text) as EditText).text.length < 0) {
            (findViewById(R.id.countdown) as TextView).setTextColor(resources.getColor(R.color.administrative_warning))
        } else {
            (findViewById(R.id.countdown) as TextView).setTextColor(resources.getColor(R.color.text_secondary))
        }
    }

    protected override fun onResume() {
        super.onResume()
        // Re-reads getToolbarTitle so the "n of total" title reflects the current totalPhotos.
        refreshToolbar()
    }

    /**
     * The menu actions need a server photo id, so none are added without one.
     */
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // No menu for a photo that has no id yet.
        if (photoModel?.photoId == null) {
            return super.onCreateOptionsMenu(menu)
        }
        menuInflater.inflate(R.menu.photo_detail_menu, menu)
        val makeCoverMenuItem = menu.findItem(R.id.make_cover_overflow)
        val deletePhotoMenuItem = menu.findItem(R.id.delete_photo_overflow)
        makeCoverMenuItem.setTitle(getTranslation(Translation.PHOTO_MAKE_COVER))
        deletePhotoMenuItem.setTitle(getTranslation(Translation.PHOTO_DELETE))
        // Delete is hidden at or below the minimum. For example, with total 5 and min 5 it is
        // hidden.
        if (totalPhotos <= minPhotos) {
            deletePhotoMenuItem.setVisible(false)
        }
        return super.onCreateOptionsMenu(menu)
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()
        when (id) {
            R.id.delete_photo_overflow -> {
                if (photoModel != null) {
                    // totalPhotos is checked again here because DeleteResponseHandler can lower it
                    // after the menu was built.
                    if (totalPhotos > minPhotos) {
                        photoModel?.photoId?.let { vrsClient.delete(photoModel!!.rentalUnitId, it, DeleteResponseHandler(this)) }
                    } else {
                        Toast.makeText(this, getTranslation(Translation.PHOTO_MIN_ERROR_MESSAGE, minPhotos), Toast.LENGTH_LONG).show()
                    }
                }
                return true
            }
            // The chosen photo gets order 1 and every other photo gets its original index plus 2.
            // For ids [10,20,30] with 20 chosen, the map is {20:1, 10:2, 30:4}. Relative order is
            // kept, with gaps left in the numbering.
            R.id.make_cover_overflow -> {
                photoModel?.let {
                    photoModel ->
                    val photoToOrderIndices: MutableMap<Long, Int> = HashMap()
                    photoToOrderIndices.put(photoModel.photoId ?: 0, 1)
                    val indices = photoIds.indices.filter { photoIds[it] != photoModel.photoId}
                            indices.forEach { photoToOrderIndices.put(photoIds[it], it+2) }
                    vrsClient.setPhotoOrder(photoModel.rentalUnitId, photoToOrderIndices, object : ResponseHandler<Void> {
                        override fun onSuccess(response: Void?) {
                            // The screen closes only after the new order is accepted. On failure
                            // it stays open and shows an error toast.
                            finish()
                        }

                        override fun onFailure(error: Throwable) {
                            showErrorToast()
                        }

                    })
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun getToolbarTitle(): String {
        // position is zero-based. Position 2 of 8 photos gives the arguments 3 and 8. With no
        // model, the first argument is 0.
        val pos: Int = photoModel?.position?.plus(1) ?: 0
        return getTranslation(Translation.PHOTO_NUM_PHOTOS_DETAIL, pos, totalPhotos)
    }


    /**
     * Hides the soft keyboard shown for the caption field
     */
    private fun hideSoftKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow((findViewById(R.id.caption_edit_text) as EditText).getWindowToken(), 0)
    }


    /**
     * Returns the same layout that onCreate passes to setContentView.
     */
    override fun getLayout(): Int {
        return R.layout.photo_caption_activity
    }

    override val trackingCategory: String
        get() = "PHOTOCAPTION"

    /**
     * Handles the caption save result. On success it copies the field text into the model caption,
     * which becomes the new baseline. On failure it restores the field to the last saved caption.
     */
    private class SaveCaptionResponseHandler(activity: PhotoCaptionActivity) : ActivityResponseHandler<PhotoCaptionActivity, Void>(activity) {
        override fun onSuccess(response: Void?, activity: PhotoCaptionActivity) {
            activity.hideSoftKeyboard()
            activity.photoModel?.let { model ->
                model.caption = (activity.findViewById(R.id.caption_edit_text) as EditText).text.toString()
            }
            Toast.makeText(activity.baseContext, activity.getTranslation(Translation.SAVED), Toast.LENGTH_LONG).show()
        }

        override fun onFailure(error: Throwable, activity: PhotoCaptionActivity) {
            Log.e("PhotoCaptionActivity", "Failed to save caption", error)
            (activity.findViewById(R.id.caption_edit_text) as EditText).setText(activity.photoModel?.caption)
            activity.hideSoftKeyboard()
            activity.showErrorToast()
        }

        /**
         * Recomputes the save button state. After a success, the field equals the new stored
         * caption, so the button stays disabled until the next edit.
         */
        override fun onEitherAfterResponseHandling(activity: PhotoCaptionActivity) {
            (activity.findViewById(R.id.caption_save) as Button).isEnabled = activity.textOkayToSend()
        }
    }

    /**
     * Closes the screen once the delete succeeds.
     */
    private class DeleteResponseHandler(activity: PhotoCaptionActivity) : ActivityResponseHandler<PhotoCaptionActivity, Void>(activity) {
        override fun onSuccess(response: Void?, activity: PhotoCaptionActivity) {
            activity.finish()
        }

        override fun onFailure(error: Throwable, activity: PhotoCaptionActivity) {
            // An error message of "Bad Request", matched ignoring case, is taken to mean the
            // minimum was reached. totalPhotos is set to minPhotos so later delete attempts show
            // the minimum message instead of calling the server. Any other error hides the photo
            // content and shows the error view with the message.
            if (error.message.equals("Bad Request", true)) {
                activity.totalPhotos = activity.minPhotos
                activity.refreshToolbar()
                Toast.makeText(activity, activity.getTranslation(Translation.PHOTO_MIN_ERROR_MESSAGE, activity.minPhotos), Toast.LENGTH_LONG).show()
            } else {
                (activity.findViewById(R.id.photo_detail_content) as RelativeLayout).visibility = View.GONE
                activity.showErrorView(error.message)
            }
        }
    }

    companion object
}
