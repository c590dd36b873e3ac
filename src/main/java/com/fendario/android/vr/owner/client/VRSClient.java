/*
 * Declares the owner app's calls to the rental service, covering check-in, inbox and
 * conversations, booking actions, profile, listings and their strength tasks, photos, calendar and
 * availability, navigation, alerts, deep links and tracking. Every method returns void. Apart from
 * logout and pushError, each one takes a ResponseHandler typed to the DTO it yields, so a result
 * or failure reaches the caller only through that handler. Listing, photo and calendar calls are
 * keyed by a rental unit id, and the paged overloads pair with the Pagination carried in Inbox and
 * PropertyListingsResponse.
 */
package com.fendario.android.vr.owner.client;

import com.fendario.android.vr.owner.dto.ActivationStatusResponse;
import com.fendario.android.vr.owner.dto.Inbox;
import com.fendario.android.vr.owner.dto.ListingStrengthResponse;
import com.fendario.android.vr.owner.dto.PropertyListingsResponse;
import com.fendario.android.vr.owner.dto.account.InstantBookDeclineRequest;
import com.fendario.android.vr.owner.dto.account.InstantBookOptInRequest;
import com.fendario.android.vr.owner.dto.account.ProfileOverview;
import com.fendario.android.vr.owner.dto.alerts.AlertActionedRequest;
import com.fendario.android.vr.owner.dto.alerts.AlertApiModel;
import com.fendario.android.vr.owner.dto.app.AppVersionCheckResponse;
import com.fendario.android.vr.owner.dto.app.Navigation;
import com.fendario.android.vr.owner.dto.calendar.AvailabilitySettingsApiModel;
import com.fendario.android.vr.owner.dto.calendar.AvailabilitySettingsApiRequest;
import com.fendario.android.vr.owner.dto.calendar.CalendarApiModel;
import com.fendario.android.vr.owner.dto.calendar.CalendarDetailApiModel;
import com.fendario.android.vr.owner.dto.calendar.CalendarEventApiRequest;
import com.fendario.android.vr.owner.dto.checkin.CheckInApiModel;
import com.fendario.android.vr.owner.dto.checkin.CheckInApiRequest;
import com.fendario.android.vr.owner.dto.conversation.AcceptBookingResponse;
import com.fendario.android.vr.owner.dto.conversation.Conversation;
import com.fendario.android.vr.owner.dto.conversation.ConversationSpamDetailsApiRequest;
import com.fendario.android.vr.owner.dto.conversation.DeclineRequest;
import com.fendario.android.vr.owner.dto.conversation.DeclineResponse;
import com.fendario.android.vr.owner.dto.deeplink.DeepLinkApiModel;
import com.fendario.android.vr.owner.dto.deeplink.DeepLinkApiRequest;
import com.fendario.android.vr.owner.dto.photo.PhotoApiModel;
import com.fendario.android.vr.owner.dto.photo.PhotoOverviewApiModel;
import com.fendario.android.vr.owner.dto.photo.PhotoSetCaptionApiRequest;
import com.fendario.android.vr.owner.dto.photo.PhotoUploadApiRequest;
import com.fendario.android.vr.owner.dto.tracking.VRPushTracking;
import com.fendario.android.vr.owner.dto.tracking.VRTracking;
import com.fendario.android.vr.owner.endpoint.ResponseHandler;

import java.util.List;
import java.util.Map;

public interface VRSClient {
    // login/logout
    void logout();

    /**
     * Shares its request and result types with loginCheckIn, so one handler type can serve both
     * calls.
     */
    void sendCheckIn(CheckInApiRequest request, ResponseHandler<CheckInApiModel> responseHandler);

    void loginCheckIn(CheckInApiRequest request, ResponseHandler<CheckInApiModel> responseHandler);

    /**
     * Unpaged form; the overload below passes startIndex and limit to fetch a further page.
     */
    void getInboxMessages(ResponseHandler<Inbox> responseHandler);

    void getInboxMessages(int startIndex, int limit, ResponseHandler<Inbox> responseHandler);

    /**
     * Yields a whole Conversation for an int id.
     */
    void requestConversation(int id, ResponseHandler<Conversation> responseHandler);

    /**
     * Adds a long chatId and yields only a list of messages rather than a full Conversation.
     */
    void requestConversation(int id, long chatId, ResponseHandler<List<Conversation.Message>> responseHandler);


    /**
     * Both instant-book calls report only success or failure, because their handler is typed Void.
     */
    void instantBookOptIn(int rentalUnitId, InstantBookOptInRequest request, ResponseHandler<Void> responseHandler);

    void instantBookDecline(int rentalUnitId, InstantBookDeclineRequest request, ResponseHandler<Void> responseHandler);


    //messages
    void startAcceptBooking(Conversation conversation, String message, ResponseHandler<AcceptBookingResponse> responseHandler);

