/*
 * Implements VRSClient on top of Retrofit: the constructor creates one proxy per endpoint
 * interface, and most methods ask a proxy for a Call and enqueue it, returning at once and
 * reporting later through the caller's ResponseHandler. Their callbacks come from
 * responseConverter, which sends 2xx bodies to onSuccess and routes other responses and transport
 * errors into one failure path. There a NotAuthenticatedException logs the user out through
 * logoutHandler instead of reaching the handler, while other errors pass through
 * parseApiException, which reads a JSON error body with the shared Gson. logout instead calls the
 * server's logout endpoint, then logs out locally whether that call succeeds or fails.
 */
package com.fendario.android.vr.owner.client;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.fendario.android.vr.owner.dto.ActivationStatusResponse;
import com.fendario.android.vr.owner.dto.ErrorLoggingRequest;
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
import com.fendario.android.vr.owner.dto.app.PushTokenApiRequest;
import com.fendario.android.vr.owner.dto.calendar.AvailabilitySettingsApiModel;
import com.fendario.android.vr.owner.dto.calendar.AvailabilitySettingsApiRequest;
import com.fendario.android.vr.owner.dto.calendar.CalendarApiModel;
import com.fendario.android.vr.owner.dto.calendar.CalendarDetailApiModel;
import com.fendario.android.vr.owner.dto.calendar.CalendarEventApiRequest;
import com.fendario.android.vr.owner.dto.checkin.CheckInApiModel;
import com.fendario.android.vr.owner.dto.checkin.CheckInApiRequest;
import com.fendario.android.vr.owner.dto.conversation.AcceptBookingRequest;
import com.fendario.android.vr.owner.dto.conversation.AcceptBookingResponse;
import com.fendario.android.vr.owner.dto.conversation.Conversation;
import com.fendario.android.vr.owner.dto.conversation.ConversationSpamDetailsApiRequest;
import com.fendario.android.vr.owner.dto.conversation.DeclineRequest;
import com.fendario.android.vr.owner.dto.conversation.DeclineResponse;
import com.fendario.android.vr.owner.dto.conversation.SendQuoteRequest;
import com.fendario.android.vr.owner.dto.deeplink.DeepLinkApiModel;
import com.fendario.android.vr.owner.dto.deeplink.DeepLinkApiRequest;
import com.fendario.android.vr.owner.dto.photo.PhotoApiModel;
import com.fendario.android.vr.owner.dto.photo.PhotoOverviewApiModel;
import com.fendario.android.vr.owner.dto.photo.PhotoSetCaptionApiRequest;
import com.fendario.android.vr.owner.dto.photo.PhotoUploadApiRequest;
import com.fendario.android.vr.owner.dto.tracking.VRPushTracking;
import com.fendario.android.vr.owner.dto.tracking.VRTracking;
import com.fendario.android.vr.owner.endpoint.AlertEndpoint;
import com.fendario.android.vr.owner.endpoint.AppVersionCheckEndPoint;
import com.fendario.android.vr.owner.endpoint.AuthLogoutEndpoint;
import com.fendario.android.vr.owner.endpoint.CalendarEndpoint;
import com.fendario.android.vr.owner.endpoint.CheckInEndpoint;
import com.fendario.android.vr.owner.endpoint.ConversationEndpoint;
import com.fendario.android.vr.owner.endpoint.DeepLinkEndpoint;
import com.fendario.android.vr.owner.endpoint.ErrorLoggingEndpoint;
import com.fendario.android.vr.owner.endpoint.InboxEndpoint;
import com.fendario.android.vr.owner.endpoint.ListingEndpoint;
import com.fendario.android.vr.owner.endpoint.LogoutHandler;
import com.fendario.android.vr.owner.endpoint.NavigationEndpoint;
import com.fendario.android.vr.owner.endpoint.NotAuthenticatedException;
import com.fendario.android.vr.owner.endpoint.PhotoEndpoint;
import com.fendario.android.vr.owner.endpoint.ProfileEndpoint;
import com.fendario.android.vr.owner.endpoint.PushNotificationEndpoint;
import com.fendario.android.vr.owner.endpoint.ResponseHandler;
import com.fendario.android.vr.owner.endpoint.TrackingEndpoint;
import com.fendario.android.vr.owner.utils.VRSApiException;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RetrofitVRSClient implements VRSClient {

    private static final Logger LOGGER = Logger.getLogger(RetrofitVRSClient.class.getSimpleName());

    /**
     * Used only by parseApiException to read JSON error bodies.
     */
    private final Gson gson;
    private final InboxEndpoint inboxEndpoint;
    private final ConversationEndpoint conversationEndpoint;
    private final CalendarEndpoint calendarEndpoint;
    private final TrackingEndpoint trackingEndpoint;
    private final NavigationEndpoint navigationEndpoint;
    private final AppVersionCheckEndPoint appVersionCheckEndPoint;
    private final PushNotificationEndpoint pushNotificationEndpoint;
    /**
     * Called with showFlashMessage from responseConverter on NotAuthenticatedException, and with
     * true once the logout call completes or fails.
     */
    private final LogoutHandler logoutHandler;
    private final ErrorLoggingEndpoint errorLoggingEndpoint;
    /**
     * Kept so logout can create an AuthLogoutEndpoint proxy when needed; the other endpoints are
     * created once in the constructor.
     */
    private final Retrofit retrofit;
    private final CheckInEndpoint checkInEndpoint;
    private final ListingEndpoint listingEndpoint;
    private final PhotoEndpoint photoEndpoint;
    private final DeepLinkEndpoint deepLinkEndpoint;
    private final ProfileEndpoint profileEndpoint;
    private final AlertEndpoint alertEndpoint;

    /**
     * Each endpoint proxy is built once here from the same Retrofit instance, so all requests
     * share its base URL and converters; AuthLogoutEndpoint is the one interface created later,
     * inside logout.
     */
    public RetrofitVRSClient(Gson gson, Retrofit retrofit, LogoutHandler logoutHandler) {
        this.gson = gson;
        this.retrofit = retrofit;
        this.logoutHandler = logoutHandler;

        calendarEndpoint = retrofit.create(CalendarEndpoint.class);
        conversationEndpoint = retrofit.create(ConversationEndpoint.class);
        inboxEndpoint = retrofit.create(InboxEndpoint.class);
        trackingEndpoint = retrofit.create(TrackingEndpoint.class);
        navigationEndpoint = retrofit.create(NavigationEndpoint.class);
        errorLoggingEndpoint = retrofit.create(ErrorLoggingEndpoint.class);
        pushNotificationEndpoint = retrofit.create(PushNotificationEndpoint.class);
        appVersionCheckEndPoint = retrofit.create(AppVersionCheckEndPoint.class);
        checkInEndpoint = retrofit.create(CheckInEndpoint.class);
        listingEndpoint = retrofit.create(ListingEndpoint.class);
        photoEndpoint = retrofit.create(PhotoEndpoint.class);
        deepLinkEndpoint = retrofit.create(DeepLinkEndpoint.class);
        profileEndpoint = retrofit.create(ProfileEndpoint.class);
        alertEndpoint = retrofit.create(AlertEndpoint.class);
    }

    /**
     * Like most methods here, this only builds and enqueues the Call, returning before any network
     * work. The handler later receives the body or a failure from the callback built by
     * responseConverter, with the flash message shown if authentication is lost.
     */
    @Override
    public void getCalendarEventDetail(List<Long> parameters, ResponseHandler<List<CalendarDetailApiModel>> payloadHandler) {
        Call<List<CalendarDetailApiModel>> call = this.calendarEndpoint.getCalendarEventDetail(parameters);
        call.enqueue(this.responseConverter(payloadHandler));
    }

    @Override
    public void getInboxMessages(ResponseHandler<Inbox> responseHandler) {
        Call<Inbox> call = this.inboxEndpoint.getMessages();
        call.enqueue(this.responseConverter(responseHandler));
    }

    /**
     * Unlike the overload above, passes offset and limit to the endpoint unchanged; no range check
     * is made here, so a value such as a negative offset reaches the server as given.
     */
    @Override
    public void getInboxMessages(int offset, int limit, ResponseHandler<Inbox> responseHandler) {
        Call<Inbox> call = this.inboxEndpoint.getMessages(offset, limit);
        call.enqueue(this.responseConverter(responseHandler));
    }

    /**
     * The DeclineResponse body is passed to onSuccess; nothing local changes here, so callers
     * update their own view of the conversation.
     */
    @Override
    public void decline(long conversationId, DeclineRequest declineRequest, ResponseHandler<DeclineResponse> responseHandler) {
        Call<DeclineResponse> call = this.conversationEndpoint.decline(conversationId, declineRequest);
        call.enqueue(this.responseConverter(responseHandler));
    }

    /**
     * Void responses reach onSuccess with a null payload, so handlers of this and the other Void
     * calls must not read it.
     */
    @Override
    public void saveTracking(VRTracking vrTracking, ResponseHandler<Void> responseHandler) {
        Call<Void> call = this.trackingEndpoint.track(vrTracking);
        call.enqueue(this.responseConverter(responseHandler));
    }

    /**
     * Passes false, so if this request fails with NotAuthenticatedException the user is logged out
     * without the flash message; the same holds for savePushTrackingDelivered, getV3Navigation and
     * sendCheckIn.
     */
    @Override
    public void savePushTrackingClick(VRPushTracking vrTracking, ResponseHandler<Void> responseHandler) {
        Call<Void> call = this.trackingEndpoint.trackPushClick(vrTracking);
        call.enqueue(this.responseConverter(responseHandler, false));
    }

    @Override
    public void savePushTrackingDelivered(VRPushTracking vrTracking, ResponseHandler<Void> responseHandler) {
        Call<Void> call = this.trackingEndpoint.trackPushDelivered(vrTracking);
        call.enqueue(this.responseConverter(responseHandler, false));
    }

    @Override
    public void getV3Navigation(ResponseHandler<List<Navigation>> responseHandler) {
        Call<List<Navigation>> call = this.navigationEndpoint.getV3Navigation();
        call.enqueue(this.responseConverter(responseHandler, false));
    }

    @Override
    public void checkVersion(ResponseHandler<AppVersionCheckResponse> responseHandler) {
        Call<AppVersionCheckResponse> call = this.appVersionCheckEndPoint.checkVersion();
        call.enqueue(this.responseConverter(responseHandler));
    }

    /**
     * Fire-and-forget: the caller gets no callback, and the outcome is only written to LOGGER. It
     * uses the default converter, so a NotAuthenticatedException here still logs the user out with
     * the flash message rather than reaching the onFailure below.
     */
    @Override
    public void pushError(String message, Exception e) {
        ErrorLoggingRequest errorLoggingRequest = new ErrorLoggingRequest();
        errorLoggingRequest.setException(e);
        errorLoggingRequest.setMessage(message);

        Call<Void> call = this.errorLoggingEndpoint.log(errorLoggingRequest);
        call.enqueue(this.responseConverter(new ResponseHandler<Void>() {

            @Override
            public void onSuccess(Void payload) {
                LOGGER.info("success sending error to api endpoint");
            }

            @Override
            public void onFailure(Throwable exception) {
                LOGGER.log(Level.SEVERE, "failure sending error to api endpoint", exception);
            }
        }));
    }

    /**
     * The token is sent as given inside a PushTokenApiRequest; nothing here checks it for null or
     * empty.
     */
    @Override
    public void registerToken(String token, ResponseHandler<Void> responseHandler) {
        PushTokenApiRequest pushTokenApiRequest = new PushTokenApiRequest(token);
        Call<Void> call = this.pushNotificationEndpoint.updateToken(pushTokenApiRequest);

        call.enqueue(this.responseConverter(responseHandler));
    }

    /**
     * Unpaged variant; the int overload below pages by start index and size, and the String
     * overload follows a cursor path.
     */
    @Override
    public void getPropertyListings(ResponseHandler<PropertyListingsResponse> responseHandler) {
        Call<PropertyListingsResponse> call = this.listingEndpoint.getPropertyListings();

        call.enqueue(this.responseConverter(responseHandler));
    }

    /**
     * For example, getPropertyListings(20, 10, handler) calls the endpoint with (10, 20), asking
     * for 10 listings starting at 20.
     */
    @Override
    public void getPropertyListings(int listingId, int cursor, ResponseHandler<PropertyListingsResponse> responseHandler) {
        // listingId is the start index and cursor the page size; the endpoint takes (limit, offset).
        // The String overload below instead takes a cursor that is turned into a relative path.
        Call<PropertyListingsResponse> call = this.listingEndpoint.getPropertyListings(cursor, listingId);

        call.enqueue(this.responseConverter(responseHandler));
    }

    /**
     * cursorString is appended to the fixed prefix without encoding, so a value such as
     * listings?page=2 becomes the path api/mobile/v2/listings?page=2; it must therefore be a path
     * relative to that prefix, not a full URL.
     */
    @Override
    public void getPropertyListings(String cursorString, ResponseHandler<PropertyListingsResponse> responseHandler) {
        String path = "api/mobile/v2/" + cursorString;
        Call<PropertyListingsResponse> call = this.listingEndpoint.getPropertyListings(path);

        call.enqueue(this.responseConverter(responseHandler));
    }

    @Override
    public void getRentalUnitOverview(long listingId, ResponseHandler<PropertyListingsResponse.PropertyListingDetail> responseHandler) {
        Call<PropertyListingsResponse.PropertyListingDetail> call = this.listingEndpoint.getRentalUnitOverview(listingId);

        call.enqueue(this.responseConverter(responseHandler));
    }

    /**
     * startDate and endDate are passed through unchanged; this method neither orders nor validates
     * them.
     */
    @Override
    public void getCalendarEvents(long listingId, long startDate, long endDate, ResponseHandler<CalendarApiModel> responseHandler) {
        Call<CalendarApiModel> call = this.calendarEndpoint.getCalendar(listingId, startDate, endDate);

        call.enqueue(this.responseConverter(responseHandler));
    }

    @Override
    public void setCalendarEvent(long listingId, CalendarEventApiRequest request, ResponseHandler<Void> responseHandler) {
        Call<Void> call = this.calendarEndpoint.setCalendarEvent(listingId, request);

        call.enqueue(this.responseConverter(responseHandler));
    }

    @Override
    public void getAvailabilitySettings(long listingId, ResponseHandler<AvailabilitySettingsApiModel> responseHandler) {
        Call<AvailabilitySettingsApiModel> call = this.calendarEndpoint.getAvailabilitySettings(listingId);

        call.enqueue(this.responseConverter(responseHandler));
    }

    @Override
    public void setAvailabilitySettings(long listingId, AvailabilitySettingsApiRequest availabilitySettingsApiRequest, ResponseHandler<Void> responseHandler) {
        Call<Void> call = this.calendarEndpoint.setAvailabilitySettings(listingId, availabilitySettingsApiRequest);

        call.enqueue(this.responseConverter(responseHandler));
    }

    /**
     * Only the conversation id is read from conversation, so it must be non-null; the reply text
     * travels in the AcceptBookingRequest body.
     */
    @Override
    public void startAcceptBooking(Conversation conversation, String messageToSend, ResponseHandler<AcceptBookingResponse> responseHandler) {
        int conversationId = conversation.getConversationId();
        AcceptBookingRequest acceptBookingRequest = new AcceptBookingRequest(messageToSend);

        Call<AcceptBookingResponse> call = conversationEndpoint.accept(conversationId, acceptBookingRequest);
        call.enqueue(responseConverter(responseHandler));
    }

    /**
     * Sends the quote held by conversation.getQuote() at call time, so any edits to it must be
     * made before this call; the server's resulting Quote is passed to onSuccess.
     */
    @Override
    public void startSendQuote(Conversation conversation, String messageToSend, ResponseHandler<Conversation.Quote> responseHandler) {
        int conversationId = conversation.getConversationId();
        SendQuoteRequest sendQuoteRequest = new SendQuoteRequest(messageToSend, conversation.getQuote());

        Call<Conversation.Quote> call = conversationEndpoint.sendQuote(conversationId, sendQuoteRequest);
        call.enqueue(responseConverter(responseHandler));
    }

    @Override
    public void requestConversation(int conversationId, ResponseHandler<Conversation> responseHandler) {
        Call<Conversation> call = this.conversationEndpoint.getConversation(conversationId);
        call.enqueue(responseConverter(responseHandler));
    }

    /**
     * Returns a List of messages rather than a whole Conversation; fromTimestampInSeconds is
     * passed to the endpoint unchanged, with no unit conversion here.
     */
    @Override
    public void requestConversation(int conversationId, long fromTimestampInSeconds, ResponseHandler<List<Conversation.Message>> responseHandler) {
        Call<List<Conversation.Message>> call = this.conversationEndpoint.getConversation(conversationId, fromTimestampInSeconds);
        call.enqueue(responseConverter(responseHandler));
    }

    /**
     * The message object is sent as the request body as it is; the handler receives the Message
     * deserialized from the response, a separate object from the one passed in.
     */
    @Override
    public void sendConversationMessage(Conversation conversation, Conversation.Message message, ResponseHandler<Conversation.Message> responseHandler) {
        int conversationId = conversation.getConversationId();

        Call<Conversation.Message> call = this.conversationEndpoint.sendMessage(conversationId, message);
        call.enqueue(this.responseConverter(responseHandler));
    }

    @Override
    public void markConversationAsSpam(long conversationId, ConversationSpamDetailsApiRequest conversationSpamDetailsApiRequest, ResponseHandler<Void> responseHandler) {
        Call<Void> call = this.conversationEndpoint.markAsSpam(conversationId, conversationSpamDetailsApiRequest);
        call.enqueue(this.responseConverter(responseHandler));
    }

    @Override
    public void resolveDeepLink(DeepLinkApiRequest deepLinkApiRequest, ResponseHandler<DeepLinkApiModel> responseHandler) {
        Call<DeepLinkApiModel> call = this.deepLinkEndpoint.resolveDeepLink(deepLinkApiRequest);
        call.enqueue(this.responseConverter(responseHandler));
    }

    @Override
    public void getAllPhotos(long rentalUnitId, ResponseHandler<PhotoOverviewApiModel> responseHandler) {
        Call<PhotoOverviewApiModel> call = this.photoEndpoint.getAllPhotos(rentalUnitId);
        call.enqueue(this.responseConverter(responseHandler));
    }

    /**
     * The map is sent as the request body as given; its entries are not checked or sorted here.
     */
    @Override
    public void setPhotoOrder(long rentalUnitId, Map<Long, Integer> photoOrderMap, ResponseHandler<Void> responseHandler) {
        Call<Void> call = this.photoEndpoint.setOrder(rentalUnitId, photoOrderMap);
        call.enqueue(this.responseConverter(responseHandler));
    }

    @Override
    public void delete(long rentalUnitId, long photoId, ResponseHandler<Void> responseHandler) {
        Call<Void> call = this.photoEndpoint.delete(rentalUnitId, photoId);
        call.enqueue(this.responseConverter(responseHandler));
    }

    @Override
    public void setCaption(long rentalUnitId, long photoId, PhotoSetCaptionApiRequest photoSetCaptionApiRequest, ResponseHandler<Void> responseHandler) {
        Call<Void> call = this.photoEndpoint.setCaption(rentalUnitId, photoId, photoSetCaptionApiRequest);
        call.enqueue(this.responseConverter(responseHandler));
    }

    @Override
    public void upload(long rentalUnitId, PhotoUploadApiRequest photoUploadApiRequest, ResponseHandler<PhotoApiModel> responseHandler) {
        Call<PhotoApiModel> call = this.photoEndpoint.upload(rentalUnitId, photoUploadApiRequest);
        call.enqueue(this.responseConverter(responseHandler));
    }

    @Override
    public void getProfile(ResponseHandler<ProfileOverview> responseHandler) {
        Call<ProfileOverview> call = this.profileEndpoint.getProfile();
        call.enqueue(this.responseConverter(responseHandler));
    }

    /**
     * Uses the same PhotoUploadApiRequest and PhotoApiModel types as the rental-unit upload, but
     * goes to a profile endpoint with no rental unit id.
     */
    @Override
    public void uploadProfile(PhotoUploadApiRequest request, ResponseHandler<PhotoApiModel> responseHandler) {
        Call<PhotoApiModel> call = this.profileEndpoint.uploadProfilePhoto(request);
        call.enqueue(this.responseConverter(responseHandler));
    }

    /**
     * This and instantBookDecline take a conversationId but go through alertEndpoint, not
     * conversationEndpoint.
     */
    @Override
    public void instantBookOptIn(int conversationId, InstantBookOptInRequest request, ResponseHandler<Void> responseHandler) {
        Call<Void> call = this.alertEndpoint.instantBookOptIn(conversationId, request);
        call.enqueue(this.responseConverter(responseHandler));
    }

    @Override
    public void instantBookDecline(int conversationId, InstantBookDeclineRequest instantBookDeclineRequest, ResponseHandler<Void> responseHandler) {
        Call<Void> call = this.alertEndpoint.instantBookDecline(conversationId, instantBookDeclineRequest);
        call.enqueue(this.responseConverter(responseHandler));
    }

    @Override
    public void getAlerts(ResponseHandler<List<AlertApiModel>> responseHandler) {
        Call<List<AlertApiModel>> call = this.alertEndpoint.getAlerts();
        call.enqueue(this.responseConverter(responseHandler));
    }

    @Override
    public void alertActioned(int alertId, AlertActionedRequest alertActionedRequest, ResponseHandler<Void> responseHandler) {
        Call<Void> call = this.alertEndpoint.alertActioned(alertId, alertActionedRequest);
        call.enqueue(this.responseConverter(responseHandler));
    }

    @Override
    public void sendCheckIn(CheckInApiRequest checkInApiRequest, ResponseHandler<CheckInApiModel> responseHandler) {
        Call<CheckInApiModel> call = this.checkInEndpoint.checkIn(checkInApiRequest);
        call.enqueue(this.responseConverter(responseHandler, false));
    }

    /**
     * Same request type as sendCheckIn but with the default converter, so losing authentication
     * here logs out with the flash message.
     */
    @Override
    public void loginCheckIn(CheckInApiRequest checkInApiRequest, ResponseHandler<CheckInApiModel> responseHandler) {
        Call<CheckInApiModel> call = this.checkInEndpoint.loginCheckIn(checkInApiRequest);
        call.enqueue(this.responseConverter(responseHandler));
    }

    @Override
    public void activateRentalUnit(long rentalUnitId, ResponseHandler<ActivationStatusResponse> responseHandler) {
        Call<ActivationStatusResponse> call = this.listingEndpoint.activateRentalUnit(rentalUnitId);
        call.enqueue(this.responseConverter(responseHandler));
    }

    @Override
    public void deactivateRentalUnit(long rentalUnitId, ResponseHandler<Void> responseHandler) {
        Call<Void> call = this.listingEndpoint.deactivateRentalUnit(rentalUnitId);
        call.enqueue(this.responseConverter(responseHandler));
    }

    @Override
    public void getListingStrength(long rentalUnitId, ResponseHandler<ListingStrengthResponse> responseHandler) {
        Call<ListingStrengthResponse> call = this.listingEndpoint.getListingStrength(rentalUnitId);
        call.enqueue(this.responseConverter(responseHandler));
    }

    @Override
    public void dismissListingStrengthTask(long rentalUnitId, int taskId, ResponseHandler<Void> responseHandler) {
        Call<Void> call = this.listingEndpoint.dismissTask(rentalUnitId, taskId);
        call.enqueue(this.responseConverter(responseHandler));
    }

    /**
     * Default used by most methods: a NotAuthenticatedException leads to
     * logoutHandler.logout(true).
     */
    private <T> Callback<T> responseConverter(ResponseHandler<T> payloadHandler) {
        return this.responseConverter(payloadHandler, true);
    }

    /**
     * Builds the Retrofit callback that adapts each outcome to a ResponseHandler; showFlashMessage
     * only matters on the NotAuthenticatedException path.
     */
    private <T> Callback<T> responseConverter(final ResponseHandler<T> payloadHandler, final boolean showFlashMessage) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> callArg, Response<T> response) {
                // isSuccessful is true for status codes 200 to 299; the body can be null, for
                // example with Void responses or an empty 204, and is passed on as is.
                if (response.isSuccessful()) {
                    payloadHandler.onSuccess(response.body());
                } else {
                    // Non-2xx responses are wrapped with the HTTP reason phrase and the Response,
                    // then sent through onFailure below, so HTTP errors and transport errors share
                    // one path. For example, a 404 becomes a VRSNetworkException whose message is
                    // the response's reason text.
                    Throwable t = new VRSNetworkException(response.message(), response);

                    // Calling onFailure directly means it runs on the same thread as onResponse,
                    // before this method returns.
                    onFailure(callArg, t);
                }
            }

            @Override
            public void onFailure(Call<T> callArg, Throwable e) {
                // In this case the handler gets neither onSuccess nor onFailure, so callers must
                // not wait on a callback once authentication is lost.
                if (e instanceof NotAuthenticatedException) {
                    logoutHandler.logout(showFlashMessage);

                    return;
                }

                // Any other error, including the VRSNetworkException built above, goes through
                // parseApiException before it reaches the handler.
                payloadHandler.onFailure(parseApiException(e));
            }
        };
    }

    /**
     * Only an HttpException with an error body is rewritten: its JSON is read into
     * VRSApiException, and a plain Exception carrying getDetail() as its message is returned, so
     * the handler sees the server's detail text instead of the HTTP error. Malformed JSON returns
     * the Gson exception itself; any other throwable, or an HttpException without a body, is
     * returned unchanged.
     */
    private Throwable parseApiException(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException)e;
            if (httpException.response().errorBody() != null) {
                try {
                    // charStream consumes the OkHttp error body, which can be read only once, so
                    // nothing else can read it afterwards.
                    VRSApiException vrsApiException = gson.fromJson(httpException.response().errorBody().charStream(), VRSApiException.class);
                    return new Exception(vrsApiException.getDetail());
                } catch (JsonSyntaxException | JsonIOException e2) {
                    return e2;
                }
            }
        }
        return e;
    }

    /**
     * Calls the server's logout endpoint first, then clears the local session through
     * logoutHandler with the flash message on either outcome. onResponse runs for any HTTP status,
     * error codes included, so a rejected logout still ends in a local logout.
     */
    @Override
    public void logout() {
        retrofit.create(AuthLogoutEndpoint.class).logout().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                LOGGER.info("successful logout API call");

                logout();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                LOGGER.log(Level.SEVERE, "logout API call failed", t);

                logout();
            }

            // Inside this anonymous class the unqualified logout() calls resolve to this helper,
            // not to RetrofitVRSClient.logout, so they never start another server call.
            private void logout() {
                logoutHandler.logout(true);
            }
        });
    }
}
