/*
 * Serves canned answers for the VRSClient interface by reading JSON files from the app's assets
 * and parsing them with Gson, so screens can run without a server. Each implemented read method
 * turns its arguments into an asset path, loads the text through loadJsonMock, parses it into the
 * expected response type and passes the result to the handler's onSuccess. An IOException from
 * reading goes to onFailure instead, while a Gson parse error is not caught and reaches the
 * caller. All other overrides have empty bodies and never call their handler. The handler is
 * called before the method returns, on the caller's thread, and no state is kept between calls
 * beyond the injected Gson and AssetManager.
 */
package com.fendario.android.vr.owner.ui.debug

import android.content.res.AssetManager
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fendario.android.vr.owner.client.VRSClient
import com.fendario.android.vr.owner.dto.ActivationStatusResponse
import com.fendario.android.vr.owner.dto.Inbox
import com.fendario.android.vr.owner.dto.ListingStrengthResponse
import com.fendario.android.vr.owner.dto.PropertyListingsResponse
import com.fendario.android.vr.owner.dto.account.InstantBookDeclineRequest
import com.fendario.android.vr.owner.dto.account.InstantBookOptInRequest
import com.fendario.android.vr.owner.dto.account.ProfileOverview
import com.fendario.android.vr.owner.dto.alerts.AlertActionedRequest
import com.fendario.android.vr.owner.dto.alerts.AlertApiModel
import com.fendario.android.vr.owner.dto.app.AppVersionCheckResponse
import com.fendario.android.vr.owner.dto.app.Navigation
import com.fendario.android.vr.owner.dto.calendar.AvailabilitySettingsApiModel
import com.fendario.android.vr.owner.dto.calendar.AvailabilitySettingsApiRequest
import com.fendario.android.vr.owner.dto.calendar.CalendarApiModel
import com.fendario.android.vr.owner.dto.calendar.CalendarDetailApiModel
import com.fendario.android.vr.owner.dto.calendar.CalendarEventApiRequest
import com.fendario.android.vr.owner.dto.checkin.CheckInApiModel
import com.fendario.android.vr.owner.dto.checkin.CheckInApiRequest
import com.fendario.android.vr.owner.dto.conversation.AcceptBookingResponse
import com.fendario.android.vr.owner.dto.conversation.Conversation
import com.fendario.android.vr.owner.dto.conversation.ConversationSpamDetailsApiRequest
import com.fendario.android.vr.owner.dto.conversation.DeclineRequest
import com.fendario.android.vr.owner.dto.conversation.DeclineResponse
import com.fendario.android.vr.owner.dto.deeplink.DeepLinkApiModel
import com.fendario.android.vr.owner.dto.deeplink.DeepLinkApiRequest
import com.fendario.android.vr.owner.dto.photo.PhotoApiModel
import com.fendario.android.vr.owner.dto.photo.PhotoOverviewApiModel
import com.fendario.android.vr.owner.dto.photo.PhotoSetCaptionApiRequest
import com.fendario.android.vr.owner.dto.photo.PhotoUploadApiRequest
import com.fendario.android.vr.owner.dto.tracking.VRPushTracking
import com.fendario.android.vr.owner.dto.tracking.VRTracking
import com.fendario.android.vr.owner.endpoint.ResponseHandler
import java.io.IOException

/**
 * The Gson instance parses every mock response, and the AssetManager supplies the files that
 * loadJsonMock reads.
 */
class MockedVRSClient(private val gson: Gson, private val assets: AssetManager) : VRSClient {

    /**
     * Like every empty override in this class, this returns at once without calling onSuccess or
     * onFailure, so a caller that waits for the callback never gets one.
     */
    override fun activateRentalUnit(rentalUnitId: Long, responseHandler: ResponseHandler<ActivationStatusResponse?>) {
    }

    override fun alertActioned(alert: Int, alertActionedRequest: AlertActionedRequest, responseHandler: ResponseHandler<Void>) {
    }

    override fun deactivateRentalUnit(rentalUnitId: Long, responseHandler: ResponseHandler<Void>) {
    }

