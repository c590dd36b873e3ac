/*
 * Shows one rental unit's listing summary and lets the owner switch it online or offline or open
 * its sub-pages. onCreate reads the unit id from the intent and labels the menu rows. Each
 * onResume reloads the unit's overview; PropertyListingsResponseHandler passes the result to
 * setupActivity, which fills the header, builds the status-switch listener and wires either the
 * full menu (published units) or a single complete-listing button (never-published units). Switch
 * changes call the activate or deactivate endpoints, and their handlers reset the switch through
 * setPropertyStatus. startWebviewActivity chooses between a WebviewPropertyLinks entry's live path
 * and its signup path based on the switch's current state.
 */
package com.fendario.android.vr.owner.ui.listing

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.fendario.android.vr.owner.Constants
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.ActivationStatusResponse
import com.fendario.android.vr.owner.dto.PropertyListingsResponse.PropertyListingDetail
import com.fendario.android.vr.owner.dto.tracking.TrackingContext
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.localization.Translation.*
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivityResDataHolder
import com.fendario.android.vr.owner.system.tracking.views.TrackedButton
import com.fendario.android.vr.owner.system.tracking.views.TrackedRelativeLayout
import com.fendario.android.vr.owner.system.tracking.views.TrackedViewHelper
import com.fendario.android.vr.owner.ui.base.ActivityLayoutProvider
import com.fendario.android.vr.owner.ui.base.BaseActivity
import com.fendario.android.vr.owner.ui.calendar.CalendarActivity
import com.fendario.android.vr.owner.ui.main.NavigationTab
import com.fendario.android.vr.owner.ui.photo.PhotoActivity
import com.fendario.android.vr.owner.ui.photo.view.PhotoImageRendererHelper
import com.fendario.android.vr.owner.ui.photo.view.PhotoImageView
import com.fendario.android.vr.owner.ui.web.WebviewActivity
import com.fendario.android.vr.owner.utils.Feature
import com.fendario.android.vr.owner.utils.StyleUtil
import com.fendario.android.vr.owner.utils.startActivityWithSlideIn

class ManageListingActivity : BaseActivity(), TrackedActivity, ActivityLayoutProvider {
    /**
     * Supplies the page and category for the four tracking overrides below, built from two string
     * resources.
     */
    private val trackingDataHolder = TrackedActivityResDataHolder(R.string.track_manage_listing_page, R.string.track_listing_category)
    /**
     * Null until setupActivity builds it. setPropertyStatus detaches this listener and then
     * reattaches it, so before the first successful load it reattaches null.
     */
    private var statusSwitchListener: CompoundButton.OnCheckedChangeListener? = null
    /**
     * Comes from the intent extra and is 0 when the extra is absent. The photo screen and web
     * paths use this value, while the activate and deactivate calls use the id returned by the
     * server.
     */
    private var rentalUnitId: Long = 0
    /**
     * These row containers are assigned in onCreate and must be set before setupActivity reads
     * them, or lateinit access throws.
     */
    private lateinit var taxesMenuItemContainer: View
    private lateinit var policiesMenuItemContainer: View
    private lateinit var detailsMenuItemContainer: View
    private lateinit var locationMenuItemContainer: View
    private lateinit var photosMenuItemContainer: View
    private lateinit var calendarMenuItemContainer: View
    private lateinit var ratesMenuItemContainer: View
    private lateinit var templatesMenuItemContainer: View
    private lateinit var welcomePackMenuItemContainer: View
    private lateinit var activityMenuItemContainer: View
    /**
     * The whole listing-strength block; setupActivity makes it visible only under the conditions
     * checked there.
     */
    private lateinit var listingStrengthItemContainer: View

    override fun getLayout(): Int = R.layout.activity_manage_listing

    override fun getToolbarTitle(): String = getTranslation(MANAGE_LISTING)

