/*
 * Builds the app's object graph by hand-wiring providers. Builder takes the one required
 * MainModule, the private constructor runs initialize once, and initialize creates every provider
 * in dependency order: the application Context and preferences first, then the HTTP stacks and the
 * VRS client, then tracking, alerts, sync and photo helpers. Most providers are wrapped in
 * DoubleCheck, so each one yields a single shared instance per component; the token-auth Retrofit,
 * the VRS client and the webview timing are not wrapped and are built again on each request.
 * Per-type MembersInjectors bundle the providers each activity, fragment, service or job needs,
 * and each inject overload passes its target to the matching injector.
 */
package com.fendario.android.vr.owner.system.application.di;

import android.content.Context;

import com.google.gson.Gson;
import com.fendario.android.vr.owner.client.RetrofitVRSClient;
import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.model.VRUri;
import com.fendario.android.vr.owner.model.WebviewTiming;
import com.fendario.android.vr.owner.synchronization.SyncRegistry;
import com.fendario.android.vr.owner.synchronization.SyncRegistry_Factory;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.logger.CrashLogger;
import com.fendario.android.vr.owner.system.messaging.PushNotificationListenerService;
import com.fendario.android.vr.owner.system.messaging.PushNotificationListenerService_MembersInjector;
import com.fendario.android.vr.owner.system.messaging.PushTokenRegistrationIntentService;
import com.fendario.android.vr.owner.system.messaging.PushTokenRegistrationIntentService_MembersInjector;
import com.fendario.android.vr.owner.system.messaging.PushTokenRegistrationJobIntentService;
import com.fendario.android.vr.owner.system.messaging.PushTokenRegistrationJobIntentService_MembersInjector;
import com.fendario.android.vr.owner.system.network.DynamicHostInterceptor;
import com.fendario.android.vr.owner.system.network.DynamicHostInterceptor_Factory;
import com.fendario.android.vr.owner.system.network.TokenAuthManager;
import com.fendario.android.vr.owner.system.network.TokenAuthManager_Factory;
import com.fendario.android.vr.owner.system.notification.SystemNotification;
import com.fendario.android.vr.owner.system.photo.PhotoUploadService;
import com.fendario.android.vr.owner.system.photo.PhotoUploadService_MembersInjector;
import com.fendario.android.vr.owner.system.synchronization.Synchronizer;
import com.fendario.android.vr.owner.system.synchronization.services.CheckInIntentService;
import com.fendario.android.vr.owner.system.synchronization.services.CheckInIntentService_MembersInjector;
import com.fendario.android.vr.owner.system.synchronization.services.CheckinJob;
import com.fendario.android.vr.owner.system.synchronization.services.CheckinJob_MembersInjector;
import com.fendario.android.vr.owner.system.synchronization.services.NavigationIntentService;
import com.fendario.android.vr.owner.system.synchronization.services.NavigationIntentService_MembersInjector;
import com.fendario.android.vr.owner.system.tracking.PushNotificationTracking;
import com.fendario.android.vr.owner.system.tracking.TrackingEventScheduler;
import com.fendario.android.vr.owner.system.tracking.TrackingEventSender;
import com.fendario.android.vr.owner.system.tracking.TrackingIntentService;
import com.fendario.android.vr.owner.system.tracking.TrackingIntentService_MembersInjector;
import com.fendario.android.vr.owner.system.tracking.TrackingJobService;
import com.fendario.android.vr.owner.system.tracking.TrackingJobService_MembersInjector;
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivityResDataHolder;
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivityResDataHolder_ContextHolder_MembersInjector;
import com.fendario.android.vr.owner.system.tracking.views.TrackedDialogFragment;
import com.fendario.android.vr.owner.system.tracking.views.TrackedDialogFragment_MembersInjector;
import com.fendario.android.vr.owner.system.tracking.views.UiTrackingEvent;
import com.fendario.android.vr.owner.system.tracking.views.UiTrackingEvent_MembersInjector;
import com.fendario.android.vr.owner.ui.alert.AbstractInAppNotificationActivity;
import com.fendario.android.vr.owner.ui.alert.AbstractInAppNotificationActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.alert.AbstractNotificationFragment;
import com.fendario.android.vr.owner.ui.alert.AbstractNotificationFragment_MembersInjector;
import com.fendario.android.vr.owner.ui.alert.AlertRetriever;
import com.fendario.android.vr.owner.ui.base.BaseActivity;
import com.fendario.android.vr.owner.ui.base.BaseActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.conversation.ChildGuestsActivity;
import com.fendario.android.vr.owner.ui.conversation.ChildGuestsActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.conversation.ChildPaymentBreakdownActivity;
import com.fendario.android.vr.owner.ui.conversation.ChildPaymentBreakdownActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.conversation.ChildPropertyDetailsActivity;
import com.fendario.android.vr.owner.ui.conversation.ChildPropertyDetailsActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.conversation.ConversationActionView;
import com.fendario.android.vr.owner.ui.conversation.ConversationActionView_Factory_Factory;
import com.fendario.android.vr.owner.ui.conversation.ConversationActivity;
import com.fendario.android.vr.owner.ui.conversation.ConversationActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.conversation.ConversationCalendarActivity;
import com.fendario.android.vr.owner.ui.conversation.ConversationCalendarActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.conversation.ConversationDetailsActivity;
import com.fendario.android.vr.owner.ui.conversation.ConversationDetailsActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.conversation.ConversationStateView;
import com.fendario.android.vr.owner.ui.conversation.ConversationStateView_Factory_Factory;
import com.fendario.android.vr.owner.ui.conversation.decline.DeclineActivity;
import com.fendario.android.vr.owner.ui.conversation.decline.DeclineActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.conversation.decline.ReasonSelectionDialog;
import com.fendario.android.vr.owner.ui.conversation.decline.ReasonSelectionDialog_MembersInjector;
import com.fendario.android.vr.owner.ui.conversation.spam.SpamPresenter;
import com.fendario.android.vr.owner.ui.conversation.spam.SpamPresenter_MembersInjector;
import com.fendario.android.vr.owner.ui.conversation.spam.SpamReasonSelectorDialogFragment;
import com.fendario.android.vr.owner.ui.conversation.spam.SpamReasonSelectorDialogFragment_MembersInjector;
import com.fendario.android.vr.owner.ui.conversation.spam.SpamReasonThankYouDialogFragment;
import com.fendario.android.vr.owner.ui.conversation.spam.SpamReasonThankYouDialogFragment_MembersInjector;
import com.fendario.android.vr.owner.ui.debug.DebugActivity;
import com.fendario.android.vr.owner.ui.debug.DebugActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.debug.DebugEditEnvironmentActivity;
import com.fendario.android.vr.owner.ui.debug.DebugEditEnvironmentActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.debug.DebugHttpLogsActivity;
import com.fendario.android.vr.owner.ui.debug.DebugHttpLogsActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.debug.HttpDebugInterceptor;
import com.fendario.android.vr.owner.ui.debug.MockedVRSClient;
import com.fendario.android.vr.owner.ui.debug.feature.FeaturesToggleActivity;
import com.fendario.android.vr.owner.ui.debug.feature.FeaturesToggleActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.main.DeepLinkActivity;
import com.fendario.android.vr.owner.ui.main.DeepLinkActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.main.LoginActivity;
import com.fendario.android.vr.owner.ui.main.LoginActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.main.MainActivity;
import com.fendario.android.vr.owner.ui.main.MainActivityRouter;
import com.fendario.android.vr.owner.ui.main.MainActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.photo.PhotoActivity;
import com.fendario.android.vr.owner.ui.photo.PhotoActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.photo.PhotoReorderActivity;
import com.fendario.android.vr.owner.ui.photo.PhotoReorderActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.photo.db.PhotosDatabaseOpenHelper;
import com.fendario.android.vr.owner.ui.photo.helpers.PhotoUploadManager;
import com.fendario.android.vr.owner.ui.photo.view.ImageChooserFragment;
import com.fendario.android.vr.owner.ui.photo.view.ImageChooserFragment_MembersInjector;
import com.fendario.android.vr.owner.ui.profile.ProfileActivity;
import com.fendario.android.vr.owner.ui.profile.ProfileActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.profile.helpers.ProfilePhotoUploadManager;
import com.fendario.android.vr.owner.ui.web.AuthHelper;
import com.fendario.android.vr.owner.ui.web.AuthHelper_Factory;
import com.fendario.android.vr.owner.ui.web.MainWebViewActivity;
import com.fendario.android.vr.owner.ui.web.MainWebViewActivity_MembersInjector;
import com.fendario.android.vr.owner.ui.web.WebviewActivity;
import com.fendario.android.vr.owner.ui.web.WebviewActivity_MembersInjector;
import com.fendario.android.vr.owner.utils.FeatureManager;
import com.fendario.android.vr.owner.utils.FileUtil;
import com.fendario.android.vr.owner.utils.TimeProvider;
import com.fendario.android.vr.owner.utils.UrlUtils;
import com.fendario.android.vr.owner.utils.UrlUtils_Factory;
import com.fendario.android.vr.owner.utils.tracking.Tracker;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerMainComponent implements MainComponent {
  /**
   * Declared first but assigned only after the VRContext provider exists. Field order plays no
   * part in setup; only the order of assignments inside initialize matters.
   */
  private Provider<MockedVRSClient> provideMockedVRSClientProvider;

  /**
   * Memoized preferences store built from the application Context. Host interception, both HTTP
   * stacks, the VRS client selection, tracking, sync and most injectors receive this same
   * provider.
   */
  private Provider<VRSharedPreferences> provideVRSharedPreferencesProvider;

  private Provider<Gson> provideGsonProvider;

  /**
   * Root of the graph. It comes from MainModule alone, which is why initialize assigns it before
   * anything else.
   */
  private Provider<Context> provideApplicationProvider;

  private Provider<FeatureManager> provideFeatureManagerProvider;

  private Provider<HttpDebugInterceptor> provideHttpDebugInterceptorProvider;

  private Provider<CrashLogger> provideCrashLoggerProvider;

  private Provider<DynamicHostInterceptor> dynamicHostInterceptorProvider;

  /**
   * Left unmemoized, so every get() asks MainModule for a new Retrofit. Its only consumer in this
   * component is the memoized TokenAuthManager provider.
   */
  private Provider<Retrofit> provideTokenAuthRetrofitProvider;

  /**
   * One TokenAuthManager per component. The same instance goes into the main OkHttpClient and the
   * RetrofitVRSClient, so both share whatever token state it keeps.
   */
  private Provider<TokenAuthManager> tokenAuthManagerProvider;

  /**
   * Main HTTP client. The main Retrofit is built on it, and it in turn depends on
   * TokenAuthManager.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<Localizer> provideLocalizerProvider;

  private Provider<VRContext> provideVRContextProvider;

  private Provider<RetrofitVRSClient> provideRetrofitVRSClientProvider;

  /**
   * Unmemoized: each get() runs the module method again with the preferences, feature manager,
   * real client and mocked client. Whatever that method returns is worked out afresh for every
   * injection or factory call that asks.
   */
  private Provider<VRSClient> provideVRSClientProvider;

  private Provider<TrackingEventScheduler> provideTrackingEventSchedulerProvider;

  /**
   * Shared clock source for tracking, alerts, push tracking and most activity injectors.
   */
  private Provider<TimeProvider> provideTimeProvider;

  private Provider<Tracker> provideTrackerProvider;

  /**
   * Field name and provided type differ: the module method is ProvideAlertHandler, but the value
   * is an AlertRetriever.
   */
  private Provider<AlertRetriever> provideAlertHandlerProvider;

  private Provider<SyncRegistry> syncRegistryProvider;

  private Provider<TrackingEventSender> provideTrackingEventSenderProvider;

  private Provider<AuthHelper> authHelperProvider;

  /**
   * Each MembersInjector field is created once in initialize and reused for every call of its
   * inject overload. It holds providers, not instances, so memoized dependencies come out
   * identical across targets while unmemoized ones are rebuilt per injection.
   */
  private MembersInjector<WebviewActivity> webviewActivityMembersInjector;

  /**
   * Memoized view factory. The ConversationStateView factory below is built on it.
   */
  private Provider<ConversationActionView.Factory> conversationActionViewFactoryProvider;

  /**
   * Combines the Localizer with the action-view factory. It is handed to every
   * conversation-related activity injector.
   */
  private Provider<ConversationStateView.Factory> conversationStateViewFactoryProvider;

  private MembersInjector<ConversationActivity> conversationActivityMembersInjector;

  private MembersInjector<ConversationDetailsActivity> conversationDetailsActivityMembersInjector;

  private MembersInjector<ConversationCalendarActivity>
      conversationCalendarActivityMembersInjector;

  private MembersInjector<ChildPropertyDetailsActivity>
      childPropertyDetailsActivityMembersInjector;

  private MembersInjector<ChildPaymentBreakdownActivity>
      childPaymentBreakdownActivityMembersInjector;

  private MembersInjector<ChildGuestsActivity> childGuestsActivityMembersInjector;

  private MembersInjector<DeclineActivity> declineActivityMembersInjector;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  /**
   * VRUri has no dependencies besides the module. It feeds UrlUtils and the unmemoized
   * WebviewTiming.
   */
  private Provider<VRUri> provideVRUriProvider;

  private Provider<UrlUtils> urlUtilsProvider;

  private Provider<Synchronizer> provideSynchronizerProvider;

  private Provider<PushNotificationTracking> providePushNotificationTrackingProvider;

  private Provider<MainActivityRouter> provideMainActivityRouterProvider;

  private Provider<PhotosDatabaseOpenHelper> providePhotosDatabaseOpenHelperProvider;

  private Provider<FileUtil> provideFileUtilProvider;

  private Provider<PhotoUploadManager> providePhotoUploadManagerProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  /**
   * Not memoized, so each MainWebViewActivity injection receives a WebviewTiming built at that
   * moment from the shared VRUri.
   */
  private Provider<WebviewTiming> provideWebViewTimingProvider;

  private MembersInjector<MainWebViewActivity> mainWebViewActivityMembersInjector;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private Provider<SystemNotification> provideSystemNotificationProvider;

  private MembersInjector<PushNotificationListenerService>
      pushNotificationListenerServiceMembersInjector;

  private MembersInjector<PushTokenRegistrationJobIntentService>
      pushTokenRegistrationJobIntentServiceMembersInjector;

  private MembersInjector<PushTokenRegistrationIntentService>
      pushTokenRegistrationIntentServiceMembersInjector;

  private MembersInjector<FeaturesToggleActivity> featuresToggleActivityMembersInjector;

  private MembersInjector<DebugEditEnvironmentActivity> debugEditEnvironmentActivityMembersInjector;

  private MembersInjector<CheckInIntentService> checkInIntentServiceMembersInjector;

  private MembersInjector<TrackingIntentService> trackingIntentServiceMembersInjector;

  private MembersInjector<NavigationIntentService> navigationIntentServiceMembersInjector;

  private MembersInjector<PhotoUploadService> photoUploadServiceMembersInjector;

  private MembersInjector<DebugActivity> debugActivityMembersInjector;

  private MembersInjector<PhotoActivity> photoActivityMembersInjector;

  private MembersInjector<PhotoReorderActivity> photoReorderActivityMembersInjector;

  /**
   * Unlike PhotoUploadManager, this manager is built from VRContext and FileUtil, not the photos
   * database helper.
   */
  private Provider<ProfilePhotoUploadManager> provideProfilePhotoUploadManagerProvider;

  private MembersInjector<ProfileActivity> profileActivityMembersInjector;

  private MembersInjector<ImageChooserFragment> imageChooserFragmentMembersInjector;

  private MembersInjector<ReasonSelectionDialog> reasonSelectionDialogMembersInjector;

  private MembersInjector<DeepLinkActivity> deepLinkActivityMembersInjector;

  private MembersInjector<DebugHttpLogsActivity> debugHttpLogsActivityMembersInjector;

  private MembersInjector<UiTrackingEvent> uiTrackingEventMembersInjector;

  private MembersInjector<TrackingJobService> trackingJobServiceMembersInjector;

  private MembersInjector<SpamReasonThankYouDialogFragment>
      spamReasonThankYouDialogFragmentMembersInjector;

  private MembersInjector<SpamReasonSelectorDialogFragment>
      spamReasonSelectorDialogFragmentMembersInjector;

  private MembersInjector<SpamPresenter> spamPresenterMembersInjector;

  private MembersInjector<TrackedDialogFragment> trackedDialogFragmentMembersInjector;

  private MembersInjector<CheckinJob> checkinJobMembersInjector;

  /**
   * Injector for a nested holder class. It needs only the application Context.
   */
  private MembersInjector<TrackedActivityResDataHolder.ContextHolder> contextHolderMembersInjector;

  private MembersInjector<AbstractNotificationFragment> abstractNotificationFragmentMembersInjector;

  private MembersInjector<AbstractInAppNotificationActivity>
      abstractInAppNotificationActivityMembersInjector;

  /**
   * Private, so a component can only come from Builder.build, which has already checked that a
   * MainModule is present. All wiring happens here, exactly once per component.
   */
  private DaggerMainComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a new, empty Builder. mainModule must be supplied before build, or build throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each create call receives the current value of the provider fields passed to it. A provider
   * must therefore be assigned before any statement that passes it on; moving a consumer above its
   * dependency would hand it null. DoubleCheck.provider memoizes with double-checked locking: the
   * first get() builds the instance and later calls return that same instance.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Application Context, memoized. The same object backs the preferences and the ContextHolder
    // injector.
    this.provideApplicationProvider =
        DoubleCheck.provider(MainModule_ProvideApplicationFactory.create(builder.mainModule));

    // Depends only on the Context above. Nearly every later provider needs it, so it is set up
    // second.
    this.provideVRSharedPreferencesProvider =
        DoubleCheck.provider(
            MainModule_ProvideVRSharedPreferencesFactory.create(
                builder.mainModule, provideApplicationProvider));

    // FeatureManager reads from the preferences. The VRS client selection, alerts, the router and
    // several injectors depend on it.
    this.provideFeatureManagerProvider =
        DoubleCheck.provider(
            MainModule_ProvideFeatureManagerFactory.create(
                builder.mainModule, provideVRSharedPreferencesProvider));

    // One Gson instance, shared by both Retrofit builders, VRContext and both VRS client
    // implementations.
    this.provideGsonProvider =
        DoubleCheck.provider(MainModule_ProvideGsonFactory.create(builder.mainModule));

    // A single interceptor instance, passed to both the token-auth Retrofit and the main
    // OkHttpClient. Both HTTP paths therefore read host settings through the same object and the
    // same preferences.
    this.dynamicHostInterceptorProvider =
        DoubleCheck.provider(
            DynamicHostInterceptor_Factory.create(provideVRSharedPreferencesProvider));

    // Memoized, so the interceptor given to both HTTP stacks is the same object later injected
    // into DebugHttpLogsActivity.
    this.provideHttpDebugInterceptorProvider =
        DoubleCheck.provider(
            MainModule_ProvideHttpDebugInterceptorFactory.create(builder.mainModule));

    // Crash logger shared by the HTTP stacks, the tracking scheduler and sender, the synchronizer,
    // and several services and jobs.
    this.provideCrashLoggerProvider =
        DoubleCheck.provider(MainModule_ProvideCrashLoggerFactory.create(builder.mainModule));

    // A separate Retrofit for token authentication. It takes the interceptors directly instead of
    // the main OkHttpClient, because that client depends on TokenAuthManager, which depends on
    // this Retrofit; reusing it would make the chain circular.
    this.provideTokenAuthRetrofitProvider =
        MainModule_ProvideTokenAuthRetrofitFactory.create(
            builder.mainModule,
            provideGsonProvider,
            dynamicHostInterceptorProvider,
            provideVRSharedPreferencesProvider,
            provideHttpDebugInterceptorProvider,
            provideCrashLoggerProvider);

    // Memoized, so even though the token-auth Retrofit provider is unscoped, its output is
    // requested only when this single TokenAuthManager is first built.
    this.tokenAuthManagerProvider =
        DoubleCheck.provider(
            TokenAuthManager_Factory.create(
                provideTokenAuthRetrofitProvider, provideVRSharedPreferencesProvider));

    // Assembled from the TokenAuthManager, the host interceptor, preferences, the debug
    // interceptor and the crash logger. The main Retrofit below is its consumer.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            MainModule_ProvideOkHttpClientFactory.create(
                builder.mainModule,
                tokenAuthManagerProvider,
                dynamicHostInterceptorProvider,
                provideVRSharedPreferencesProvider,
                provideHttpDebugInterceptorProvider,
                provideCrashLoggerProvider));

    // Main Retrofit: the shared Gson plus the main OkHttpClient. The RetrofitVRSClient is built on
    // it.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            MainModule_ProvideRetrofitFactory.create(
                builder.mainModule, provideGsonProvider, provideOkHttpClientProvider));

    // Localizer needs nothing but the module. It is injected almost everywhere user-facing text
    // appears.
    this.provideLocalizerProvider =
        DoubleCheck.provider(MainModule_ProvideLocalizerFactory.create(builder.mainModule));

    // VRContext combines preferences, Gson and the Localizer. Many later providers and injectors
    // take it, including both VRS client implementations.
    this.provideVRContextProvider =
        DoubleCheck.provider(
            MainModule_ProvideVRContextFactory.create(
                builder.mainModule,
                provideVRSharedPreferencesProvider,
                provideGsonProvider,
                provideLocalizerProvider));

    // Real API client, built from the main Retrofit, the shared TokenAuthManager, VRContext, Gson
    // and the Localizer.
    this.provideRetrofitVRSClientProvider =
        DoubleCheck.provider(
            MainModule_ProvideRetrofitVRSClientFactory.create(
                builder.mainModule,
                provideGsonProvider,
                provideRetrofitProvider,
                tokenAuthManagerProvider,
                provideVRContextProvider,
                provideLocalizerProvider));

    // Mocked client, built only from Gson and VRContext. Being memoized, it is created only if the
    // VRS client selection actually calls get() on it.
    this.provideMockedVRSClientProvider =
        DoubleCheck.provider(
            MainModule_ProvideMockedVRSClientFactory.create(
                builder.mainModule, provideGsonProvider, provideVRContextProvider));

    // Receives both client implementations as providers, along with preferences and the feature
    // manager. Because it is not wrapped in DoubleCheck, every request for VRSClient goes back
    // through the module method.
    this.provideVRSClientProvider =
        MainModule_ProvideVRSClientFactory.create(
            builder.mainModule,
            provideVRSharedPreferencesProvider,
            provideFeatureManagerProvider,
            provideRetrofitVRSClientProvider,
            provideMockedVRSClientProvider);

    // Tracking scheduler built from preferences and the crash logger. The Tracker is its consumer.
    this.provideTrackingEventSchedulerProvider =
        DoubleCheck.provider(
            MainModule_ProvideTrackingEventSchedulerFactory.create(
                builder.mainModule, provideVRSharedPreferencesProvider, provideCrashLoggerProvider));

    this.provideTimeProvider =
        DoubleCheck.provider(MainModule_ProvideTimeProviderFactory.create(builder.mainModule));

    // Tracker depends on the unscoped VRSClient provider. It is itself memoized, so it is built
    // once per component, on the first request.
    this.provideTrackerProvider =
        DoubleCheck.provider(
            MainModule_ProvideTrackerFactory.create(
                builder.mainModule,
                provideTrackingEventSchedulerProvider,
                provideVRSharedPreferencesProvider,
                provideVRSClientProvider,
                provideTimeProvider));

    // Alert retriever assembled from six dependencies, including the Tracker created just above.
    // It is placed after the Tracker for that reason.
    this.provideAlertHandlerProvider =
        DoubleCheck.provider(
            MainModule_ProvideAlertHandlerFactory.create(
                builder.mainModule,
                provideVRSClientProvider,
                provideVRContextProvider,
                provideFeatureManagerProvider,
                provideVRSharedPreferencesProvider,
                provideTrackerProvider,
                provideTimeProvider));

    // SyncRegistry takes only the preferences. It is shared by every BaseActivity-style injector
    // and by MainActivity.
    this.syncRegistryProvider =
        DoubleCheck.provider(SyncRegistry_Factory.create(provideVRSharedPreferencesProvider));

    // Event sender built after the Tracker it depends on. Both tracking services and the base
    // activity injectors receive this same instance.
    this.provideTrackingEventSenderProvider =
        DoubleCheck.provider(
            MainModule_ProvideTrackingEventSenderFactory.create(
                builder.mainModule,
                provideVRSClientProvider,
                provideVRSharedPreferencesProvider,
                provideTimeProvider,
                provideCrashLoggerProvider,
                provideTrackerProvider));

    // AuthHelper combines preferences and VRContext. It is shared by the webview, conversation,
    // login, main webview and debug injectors.
    this.authHelperProvider =
        DoubleCheck.provider(
            AuthHelper_Factory.create(provideVRSharedPreferencesProvider, provideVRContextProvider));

    // The first eleven arguments match the BaseActivity injector's set; AuthHelper follows.
    // Argument order has to follow this injector's create signature, not the field order.
    this.webviewActivityMembersInjector =
        WebviewActivity_MembersInjector.create(
            provideVRSClientProvider,
            provideVRSharedPreferencesProvider,
            provideAlertHandlerProvider,
            syncRegistryProvider,
            provideLocalizerProvider,
            provideVRContextProvider,
            provideFeatureManagerProvider,
            provideTrackerProvider,
            provideTrackingEventSenderProvider,
            provideTimeProvider,
            provideCrashLoggerProvider,
            authHelperProvider);

    // Memoized action-view factory. It is assigned before the state-view factory, which takes it
    // as an argument.
    this.conversationActionViewFactoryProvider =
        DoubleCheck.provider(
            ConversationActionView_Factory_Factory.create(
                provideLocalizerProvider, provideVRContextProvider));

    // Built on the action-view factory above, so a single action-view factory sits behind every
    // state view.
    this.conversationStateViewFactoryProvider =
        DoubleCheck.provider(
            ConversationStateView_Factory_Factory.create(
                provideLocalizerProvider, conversationActionViewFactoryProvider));

    // The base set plus AuthHelper and the state-view factory. It is the only conversation
    // injector here that takes AuthHelper.
    this.conversationActivityMembersInjector =
        ConversationActivity_MembersInjector.create(
            provideVRSClientProvider,
            provideVRSharedPreferencesProvider,
            provideAlertHandlerProvider,
            syncRegistryProvider,
            provideLocalizerProvider,
            provideVRContextProvider,
            provideFeatureManagerProvider,
            provideTrackerProvider,
            provideTrackingEventSenderProvider,
            provideTimeProvider,
            provideCrashLoggerProvider,
            authHelperProvider,
            conversationStateViewFactoryProvider);

    // The base set plus the state-view factory, without AuthHelper.
    this.conversationDetailsActivityMembersInjector =
        ConversationDetailsActivity_MembersInjector.create(
            provideVRSClientProvider,
            provideVRSharedPreferencesProvider,
            provideAlertHandlerProvider,
            syncRegistryProvider,
            provideLocalizerProvider,
            provideVRContextProvider,
            provideFeatureManagerProvider,
            provideTrackerProvider,
            provideTrackingEventSenderProvider,
            provideTimeProvider,
            provideCrashLoggerProvider,
            conversationStateViewFactoryProvider);

    // Same argument list as the details injector. The property, payment, guests and decline
    // injectors below repeat this exact shape.
    this.conversationCalendarActivityMembersInjector =
        ConversationCalendarActivity_MembersInjector.create(
            provideVRSClientProvider,
            provideVRSharedPreferencesProvider,
            provideAlertHandlerProvider,
            syncRegistryProvider,
            provideLocalizerProvider,
            provideVRContextProvider,
            provideFeatureManagerProvider,
            provideTrackerProvider,
            provideTrackingEventSenderProvider,
            provideTimeProvider,
            provideCrashLoggerProvider,
            conversationStateViewFactoryProvider);

    this.childPropertyDetailsActivityMembersInjector =
        ChildPropertyDetailsActivity_MembersInjector.create(
            provideVRSClientProvider,
            provideVRSharedPreferencesProvider,
            provideAlertHandlerProvider,
            syncRegistryProvider,
            provideLocalizerProvider,
            provideVRContextProvider,
            provideFeatureManagerProvider,
            provideTrackerProvider,
            provideTrackingEventSenderProvider,
            provideTimeProvider,
            provideCrashLoggerProvider,
            conversationStateViewFactoryProvider);

    this.childPaymentBreakdownActivityMembersInjector =
        ChildPaymentBreakdownActivity_MembersInjector.create(
            provideVRSClientProvider,
            provideVRSharedPreferencesProvider,
            provideAlertHandlerProvider,
            syncRegistryProvider,
            provideLocalizerProvider,
            provideVRContextProvider,
            provideFeatureManagerProvider,
            provideTrackerProvider,
            provideTrackingEventSenderProvider,
            provideTimeProvider,
            provideCrashLoggerProvider,
            conversationStateViewFactoryProvider);

    this.childGuestsActivityMembersInjector =
        ChildGuestsActivity_MembersInjector.create(
            provideVRSClientProvider,
            provideVRSharedPreferencesProvider,
            provideAlertHandlerProvider,
            syncRegistryProvider,
            provideLocalizerProvider,
            provideVRContextProvider,
            provideFeatureManagerProvider,
            provideTrackerProvider,
            provideTrackingEventSenderProvider,
            provideTimeProvider,
            provideCrashLoggerProvider,
            conversationStateViewFactoryProvider);

    this.declineActivityMembersInjector =
        DeclineActivity_MembersInjector.create(
            provideVRSClientProvider,
            provideVRSharedPreferencesProvider,
            provideAlertHandlerProvider,
            syncRegistryProvider,
            provideLocalizerProvider,
            provideVRContextProvider,
            provideFeatureManagerProvider,
            provideTrackerProvider,
            provideTrackingEventSenderProvider,
            provideTimeProvider,
            provideCrashLoggerProvider,
            conversationStateViewFactoryProvider);

    // Only four providers: the VRS client, preferences, AuthHelper and VRContext. LoginActivity
    // gets none of the base tracking or alert dependencies from this component.
    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(
            provideVRSClientProvider,
            provideVRSharedPreferencesProvider,
            authHelperProvider,
            provideVRContextProvider);

    // Created here, just before its first consumer. Nothing earlier in initialize uses it.
    this.provideVRUriProvider =
        DoubleCheck.provider(MainModule_ProvideVRUriFactory.create(builder.mainModule));

    // UrlUtils is built from the VRUri. It is injected into MainActivity and MainWebViewActivity.
    this.urlUtilsProvider = DoubleCheck.provider(UrlUtils_Factory.create(provideVRUriProvider));

    // Synchronizer built from preferences and the crash logger. MainActivity, CheckInIntentService
    // and CheckinJob share it.
    this.provideSynchronizerProvider =
        DoubleCheck.provider(
            MainModule_ProvideSynchronizerFactory.create(
                builder.mainModule, provideVRSharedPreferencesProvider, provideCrashLoggerProvider));

    // Push tracking takes the unscoped VRSClient provider, preferences and the clock. It must
    // exist before the router and the push listener injector, which both take it.
    this.providePushNotificationTrackingProvider =
        DoubleCheck.provider(
            MainModule_ProvidePushNotificationTrackingFactory.create(
                builder.mainModule,
                provideVRSClientProvider,
                provideVRSharedPreferencesProvider,
                provideTimeProvider));

    // The router combines feature flags, VRContext and push tracking. Only MainActivity's injector
    // receives it.
    this.provideMainActivityRouterProvider =
        DoubleCheck.provider(
            MainModule_ProvideMainActivityRouterFactory.create(
                builder.mainModule,
                provideFeatureManagerProvider,
                provideVRContextProvider,
                providePushNotificationTrackingProvider));

    // Memoized database helper, so every PhotoUploadManager request is served by one helper
    // instance.
    this.providePhotosDatabaseOpenHelperProvider =
        DoubleCheck.provider(
            MainModule_ProvidePhotosDatabaseOpenHelperFactory.create(builder.mainModule));

    this.provideFileUtilProvider =
        DoubleCheck.provider(MainModule_ProvideFileUtilFactory.create(builder.mainModule));

    // Photo upload manager built from the database helper and FileUtil. MainActivity,
    // PhotoActivity, PhotoReorderActivity and PhotoUploadService all receive this same instance.
    this.providePhotoUploadManagerProvider =
        DoubleCheck.provider(
            MainModule_ProvidePhotoUploadManagerFactory.create(
                builder.mainModule, providePhotosDatabaseOpenHelperProvider, provideFileUtilProvider));

    // Does not use the base set. It takes its own eleven providers, starting with UrlUtils and
    // ending with the router, push tracking and photo upload manager.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            urlUtilsProvider,
            provideVRSClientProvider,
            provideVRSharedPreferencesProvider,
            provideLocalizerProvider,
            provideSynchronizerProvider,
            syncRegistryProvider,
            provideVRContextProvider,
            provideFeatureManagerProvider,
            provideMainActivityRouterProvider,
            providePushNotificationTrackingProvider,
            providePhotoUploadManagerProvider);

    // Unwrapped, so each get() yields a fresh WebviewTiming.
    this.provideWebViewTimingProvider =
        MainModule_ProvideWebViewTimingFactory.create(builder.mainModule, provideVRUriProvider);

    // Mixes memoized providers with the unscoped WebviewTiming and VRSClient providers. Only those
    // two can differ between injections.
    this.mainWebViewActivityMembersInjector =
        MainWebViewActivity_MembersInjector.create(
            urlUtilsProvider,
            provideVRSClientProvider,
            provideWebViewTimingProvider,
            provideVRSharedPreferencesProvider,
            provideLocalizerProvider,
            authHelperProvider,
            provideVRContextProvider,
            provideFeatureManagerProvider);

    // The eleven-provider base set that most activity injectors start with, in this order.
    // BaseActivity itself gets exactly these.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(
            provideVRSClientProvider,
            provideVRSharedPreferencesProvider,
            provideAlertHandlerProvider,
            syncRegistryProvider,
            provideLocalizerProvider,
            provideVRContextProvider,
            provideFeatureManagerProvider,
            provideTrackerProvider,
            provideTrackingEventSenderProvider,
            provideTimeProvider,
            provideCrashLoggerProvider);

    // System notification helper from the Localizer and VRContext. The push listener,
    // PhotoUploadService and PhotoActivity share it.
    this.provideSystemNotificationProvider =
        DoubleCheck.provider(
            MainModule_ProvideSystemNotificationFactory.create(
                builder.mainModule, provideLocalizerProvider, provideVRContextProvider));

    // The push listener receives push tracking and system notifications only.
    this.pushNotificationListenerServiceMembersInjector =
        PushNotificationListenerService_MembersInjector.create(
            providePushNotificationTrackingProvider, provideSystemNotificationProvider);

    // The job-based and intent-based token registration services take the same two providers; only
    // the intent-based one, below, also gets the crash logger.
    this.pushTokenRegistrationJobIntentServiceMembersInjector =
        PushTokenRegistrationJobIntentService_MembersInjector.create(
            provideVRSharedPreferencesProvider, provideVRSClientProvider);

    this.pushTokenRegistrationIntentServiceMembersInjector =
        PushTokenRegistrationIntentService_MembersInjector.create(
            provideVRSharedPreferencesProvider, provideVRSClientProvider, provideCrashLoggerProvider);

    // The feature toggle screen receives the same FeatureManager instance the rest of the graph
    // reads.
    this.featuresToggleActivityMembersInjector =
        FeaturesToggleActivity_MembersInjector.create(
            provideFeatureManagerProvider, provideVRSharedPreferencesProvider);

    this.debugEditEnvironmentActivityMembersInjector =
        DebugEditEnvironmentActivity_MembersInjector.create(provideVRContextProvider);

    // Check-in service dependencies. CheckinJob's injector below repeats this list and adds the
    // crash logger.
    this.checkInIntentServiceMembersInjector =
        CheckInIntentService_MembersInjector.create(
            provideVRSClientProvider,
            provideVRSharedPreferencesProvider,
            provideSynchronizerProvider,
            provideFeatureManagerProvider,
            provideVRContextProvider);

    // Takes the shared event sender, the same instance TrackingJobService receives.
    this.trackingIntentServiceMembersInjector =
        TrackingIntentService_MembersInjector.create(provideTrackingEventSenderProvider);

    this.navigationIntentServiceMembersInjector =
        NavigationIntentService_MembersInjector.create(
            provideVRSClientProvider,
            provideVRContextProvider,
            provideVRSharedPreferencesProvider,
            provideLocalizerProvider);

    // The upload service gets both the system notification helper and the shared upload manager,
    // alongside the VRS client, preferences, FileUtil and crash logger.
    this.photoUploadServiceMembersInjector =
        PhotoUploadService_MembersInjector.create(
            provideVRSClientProvider,
            provideVRSharedPreferencesProvider,
            provideFileUtilProvider,
            provideSystemNotificationProvider,
            providePhotoUploadManagerProvider,
            provideCrashLoggerProvider);

    // The debug screen takes preferences, AuthHelper, VRContext and the alert retriever, but no
    // VRS client.
    this.debugActivityMembersInjector =
        DebugActivity_MembersInjector.create(
            provideVRSharedPreferencesProvider,
            authHelperProvider,
            provideVRContextProvider,
            provideAlertHandlerProvider);

    // The base set, then FileUtil, system notifications and the upload manager, in this injector's
    // own signature order.
    this.photoActivityMembersInjector =
        PhotoActivity_MembersInjector.create(
            provideVRSClientProvider,
            provideVRSharedPreferencesProvider,
            provideAlertHandlerProvider,
            syncRegistryProvider,
            provideLocalizerProvider,
            provideVRContextProvider,
            provideFeatureManagerProvider,
            provideTrackerProvider,
            provideTrackingEventSenderProvider,
            provideTimeProvider,
            provideCrashLoggerProvider,
            provideFileUtilProvider,
            provideSystemNotificationProvider,
            providePhotoUploadManagerProvider);

    // The base set, then the upload manager before FileUtil. The trailing order differs from
    // PhotoActivity's because each follows its own create signature.
    this.photoReorderActivityMembersInjector =
        PhotoReorderActivity_MembersInjector.create(
            provideVRSClientProvider,
            provideVRSharedPreferencesProvider,
            provideAlertHandlerProvider,
            syncRegistryProvider,
            provideLocalizerProvider,
            provideVRContextProvider,
            provideFeatureManagerProvider,
            provideTrackerProvider,
            provideTrackingEventSenderProvider,
            provideTimeProvider,
            provideCrashLoggerProvider,
            providePhotoUploadManagerProvider,
            provideFileUtilProvider);

    // Memoized profile photo manager. It is assigned before the ProfileActivity injector, its only
    // consumer.
    this.provideProfilePhotoUploadManagerProvider =
        DoubleCheck.provider(
            MainModule_ProvideProfilePhotoUploadManagerFactory.create(
                builder.mainModule, provideVRContextProvider, provideFileUtilProvider));

    // The base set plus FileUtil and the profile photo upload manager.
    this.profileActivityMembersInjector =
        ProfileActivity_MembersInjector.create(
            provideVRSClientProvider,
            provideVRSharedPreferencesProvider,
            provideAlertHandlerProvider,
            syncRegistryProvider,
            provideLocalizerProvider,
            provideVRContextProvider,
            provideFeatureManagerProvider,
            provideTrackerProvider,
            provideTrackingEventSenderProvider,
            provideTimeProvider,
            provideCrashLoggerProvider,
            provideFileUtilProvider,
            provideProfilePhotoUploadManagerProvider);

    // The fragment gets the Tracker, Localizer, FileUtil and crash logger, with no VRS client.
    this.imageChooserFragmentMembersInjector =
        ImageChooserFragment_MembersInjector.create(
            provideTrackerProvider,
            provideLocalizerProvider,
            provideFileUtilProvider,
            provideCrashLoggerProvider);

    this.reasonSelectionDialogMembersInjector =
        ReasonSelectionDialog_MembersInjector.create(provideLocalizerProvider);

    // Same eleven providers as BaseActivity's injector, in the same order.
    this.deepLinkActivityMembersInjector =
        DeepLinkActivity_MembersInjector.create(
            provideVRSClientProvider,
            provideVRSharedPreferencesProvider,
            provideAlertHandlerProvider,
            syncRegistryProvider,
            provideLocalizerProvider,
            provideVRContextProvider,
            provideFeatureManagerProvider,
            provideTrackerProvider,
            provideTrackingEventSenderProvider,
            provideTimeProvider,
            provideCrashLoggerProvider);

    // Receives the memoized debug interceptor, the same object attached to both HTTP stacks.
    this.debugHttpLogsActivityMembersInjector =
        DebugHttpLogsActivity_MembersInjector.create(provideHttpDebugInterceptorProvider);

    this.uiTrackingEventMembersInjector =
        UiTrackingEvent_MembersInjector.create(provideTrackerProvider);

    // Job-based tracking takes the same event sender as TrackingIntentService, plus the crash
    // logger.
    this.trackingJobServiceMembersInjector =
        TrackingJobService_MembersInjector.create(
            provideTrackingEventSenderProvider, provideCrashLoggerProvider);

    this.spamReasonThankYouDialogFragmentMembersInjector =
        SpamReasonThankYouDialogFragment_MembersInjector.create(provideLocalizerProvider);

    this.spamReasonSelectorDialogFragmentMembersInjector =
        SpamReasonSelectorDialogFragment_MembersInjector.create(
            provideLocalizerProvider, provideTrackerProvider);

    // The spam presenter takes the Localizer and the unscoped VRSClient provider.
    this.spamPresenterMembersInjector =
        SpamPresenter_MembersInjector.create(provideLocalizerProvider, provideVRSClientProvider);

    this.trackedDialogFragmentMembersInjector =
        TrackedDialogFragment_MembersInjector.create(provideTrackerProvider);

    this.checkinJobMembersInjector =
        CheckinJob_MembersInjector.create(
            provideVRSClientProvider,
            provideVRSharedPreferencesProvider,
            provideSynchronizerProvider,
            provideFeatureManagerProvider,
            provideVRContextProvider,
            provideCrashLoggerProvider);

    // Needs only the application Context provider, the first one assigned in initialize.
    this.contextHolderMembersInjector =
        TrackedActivityResDataHolder_ContextHolder_MembersInjector.create(provideApplicationProvider);

    this.abstractNotificationFragmentMembersInjector =
        AbstractNotificationFragment_MembersInjector.create(
            provideLocalizerProvider, provideTrackerProvider);

    // The last assignment in initialize; every provider it passes has already been set.
    this.abstractInAppNotificationActivityMembersInjector =
        AbstractInAppNotificationActivity_MembersInjector.create(
            provideVRSClientProvider,
            provideVRContextProvider,
            provideFeatureManagerProvider,
            provideLocalizerProvider,
            provideTrackerProvider);
  }

  /**
   * Each inject overload only forwards to the injector prepared in initialize. Memoized
   * dependencies are created on the first injection that needs them and shared afterwards.
   */
  @Override
  public void inject(WebviewActivity target) {
    webviewActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ConversationActivity target) {
    conversationActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ConversationDetailsActivity target) {
    conversationDetailsActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ConversationCalendarActivity target) {
    conversationCalendarActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ChildPropertyDetailsActivity target) {
    childPropertyDetailsActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ChildPaymentBreakdownActivity target) {
    childPaymentBreakdownActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ChildGuestsActivity target) {
    childGuestsActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(DeclineActivity target) {
    declineActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(LoginActivity target) {
    loginActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(MainActivity target) {
    // MainActivity is injected through its own injector, not the base one, so it receives the
    // router and photo dependencies but not the alert or tracking set.
    mainActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(MainWebViewActivity target) {
    mainWebViewActivityMembersInjector.injectMembers(target);
  }

  /**
   * Java picks the overload from the argument's static type. A subclass reference typed as
   * BaseActivity lands here and receives only the base set.
   */
  @Override
  public void inject(BaseActivity target) {
    baseActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PushNotificationListenerService target) {
    pushNotificationListenerServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PushTokenRegistrationJobIntentService target) {
    pushTokenRegistrationJobIntentServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PushTokenRegistrationIntentService target) {
    pushTokenRegistrationIntentServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(FeaturesToggleActivity target) {
    featuresToggleActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(DebugEditEnvironmentActivity target) {
    debugEditEnvironmentActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CheckInIntentService target) {
    checkInIntentServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(TrackingIntentService target) {
    trackingIntentServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(NavigationIntentService target) {
    navigationIntentServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PhotoUploadService target) {
    photoUploadServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(DebugActivity target) {
    debugActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PhotoActivity target) {
    photoActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(PhotoReorderActivity target) {
    photoReorderActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ProfileActivity target) {
    profileActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ImageChooserFragment target) {
    imageChooserFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(ReasonSelectionDialog target) {
    reasonSelectionDialogMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(DeepLinkActivity target) {
    deepLinkActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(DebugHttpLogsActivity target) {
    debugHttpLogsActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(UiTrackingEvent target) {
    uiTrackingEventMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(TrackingJobService target) {
    trackingJobServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SpamReasonThankYouDialogFragment target) {
    spamReasonThankYouDialogFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SpamReasonSelectorDialogFragment target) {
    spamReasonSelectorDialogFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SpamPresenter target) {
    spamPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(TrackedDialogFragment target) {
    trackedDialogFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(CheckinJob target) {
    checkinJobMembersInjector.injectMembers(target);
  }

  /**
   * Injects the nested ContextHolder with the application Context.
   */
  @Override
  public void inject(TrackedActivityResDataHolder.ContextHolder target) {
    contextHolderMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(AbstractNotificationFragment target) {
    abstractNotificationFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(AbstractInAppNotificationActivity target) {
    // Final overload, covering the in-app notification activity's five providers.
    abstractInAppNotificationActivityMembersInjector.injectMembers(target);
  }

  /**
   * Collects the module before construction. build is the only way to obtain a component.
   */
  public static final class Builder {
    /**
     * Stays null until mainModule is called. build checks it.
     */
    private MainModule mainModule;

    /**
     * Private, so a Builder comes only from DaggerMainComponent.builder().
     */
    private Builder() {}

    /**
     * Each call creates a separate component with its own set of memoized instances. Two
     * components built from one Builder share the module but none of the DoubleCheck singletons.
     */
    public MainComponent build() {
      // Fails early with the module's class name in the message, instead of failing later inside
      // initialize.
      if (mainModule == null) {
        throw new IllegalStateException(MainModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainComponent(this);
    }

    /**
     * A null argument is rejected at once by checkNotNull with a NullPointerException. A second
     * call replaces the module held from the first.
     */
    public Builder mainModule(MainModule mainModule) {
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }
  }
}