    override fun decline(
            conversationId: Long,
            request: DeclineRequest,
            responseHandler: ResponseHandler<DeclineResponse>
    ) {
    }

    override fun delete(rentalUnitId: Long, photoId: Long, responseHandler: ResponseHandler<Void>) {
    }

    override fun dismissListingStrengthTask(rentalUnitId: Long, taskId: Int, responseHandler: ResponseHandler<Void>) {
    }

    override fun getAlerts(responseResponseHandler: ResponseHandler<MutableList<AlertApiModel>>) {
    }

    override fun getAllPhotos(rentalUnitId: Long, responseHandler: ResponseHandler<PhotoOverviewApiModel?>) {

    }

    override fun getAvailabilitySettings(
            rentalUnitId: Long,
            responseHandler: ResponseHandler<AvailabilitySettingsApiModel?>
    ) {
    }

    /**
     * Always reads the same unpaged inbox file, whatever the account state.
     */
    override fun getInboxMessages(responseHandler: ResponseHandler<Inbox>) {
        try {
            val jsonString = loadJsonMock("owner/v1/inbox.json")
            val inbox = gson.fromJson(jsonString, Inbox::class.java)
            responseHandler.onSuccess(inbox)
        } catch (e: IOException) {
            responseHandler.onFailure(e)
        }
    }

    /**
     * Offset and limit become part of the file name, so each page needs its own asset. For
     * example, offset 0 and limit 20 look up "owner/v1/inbox?offset=0&limit=20.json".
     */
    override fun getInboxMessages(offset: Int, limit: Int, responseHandler: ResponseHandler<Inbox>) {
        try {
            val jsonString = loadJsonMock("owner/v1/inbox?offset=%s&limit=%s.json".format(offset, limit))
            val inbox = gson.fromJson(jsonString, Inbox::class.java)
            responseHandler.onSuccess(inbox)
        } catch (e: IOException) {
            responseHandler.onFailure(e)
        }
    }

    override fun checkVersion(responseHandler: ResponseHandler<AppVersionCheckResponse>) {
        try {
            val jsonString = loadJsonMock("mobile/v1/version_status.json")
            val versionCheck = gson.fromJson(jsonString, AppVersionCheckResponse::class.java)
            responseHandler.onSuccess(versionCheck)
        } catch (e: IOException) {
            responseHandler.onFailure(e)
        }
    }

    /**
     * Only the first availability id picks the file, so other ids in the list do not change the
     * result. An empty list throws IndexOutOfBoundsException, which the IOException catch does not
     * handle.
     */
    override fun getCalendarEventDetail(availabilityIds: MutableList<Long>, responseHandler: ResponseHandler<MutableList<CalendarDetailApiModel>>) {
        try {
            // Ids [42, 7] give "owner/v1/calendar/detail?availabilityIds=42". Unlike the other
            // paths, this one has no ".json" suffix, so the asset must be named without it.
            val jsonString = loadJsonMock("owner/v1/calendar/detail?availabilityIds=%s".format(availabilityIds[0].toString()))
            // A TypeToken is needed because the list's element type is erased at runtime. Without
            // it, Gson would not know to build CalendarDetailApiModel items.
            val detail: MutableList<CalendarDetailApiModel> = gson.fromJson(jsonString, object : TypeToken<ArrayList<CalendarDetailApiModel>>() {}.type)

            responseHandler.onSuccess(detail)
        } catch (e: IOException) {
            responseHandler.onFailure(e)
        }
    }

    override fun getPropertyListings(responseHandler: ResponseHandler<PropertyListingsResponse>) {
        try {
            val jsonString = loadJsonMock("mobile/v2/rental_unit/overview.json")
            val propertyListingsResponse = gson.fromJson(jsonString, PropertyListingsResponse::class.java)
            responseHandler.onSuccess(propertyListingsResponse)
        } catch (e: IOException) {
            responseHandler.onFailure(e)
        }
    }