    /**
     * All tracking properties delegate to trackingDataHolder, so the page, category, label and
     * context come from one place.
     */
    override val trackingCategory: String
        get() = trackingDataHolder.trackingCategory
    override val trackingPage: String
        get() = trackingDataHolder.trackingPage
    override fun getTrackingLabel(): String? = trackingDataHolder.trackingLabel
    override val trackingContext: TrackingContext
        get() = trackingDataHolder.trackingContext

    /**
     * Builds only static UI here; no unit data is available until loadProperty's response arrives.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        setToolbarBehavior(Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE)
        // An id of 0 from a missing extra would still be sent to the overview request in
        // loadProperty.
        rentalUnitId = intent.getLongExtra("RENTAL_UNIT_ID", 0)
        // Set early so any tracking before the load carries the extra's id; setupActivity
        // overwrites it with the server's id.
        trackingContext.listingId = rentalUnitId
        val addPhotosText = findViewById<View>(R.id.add_photos_textview) as TextView
        addPhotosText.text = getTranslation(Translation.ADD_PHOTO)

        // Every row's inner view shares the id menu_item_container, so each lookup is scoped to
        // its own wrapper layout to get the right row.
        taxesMenuItemContainer = findViewById<View>(R.id.wrapper_taxes).findViewById(R.id.menu_item_container)
        policiesMenuItemContainer = findViewById<View>(R.id.wrapper_policies).findViewById(R.id.menu_item_container)
        detailsMenuItemContainer = findViewById<View>(R.id.wrapper_details).findViewById(R.id.menu_item_container)
        locationMenuItemContainer = findViewById<View>(R.id.wrapper_location).findViewById(R.id.menu_item_container)
        photosMenuItemContainer = findViewById<View>(R.id.wrapper_photos).findViewById(R.id.menu_item_container)
        templatesMenuItemContainer = findViewById<View>(R.id.wrapper_templates).findViewById(R.id.menu_item_container)
        welcomePackMenuItemContainer = findViewById<View>(R.id.wrapper_welcome_pack).findViewById(R.id.menu_item_container)
        activityMenuItemContainer = findViewById<View>(R.id.wrapper_activity).findViewById(R.id.menu_item_container)
        // The calendar wrapper is cast to LinearLayout; the cast throws if that layout uses a
        // different view type.
        calendarMenuItemContainer = (findViewById<View>(R.id.wrapper_calendar) as LinearLayout).findViewById(R.id.menu_item_container)
        (calendarMenuItemContainer.findViewById<View>(R.id.menu_item_text) as TextView).text = getTranslation(CALENDAR)
        (activityMenuItemContainer.findViewById<View>(R.id.menu_item_text) as TextView).text = getTranslation(ACTIVITY)
        (locationMenuItemContainer.findViewById<View>(R.id.menu_item_text) as TextView).text = getTranslation(LOCATION)
        (detailsMenuItemContainer.findViewById<View>(R.id.menu_item_text) as TextView).text = getTranslation(PROPERTY_DETAILS)
        (policiesMenuItemContainer.findViewById<View>(R.id.menu_item_text) as TextView).text = getTranslation(BOOKING_POLICIES)
        (taxesMenuItemContainer.findViewById<View>(R.id.menu_item_text) as TextView).text = getTranslation(TAXES_AND_FEES)
        (photosMenuItemContainer.findViewById<View>(R.id.menu_item_text) as TextView).text = getTranslation(PHOTOS)
        (templatesMenuItemContainer.findViewById<View>(R.id.menu_item_text) as TextView).text = getTranslation(TEMPLATES)

        // Only the text is set here; whether the button shows is decided in setupActivity from
        // isEverPublished.
        val button = findViewById<View>(R.id.complete_listing_button) as TrackedButton
        button.text = getTranslation(COMPLETE_YOUR_LISTING)

        ratesMenuItemContainer = findViewById<View>(R.id.wrapper_rates).findViewById(R.id.menu_item_container)
        (ratesMenuItemContainer.findViewById<View>(R.id.menu_item_text) as TextView).text = getTranslation(RATES)
        (welcomePackMenuItemContainer.findViewById<View>(R.id.menu_item_text) as TextView).text = getTranslation(Translation.LS_HEADER_WELCOME_PACK)

        // Only the title text is set now; the image and visibility depend on the loaded unit.
        listingStrengthItemContainer = findViewById<View>(R.id.manage_listing_strength_layout)
        setText(R.id.manage_listing_strength_text, getTranslation(LISTING_STRENGTH_TITLE))
    }

    /**
     * Called from onResume, so the overview is fetched again each time the screen returns to the
     * foreground, for example after the calendar or a web page closes. The progress bar is hidden
     * at the end of setupActivity or in the handler's onFailure.
     */
    private fun loadProperty() {
        showProgressBar()
        vrsClient.getRentalUnitOverview(rentalUnitId, PropertyListingsResponseHandler(this))
    }