    /**
     * Yields only the Quote part of a conversation, not the whole Conversation.
     */
    void startSendQuote(Conversation conversation, String message, ResponseHandler<Conversation.Quote> responseHandler);

    void sendConversationMessage(Conversation conversation, Conversation.Message message, ResponseHandler<Conversation.Message> responseHandler);

    /**
     * Unlike the other booking actions, this one names the conversation by a long id rather than
     * by a Conversation object.
     */
    void decline(long id, DeclineRequest request, ResponseHandler<DeclineResponse> responseHandler);

    void markConversationAsSpam(long conversationId, ConversationSpamDetailsApiRequest request, ResponseHandler<Void> voidResponseHandler);


    void checkVersion(ResponseHandler<AppVersionCheckResponse> responseHandler);

    void getProfile(ResponseHandler<ProfileOverview> networkResponseHandler);

    /**
     * Takes no handler, so any error raised while reporting is not passed back to the caller here.
     */
    void pushError(String message, Exception exception);

    void registerToken(String token, ResponseHandler<Void> responseHandler);

    /**
     * The three overloads are unpaged, paged by startIndex and limit, or filtered by a state
     * string, and all three yield the same PropertyListingsResponse.
     */
    void getPropertyListings(ResponseHandler<PropertyListingsResponse> responseHandler);

    void getPropertyListings(int startIndex, int limit, ResponseHandler<PropertyListingsResponse> responseHandler);

    void getPropertyListings(String state, ResponseHandler<PropertyListingsResponse> responseHandler);

    /**
     * Yields the nested detail type alone, without the list or pagination wrapper.
     */
    void getRentalUnitOverview(long id, ResponseHandler<PropertyListingsResponse.PropertyListingDetail> responseHandler);

    /**
     * Activation yields a status string, while deactivation below yields nothing but success or
     * failure.
     */
    void activateRentalUnit(long id, ResponseHandler<ActivationStatusResponse> responseHandlers);

    void deactivateRentalUnit(long id, ResponseHandler<Void> responseHandlers);

    void getListingStrength(long rentalUnitId, ResponseHandler<ListingStrengthResponse> rh);
    /**
     * Dismisses one task from the lists that getListingStrength returns, identified by rental unit
     * and task id.
     */
    void dismissListingStrengthTask(long rentalUnitId, int taskId, ResponseHandler<Void> rh);

    void getAllPhotos(long rentalUnitId, ResponseHandler<PhotoOverviewApiModel> responseHandler);

    void setCaption(long rentalUnitId, long photoId, PhotoSetCaptionApiRequest request, ResponseHandler<Void> responseHandler);

    /**
     * Uploads a photo to a rental unit; uploadProfile sends the same request type without a unit
     * id and yields the same PhotoApiModel.
     */
    void upload(long rentalUnitId, PhotoUploadApiRequest uploadRequest, ResponseHandler<PhotoApiModel> responseHandler);

    void uploadProfile(PhotoUploadApiRequest uploadRequest, ResponseHandler<PhotoApiModel> responseHandler);

    void delete(long rentalUnitId, long photoId, ResponseHandler<Void> responseHandler);

    /**
     * Sends the whole ordering in one map in a single call, rather than one call per photo.
     */
    void setPhotoOrder(long rentalUnitId, Map<Long, Integer> photoOrderMap, ResponseHandler<Void> responseHandler);

    /**
     * Month and year are passed as separate long values.
     */
    void getCalendarEvents(long rentalUnitId, long month, long year, ResponseHandler<CalendarApiModel> responseHandler);

    void setCalendarEvent(long rentalUnitId, CalendarEventApiRequest request, ResponseHandler<Void> responseHandler);

    void getAvailabilitySettings(long rentalUnitId, ResponseHandler<AvailabilitySettingsApiModel> responseHandler);

    void setAvailabilitySettings(long rentalUnitId, AvailabilitySettingsApiRequest request, ResponseHandler<Void> responseHandler);

    /**
     * Batches several booking event ids into one call and yields one detail per result in a list.
     */
    void getCalendarEventDetail(List<Long> bookingEventIds, ResponseHandler<List<CalendarDetailApiModel>> responseHandler);

    void getV3Navigation(ResponseHandler<List<Navigation>> responseHandler);

    void saveTracking(VRTracking trackingData, ResponseHandler<Void> responseHandler);

    void resolveDeepLink(DeepLinkApiRequest request, ResponseHandler<DeepLinkApiModel> responseHandler);

    void getAlerts(ResponseHandler<List<AlertApiModel>> responseHandler);

    void alertActioned(int id, AlertActionedRequest request, ResponseHandler<Void> responseHandler);

    /**
     * Delivered and click tracking take the same VRPushTracking payload and differ only in the
     * call made.
     */
    void savePushTrackingDelivered(VRPushTracking trackingData, ResponseHandler<Void> responseHandler);

    void savePushTrackingClick(VRPushTracking trackingData, ResponseHandler<Void> responseHandler);
}