    /**
     * The parameters arrive as limit then offset, but the file name puts offset first.
     */
    override fun getPropertyListings(limit: Int, offset: Int, responseHandler: ResponseHandler<PropertyListingsResponse>) {
        try {
            // With limit 10 and offset 30, this reads
            // "mobile/v2/rental_unit/overview?offset=30&limit=10.json".
            val jsonString = loadJsonMock("mobile/v2/rental_unit/overview?offset=%s&limit=%s.json".format(offset, limit))
            val propertyListingsResponse = gson.fromJson(jsonString, PropertyListingsResponse::class.java)
            responseHandler.onSuccess(propertyListingsResponse)
        } catch (e: IOException) {
            responseHandler.onFailure(e)
        }
    }

    override fun getProfile(responseHandler: ResponseHandler<ProfileOverview?>) {
    }

    override fun getPropertyListings(path: String, responseHandler: ResponseHandler<PropertyListingsResponse?>) {
    }

    /**
     * Every rental unit gets the same detail file.
     */
    override fun getRentalUnitOverview(rentalUnitId: Long, responseHandler: ResponseHandler<PropertyListingsResponse.PropertyListingDetail>) {
        try {
            // The format string has no placeholder, so rentalUnitId is ignored: Java's formatter
            // drops extra arguments. Ids 5 and 99 both read "mobile/v1/rental_unit/overview.json".
            val jsonString = loadJsonMock("mobile/v1/rental_unit/overview.json".format(rentalUnitId))
            val detail = gson.fromJson(jsonString, PropertyListingsResponse.PropertyListingDetail::class.java)
            responseHandler.onSuccess(detail)
        } catch (e: IOException) {
            responseHandler.onFailure(e)
        }
    }

    override fun getV3Navigation(responseHandler: ResponseHandler<MutableList<Navigation>?>) {
    }

    override fun instantBookDecline(
            notificationId: Int,
            instantBookDeclineRequest: InstantBookDeclineRequest,
            responseHandler: ResponseHandler<Void>
    ) {
    }

    override fun instantBookOptIn(
            notificationId: Int,
            instantBookOptInRequest: InstantBookOptInRequest,
            responseHandler: ResponseHandler<Void>
    ) {
    }

    /**
     * Does nothing, so no session state changes in mock mode.
     */
    override fun logout() {

    }

    override fun markConversationAsSpam(
            conversationId: Long,
            request: ConversationSpamDetailsApiRequest,
            responseHandler: ResponseHandler<Void>
    ) {
    }

    /**
     * Reported errors are dropped, with nothing logged or sent.
     */
    override fun pushError(message: String, e: Exception) {
    }

    override fun registerToken(newToken: String, responseHandler: ResponseHandler<Void>) {
    }

    /**
     * Only rentalUnitId selects the file. The startDate and endDate range has no effect on what is
     * returned.
     */
    override fun getCalendarEvents(rentalUnitId: Long, startDate: Long, endDate: Long, responseHandler: ResponseHandler<CalendarApiModel>) {
        try {
            // For rental unit 123, this reads "owner/v3/rental_unit/123/calendar.json".
            val jsonString = loadJsonMock("owner/v3/rental_unit/%s/calendar.json".format(rentalUnitId))
            val calendar = gson.fromJson(jsonString, CalendarApiModel::class.java)
            responseHandler.onSuccess(calendar)
        } catch (e: IOException) {
            responseHandler.onFailure(e)
        }
    }

    override fun getListingStrength(rentalUnitId: Long, responseHandler: ResponseHandler<ListingStrengthResponse>) {
        try {
            // As with the overview, there is no placeholder here, so each unit gets the same
            // strength file.
            val jsonString = loadJsonMock("mobile/v1/rental_unit/strength.json".format(rentalUnitId))
            val strength = gson.fromJson(jsonString, ListingStrengthResponse::class.java)
            responseHandler.onSuccess(strength)
        } catch (e: IOException) {
            responseHandler.onFailure(e)
        }
    }

    /**
     * Each conversation id needs its own asset, for example "owner/v1/conversation/8.json" for id
     * 8.
     */
    override fun requestConversation(conversationId: Int, responseHandler: ResponseHandler<Conversation>) {
        try {
            val jsonString = loadJsonMock("owner/v1/conversation/%s.json".format(conversationId))
            val conversation = gson.fromJson(jsonString, Conversation::class.java)
            responseHandler.onSuccess(conversation)
        } catch (e: IOException) {
            responseHandler.onFailure(e)
        }
    }