    /**
     * Sets the switch without triggering the user-action listener. Because the listener is removed
     * before isChecked changes and restored afterwards, the response handlers and dialog callbacks
     * can revert the switch without starting another activate or deactivate request. Online shows
     * the ONLINE text in the cal_picker_selected colour; offline shows OFFLINE in status_info.
     */
    fun setPropertyStatus(active: Boolean) {
        val statusSwitch = findViewById<View>(R.id.status_switch) as SwitchCompat
        statusSwitch.setOnCheckedChangeListener(null)
        if (active) {
            (findViewById<View>(R.id.status_switch) as SwitchCompat).text = getTranslation(ONLINE)
            (findViewById<View>(R.id.status_switch) as SwitchCompat).setTextColor(ContextCompat.getColor(baseContext, R.color.cal_picker_selected))
            (findViewById<View>(R.id.status_switch) as SwitchCompat).isChecked = true
        } else {
            (findViewById<View>(R.id.status_switch) as SwitchCompat).text = getTranslation(OFFLINE)
            (findViewById<View>(R.id.status_switch) as SwitchCompat).setTextColor(ContextCompat.getColor(baseContext, R.color.status_info))
            (findViewById<View>(R.id.status_switch) as SwitchCompat).isChecked = false
        }
        (findViewById<View>(R.id.status_switch) as SwitchCompat).setOnCheckedChangeListener(statusSwitchListener)

    }