    /**
     * Paging to older messages is a no-op, so the handler is never called for this overload.
     */
    override fun requestConversation(conversationId: Int, olderThan: Long, responseHandler: ResponseHandler<MutableList<Conversation.Message>?>) {
    }

    override fun resolveDeepLink(deepLinkApiRequest: DeepLinkApiRequest, responseHandler: ResponseHandler<DeepLinkApiModel?>) {
    }

    override fun saveTracking(vrTracking: VRTracking, responseHandler: ResponseHandler<Void>) {
    }

    /**
     * The request is not read, so every check-in returns the same parsed "mobile/v1/checkin.json".
     */
    override fun sendCheckIn(checkInRequest: CheckInApiRequest, responseHandler: ResponseHandler<CheckInApiModel>) {
        try {
            val jsonString = loadJsonMock("mobile/v1/checkin.json")
            val checkIn = gson.fromJson(jsonString, CheckInApiModel::class.java)
            responseHandler.onSuccess(checkIn)
        } catch (e: IOException) {
            responseHandler.onFailure(e)
        }
    }

    override fun sendConversationMessage(
            conversation: Conversation,
            message: Conversation.Message,
            responseHandler: ResponseHandler<Conversation.Message>
    ) {
    }

    override fun setAvailabilitySettings(
            rentalUnitId: Long,
            request: AvailabilitySettingsApiRequest,
            responseHandler: ResponseHandler<Void>
    ) {
    }

    override fun setCalendarEvent(rentalUnitId: Long, request: CalendarEventApiRequest, responseHandler: ResponseHandler<Void>) {
    }

    override fun setCaption(
            rentalUnitId: Long,
            photoId: Long,
            request: PhotoSetCaptionApiRequest,
            responseHandler: ResponseHandler<Void>
    ) {
    }

    override fun setPhotoOrder(rentalUnitId: Long, photoOrderMap: MutableMap<Long, Int>, responseHandler: ResponseHandler<Void>) {
    }

    /**
     * Delegates to sendCheckIn, so the login check-in and the regular check-in share one asset and
     * one failure path.
     */
    override fun loginCheckIn(checkInRequest: CheckInApiRequest, responseHandler: ResponseHandler<CheckInApiModel>) {
        sendCheckIn(checkInRequest, responseHandler)
    }

    override fun savePushTrackingClick(vrPushTracking: VRPushTracking, responseHandler: ResponseHandler<Void>) {
    }

    override fun savePushTrackingDelivered(vrPushTracking: VRPushTracking, responseHandler: ResponseHandler<Void>) {
    }

    override fun startAcceptBooking(conversation: Conversation, messageBody: String, responseHandler: ResponseHandler<AcceptBookingResponse?>) {
    }

    override fun startSendQuote(conversation: Conversation, messageBody: String, responseHandler: ResponseHandler<Conversation.Quote?>) {
    }

    override fun upload(rentalUnitId: Long, uploadApiRequest: PhotoUploadApiRequest, responseHandler: ResponseHandler<PhotoApiModel?>) {
    }

    override fun uploadProfile(photoUploadApiRequest: PhotoUploadApiRequest, responseHandler: ResponseHandler<PhotoApiModel?>) {
    }

    // Reads a bundled mock response from the "shared/" assets folder as UTF-8 text.
    @Throws(IOException::class)
    fun loadJsonMock(filename: String) = run {
        // Logs every requested path at debug level, which shows the exact file name expected when
        // an asset is missing.
        Log.d("MockedVRSClient", "loadJsonMock: $filename")
        // Paths resolve under "shared/". A missing file makes AssetManager.open throw
        // FileNotFoundException, an IOException, which the callers route to onFailure. The use
        // block closes the reader even when reading fails.
        assets.open("shared/$filename").bufferedReader().use { it.readText() }

    }

    companion object {

    }
}