    /**
     * Runs on each successful overview load and wires all click listeners again. Running it more
     * than once replaces the listeners, which keeps them pointed at the latest propertyDetails.
     */
    private fun setupActivity(propertyDetails: PropertyListingDetail) {
        val imageView = findViewById<View>(R.id.property_image) as PhotoImageView
        val listingImgLayout = findViewById<View>(R.id.property_image_rl) as TrackedRelativeLayout
        // With native photos enabled, tapping the header image opens the photo screen; otherwise
        // the add-photo overlay is hidden and the image gets no click handler here.
        if (featureManager.isEnabled(Feature.NATIVE_PHOTOS)) {
            listingImgLayout.setOnClickListener(object : View.OnClickListener {
                public override fun onClick(view: View) {
                    startPhotoActivity()
                }
            })
        } else {
            (findViewById<View>(R.id.add_photo_overlay) as RelativeLayout).visibility = View.GONE
        }

        // The cover is rendered only when the URL is non-null and does not end in "media". For
        // example, a URL ending ".../media" is skipped and the image view keeps its current
        // content.
        if (propertyDetails.coverPhotoUrl != null && !propertyDetails.coverPhotoUrl!!.endsWith("media")) {
            PhotoImageRendererHelper.render(this, imageView, propertyDetails.coverPhotoUrl)
        }

        (findViewById<View>(R.id.listing_property_name_text) as TextView).text = propertyDetails.propertyName
        (findViewById<View>(R.id.listing_property_id_text) as TextView).text = "ID " + propertyDetails.id
        (findViewById<View>(R.id.listing_property_location_text) as TextView).text = propertyDetails.location
        // Replaces the intent-derived id with the id the server returned.
        trackingContext.listingId = propertyDetails.id
        // Reads the switch's state to decide the action. Turning the switch on immediately shows
        // progress, tracks the action and requests activation. Turning it off first asks for
        // confirmation: confirming sends the deactivate request, while Cancel or dismissing the
        // dialog puts the switch back on through setPropertyStatus(true). That call does not fire
        // this listener again.
        statusSwitchListener = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
                val statusSwitch = findViewById<View>(R.id.status_switch) as SwitchCompat
                if (statusSwitch.isChecked) {
                    showProgressBar()
                    tracker.trackAction(this@ManageListingActivity, R.string.track_listing_status_online)
                    vrsClient.activateRentalUnit(propertyDetails.id, ActivationResponseHandler(this@ManageListingActivity))
                } else {
                    // While this dialog is open the switch is already unchecked, but its text and
                    // colour still show ONLINE until a callback or handler calls
                    // setPropertyStatus.
                    AlertDialog.Builder(this@ManageListingActivity)
                            .setTitle(getTranslation(LISTING_TAKE_OFFLINE_TITLE))
                            .setPositiveButton(getTranslation(LISTING_TAKE_OFFLINE_CONFIRM), object : DialogInterface.OnClickListener {
                                public override fun onClick(dialog: DialogInterface, which: Int) {
                                    showProgressBar()
                                    tracker.trackAction(this@ManageListingActivity, R.string.track_listing_status_offline)
                                    vrsClient.deactivateRentalUnit(propertyDetails.id,
                                        DeactivateResponseHandler(this@ManageListingActivity))
                                }
                            })
                            .setNegativeButton(getTranslation(GENERIC_CANCEL), object : DialogInterface.OnClickListener {
                                public override fun onClick(dialog: DialogInterface, which: Int) {
                                    dialog.dismiss()
                                    setPropertyStatus(true)
                                }
                            })
                            .setOnCancelListener(object : DialogInterface.OnCancelListener {
                                public override fun onCancel(dialog: DialogInterface) {
                                    setPropertyStatus(true)
                                }
                            })
                            .create().show()
                }
            }
        }

        // Runs after the listener is assigned so that setPropertyStatus reattaches this new
        // listener rather than the previous one or null.
        setPropertyStatus(propertyDetails.isLive)

        // The strength block appears only when the feature is on, a score is present and the unit
        // is live. In every other case this method leaves its visibility unchanged, but the click
        // listener below is still attached for published units.
        if (featureManager.isEnabled(Feature.LISTING_STRENGTH) && propertyDetails.listingStrengthScore != null && propertyDetails.isLive) {
            val image = findViewById<View>(R.id.manage_listing_strength_image) as ImageView
            image.setImageBitmap(StyleUtil.renderListingStrength(propertyDetails.listingStrengthScore, resources, false))
            listingStrengthItemContainer.visibility = View.VISIBLE
        }

        // Published units get the full menu and lose the complete-listing button. Never-published
        // units get the reverse: the menu holder is hidden and the button opens the
        // COMPLETE_LISTING web path.
        if (propertyDetails.isEverPublished) {
            val button = findViewById<View>(R.id.complete_listing_button) as TrackedButton
            button.visibility = View.GONE
            listingStrengthItemContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val listingStrengthIntent = Intent(applicationContext, ListingStrengthActivity::class.java)
                    listingStrengthIntent.putExtra("RENTAL_UNIT_ID", propertyDetails.id)
                    listingStrengthIntent.putExtra("RENTAL_UNIT_NAME", propertyDetails.propertyName)
                    listingStrengthIntent.putExtra("RENTAL_UNIT_LOCATION", propertyDetails.location)
                    startActivityWithSlideIn(this@ManageListingActivity, listingStrengthIntent)
                }
            })

            // The calendar opens natively with the same request code that startWebviewActivity
            // uses.
            setTracking(calendarMenuItemContainer, R.string.track_unit_menu_calendar)
            calendarMenuItemContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val calendarIntent = Intent(applicationContext, CalendarActivity::class.java)
                    calendarIntent.putExtra("RENTAL_UNIT_ID", propertyDetails.id)
                    startActivityForResult(calendarIntent, Constants.ActivityAction.FAKE_CTA_ACTION.key())
                }
            })

            // The remaining rows open web pages. The path each one gets depends on the switch
            // state at tap time, not at wiring time.
            setTrackingAndOnClick(ratesMenuItemContainer, R.string.track_unit_menu_rates, WebviewPropertyLinks.RATES)
            setTrackingAndOnClick(taxesMenuItemContainer, R.string.track_unit_menu_taxes, WebviewPropertyLinks.TAXES_AND_FEES)

            // Without native photos, the whole photos wrapper is hidden, not just its inner row.
            if (featureManager.isEnabled(Feature.NATIVE_PHOTOS)) {
                setTracking(photosMenuItemContainer, R.string.track_unit_menu_photos)
                photosMenuItemContainer.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        startPhotoActivity()
                    }
                })
            } else {
                (findViewById<LinearLayout>(R.id.wrapper_photos)).visibility = View.GONE
            }
            setTrackingAndOnClick(policiesMenuItemContainer, R.string.track_unit_menu_booking_policies, WebviewPropertyLinks.BOOKING_POLICIES)
            setTrackingAndOnClick(detailsMenuItemContainer, R.string.track_unit_menu_property_details, WebviewPropertyLinks.PROPERTY_DETAILS)
            setTrackingAndOnClick(locationMenuItemContainer, R.string.track_unit_menu_location, WebviewPropertyLinks.LOCATION)
            setTrackingAndOnClick(activityMenuItemContainer, R.string.track_unit_menu_activity, WebviewPropertyLinks.ACTIVITY)
            setTrackingAndOnClick(templatesMenuItemContainer, R.string.track_unit_menu_templates, WebviewPropertyLinks.TEMPLATES)
            setTrackingAndOnClick(welcomePackMenuItemContainer, R.string.track_unit_menu_welcome_pack, WebviewPropertyLinks.WELCOME_PACK)
        } else {
            (findViewById<View>(R.id.manage_listing_menu_holder) as RelativeLayout).visibility = View.GONE
            (findViewById<View>(R.id.complete_listing_button) as TrackedButton)
                    .setOnClickListener(object : View.OnClickListener {
                        // COMPLETE_LISTING has no live url, so startWebviewActivity opens
                        // something only while the switch is off. With the switch on, tapping this
                        // button does nothing.
                        public override fun onClick(view: View) {
                            startWebviewActivity(WebviewPropertyLinks.COMPLETE_LISTING)
                        }
                    })
            (findViewById<View>(R.id.complete_listing_button) as TrackedButton).visibility = View.VISIBLE
        }

        // The content scroll view becomes visible only here, so after a failed first load it stays
        // hidden behind the error view.
        hideProgressBar()
        findViewById<ScrollView>(R.id.manage_listing_content).visibility = View.VISIBLE
    }

    /**
     * Combines tracking and navigation for rows that open a web page; links is captured in the
     * click listener, so it is resolved again on each tap.
     */
    private fun setTrackingAndOnClick(container: View, taskName: Int, links: WebviewPropertyLinks) {
        setTracking(container, taskName)
        container.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                startWebviewActivity(links)
            }
        })
    }

    /**
     * The label differs per row and comes from taskName's string resource. The action string is
     * the same for every menu row.
     */
    private fun setTracking(container: View, taskName: Int) {
        val label = getString(taskName)
        TrackedViewHelper.setTrackingLabel(container, label)
        val action = getString(R.string.track_listing_menu_tapped)
        TrackedViewHelper.setTrackingAction(container, action)
    }

    /**
     * Runs on the first start and on every return to this screen, so data edited in the web or
     * calendar screens is refetched.
     */
    public override fun onResume() {
        super.onResume()
        loadProperty()
    }

    /**
     * Uses rentalUnitId from the intent rather than the server id stored in trackingContext.
     */
    private fun startPhotoActivity() {
        val intent = Intent(this, PhotoActivity::class.java)
        intent.putExtra("RENTAL_UNIT_ID", rentalUnitId)
        startActivityWithSlideIn(this, intent)
    }

    /**
     * Builds the web path from the switch state. For unit 42 and RATES: with the switch on, the
     * path is "/listings/rates/42" and the title is the RATES translation; with it off, the path
     * is "/new/42/rates", the title is COMPLETE_YOUR_LISTING, and FROM_MANAGE_LISTINGS is added.
     * ACTIVITY has no override, so with the switch off it falls back to
     * "/listings/performance/42". If no branch yields a path, no activity is started.
     */
    fun startWebviewActivity(webview: WebviewPropertyLinks) {
        var path: String? = null
        var title = ""
        val intent = Intent(applicationContext, WebviewActivity::class.java)
        if ((findViewById<View>(R.id.status_switch) as SwitchCompat).isChecked && webview.url != null) {
            // Each pattern holds one %s, which is filled with the unit id as a string.
            path = java.lang.String.format(webview.url!!, rentalUnitId.toString())
            title = getTranslation(webview.signupLabel)
        } else if (!(findViewById<View>(R.id.status_switch) as SwitchCompat).isChecked && webview.signupUrl != null) {
            path = java.lang.String.format(webview.signupUrl!!, rentalUnitId.toString())
            title = getTranslation(COMPLETE_YOUR_LISTING)

            intent.putExtra("FROM_MANAGE_LISTINGS", true)
        }
        if (path != null) {
            // The full address is https, the context's domain and the path, with no separator
            // added, so every path must start with "/".
            intent.putExtra("WEBVIEW_PATH", "https://" + vrContext.domain + path)
            intent.putExtra("NAV_TITLE", title)
            intent.putExtra("NAV_POSITION", NavigationTab.MY_LISTINGS.position)
            intent.putExtra("TOOLBAR_STYLE", Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE)
            // Uses the same request code as the calendar screen.
            startActivityWithSlideInForResult(intent, Constants.ActivityAction.FAKE_CTA_ACTION.key())
        }
    }

    /**
     * The slide-out transition runs after the default back handling finishes the activity.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        slideOut()
    }

    /**
     * Handles the activate request made by the switch listener. It always leaves the switch
     * reflecting the outcome: on only when the server reports ACTIVATED.
     */
    internal class ActivationResponseHandler(manageListingActivity: ManageListingActivity) : ActivityResponseHandler<ManageListingActivity, ActivationStatusResponse>(manageListingActivity) {

        public override fun onSuccess(response: ActivationStatusResponse, activity: ManageListingActivity) {
            // Compared as an exact string; any other status, including null, is handled as not
            // ready.
            if ("ACTIVATED" == response.status) {
                AlertDialog.Builder(activity)
                        .setTitle(activity.getTranslation(ACTIVATED_LISTING_TITLE))
                        .setMessage(activity.getTranslation(ACTIVATED_LISTING_TEXT))
                        .setPositiveButton(activity.getTranslation(GENERIC_CONTINUE), object : DialogInterface.OnClickListener {
                            public override fun onClick(dialog: DialogInterface, which: Int) {
                                dialog.dismiss()
                            }
                        })
                        .create().show()
                // Re-applies the online state so the switch text and colour match, since the
                // user's toggle changed only the checked state.
                activity.setPropertyStatus(true)
            } else {
                // The listing cannot go live yet. The dialog offers the COMPLETE_LISTING page, and
                // the switch is forced back off below.
                val alertBuilder = AlertDialog.Builder(activity)
                        .setTitle(activity.getTranslation(LISTING_NOTREADY_TITLE))
                        .setMessage(activity.getTranslation(LISTING_NOTREADY_TEXT))
                        .setPositiveButton(activity.getTranslation(COMPLETE_YOUR_LISTING), object : DialogInterface.OnClickListener {
                            public override fun onClick(dialog: DialogInterface, which: Int) {
                                // The switch is already off by the time this is tapped, so
                                // startWebviewActivity takes the signup path "/new/<id>/continue".
                                activity.startWebviewActivity(WebviewPropertyLinks.COMPLETE_LISTING)
                            }
                        })
                        .setCancelable(true)

                alertBuilder.create().show()
                activity.setPropertyStatus(false)
            }
        }

        /**
         * A failed activation returns the switch to off and shows the error.
         */
        public override fun onFailure(t: Throwable, activity: ManageListingActivity) {
            activity.setPropertyStatus(false)
            activity.showErrorView(t)
        }

        /**
         * Hides the progress bar that the switch listener showed before sending the request.
         */
        public override fun onEitherBeforeResponseHandling(activity: ManageListingActivity) {
            activity.hideProgressBar()
        }
    }

    /**
     * Handles the deactivate request sent after the user confirms. The response body is Void, so
     * success alone means the unit is offline.
     */
    internal class DeactivateResponseHandler(manageListingActivity: ManageListingActivity) : ActivityResponseHandler<ManageListingActivity, Void>(manageListingActivity) {

        public override fun onSuccess(response: Void?, activity: ManageListingActivity) {
            activity.setPropertyStatus(false)
        }

        public override fun onFailure(t: Throwable, activity: ManageListingActivity) {
            // A failed deactivation puts the switch back on, because the unit is assumed to still
            // be live.
            activity.setPropertyStatus(true)
            activity.showErrorView(t)
        }

        public override fun onEitherBeforeResponseHandling(activity: ManageListingActivity) {
            activity.hideProgressBar()
        }
    }

    /**
     * Each entry has a live path in url and a path for incomplete listings in signupUrl. Both
     * contain one %s for the unit id and are joined to the domain by startWebviewActivity.
     * signupLabel becomes the page title only on the live path.
     */
    enum class WebviewPropertyLinks constructor(val signupLabel: Translation, val url: String?, private val signupUrlOverride: String? = null) {
        RATES(Translation.RATES, "/listings/rates/%s", "/new/%s/rates"),
        TAXES_AND_FEES(Translation.TAXES_AND_FEES, "/listings/taxes/%s", "/new/%s/rates"),
        BOOKING_POLICIES(Translation.BOOKING_POLICIES, "/listings/booking/policies/%s", "/new/%s/policies"),
        PROPERTY_DETAILS(Translation.PROPERTY_DETAILS, "/listings/detail/%s", "/new/%s/details"),
        LOCATION(Translation.LOCATION, "/location/details/%s", "/new/%s/location"),
        /**
         * Entries from here down that omit the third argument have no override, so signupUrl
         * returns the same path as url.
         */
        ACTIVITY(Translation.ACTIVITY, "/listings/performance/%s"),
        TEMPLATES(Translation.TEMPLATES, "/listings/messageTemplates/%s"),
        /**
         * url is null here, so this entry can only open through signupUrl, that is, while the
         * switch is off.
         */
        COMPLETE_LISTING(Translation.COMPLETE_YOUR_LISTING, null, "/new/%s/continue"),
        WELCOME_PACK(Translation.LS_HEADER_WELCOME_PACK, "/listings/welcomePack/%s");

        /**
         * Falls back to url when there is no override; it is null only if both are null.
         */
        val signupUrl: String?
            get() = if (signupUrlOverride != null) {
                    signupUrlOverride
                } else {
                    url
                }
    }

    /**
     * Receives the overview requested by loadProperty. It records the unit as the last one viewed,
     * as a string id, before building the screen from it.
     */
    private class PropertyListingsResponseHandler internal constructor(activity: ManageListingActivity) : ActivityResponseHandler<ManageListingActivity, PropertyListingDetail>(activity) {
        public override fun onSuccess(response: PropertyListingDetail, activity: ManageListingActivity) {
            activity.vrContext.setLastPropertyViewed(response.id.toString())
            activity.setupActivity(response)
        }

        /**
         * On failure the progress bar is hidden and the error shown; setupActivity does not run,
         * so the content stays hidden.
         */
        public override fun onFailure(t: Throwable, activity: ManageListingActivity) {
            activity.hideProgressBar()
            activity.showErrorView(t)
        }
    }

    companion object
}
