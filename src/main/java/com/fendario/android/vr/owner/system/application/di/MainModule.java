/*
 * Supplies the objects the app is wired from: each provider method takes its dependencies as
 * parameters and builds one object, and the factory classes call these methods with values pulled
 * from other providers. Network setup flows through getBaseHttpBuilder, which both
 * provideOkHttpClient and provideTokenAuthRetrofit extend, so the token-auth Retrofit gets the
 * shared settings without TokenAuthManager. provideVRSClient then picks between the
 * Retrofit-backed client, built on provideRetrofit, and an asset-backed mock. The Context held
 * from construction feeds the Android-facing objects, and Gson parameters feed both Retrofit
 * converters, the clients and VRAppContext.
 */
package com.fendario.android.vr.owner.system.application.di;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.fendario.android.vr.owner.BuildConfig;
import com.fendario.android.vr.owner.client.RetrofitVRSClient;
import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.dto.alerts.AlertType;
import com.fendario.android.vr.owner.dto.alerts.AlertTypeDeserializer;
import com.fendario.android.vr.owner.endpoint.LogoutHandler;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.model.VRUri;
import com.fendario.android.vr.owner.model.WebviewTiming;
import com.fendario.android.vr.owner.system.application.VRAppContext;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.application.VRSharedPreferencesImpl;
import com.fendario.android.vr.owner.system.logger.CrashLogger;
import com.fendario.android.vr.owner.system.logger.CrashlyticsCrashLogger;
import com.fendario.android.vr.owner.system.network.DelegatingSocketFactory;
import com.fendario.android.vr.owner.system.network.DynamicHostInterceptor;
import com.fendario.android.vr.owner.system.network.TokenAuthManager;
import com.fendario.android.vr.owner.system.network.VRSHeadersInterceptor;
import com.fendario.android.vr.owner.system.notification.SystemNotification;
import com.fendario.android.vr.owner.system.synchronization.PeriodicJobScheduler;
import com.fendario.android.vr.owner.system.synchronization.StartupServicesLauncher;
import com.fendario.android.vr.owner.system.synchronization.Synchronizer;
import com.fendario.android.vr.owner.system.tracking.PushNotificationTracking;
import com.fendario.android.vr.owner.system.tracking.TrackingEventScheduler;
import com.fendario.android.vr.owner.system.tracking.TrackingEventSender;
import com.fendario.android.vr.owner.ui.alert.AlertRetriever;
import com.fendario.android.vr.owner.ui.base.BaseActivity;
import com.fendario.android.vr.owner.ui.debug.HttpDebugInterceptor;
import com.fendario.android.vr.owner.ui.debug.MockedVRSClient;
import com.fendario.android.vr.owner.ui.main.MainActivity;
import com.fendario.android.vr.owner.ui.main.MainActivityRouter;
import com.fendario.android.vr.owner.ui.photo.db.PhotosDatabaseOpenHelper;
import com.fendario.android.vr.owner.ui.photo.helpers.PhotoUploadManager;
import com.fendario.android.vr.owner.ui.profile.helpers.ProfilePhotoUploadManager;
import com.fendario.android.vr.owner.ui.web.VRUriImpl;
import com.fendario.android.vr.owner.utils.CurrentTimeProvider;
import com.fendario.android.vr.owner.utils.Feature;
import com.fendario.android.vr.owner.utils.FeatureManager;
import com.fendario.android.vr.owner.utils.FileUtil;
import com.fendario.android.vr.owner.utils.ResourceLocalizer;
import com.fendario.android.vr.owner.utils.TimeProvider;
import com.fendario.android.vr.owner.utils.tracking.Tracker;

import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainModule {
    /**
     * Log tag for the preload message and the logout handler, taken from BaseActivity's simple
     * name.
     */
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Context given at construction and kept for the module's lifetime; most providers call
     * getApplicationContext on it, while provideLocalizer and provideApplication use it exactly as
     * passed.
     */
    private final Context application;

    public MainModule(Context application) {
        this.application = application;
        // Runs inside the constructor, so the annotation class is loaded before any provider
        // method of this module can be called.
        preloadAnnotationClasses();
    }

    /**
     * Each call builds a new Gson whose only customization is AlertTypeDeserializer for AlertType
     * values; every other type uses Gson's reflective defaults, which honour SerializedName.
     */
    Gson provideGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(AlertType.class, new AlertTypeDeserializer());
        return builder.create();
    }

    // Touches the annotation class so that it is loaded early.
    private final void preloadAnnotationClasses() {
        Log.d(TAG, "Preloading annotation " + SerializedName.class.getCanonicalName());
    }

    /**
     * Extends the base builder with TokenAuthManager twice: as an application interceptor, added
     * last so it sees each request after the headers, host and debug interceptors have run, and as
     * the authenticator OkHttp consults when a response comes back 401.
     */
    OkHttpClient provideOkHttpClient(TokenAuthManager tokenAuthManager,
                                     DynamicHostInterceptor dynamicHostInterceptor,
                                     VRSharedPreferences sharedPreferences,
                                     HttpDebugInterceptor httpDebugInterceptor,
                                     CrashLogger crashLogger) {
        return getBaseHttpBuilder(dynamicHostInterceptor, sharedPreferences, httpDebugInterceptor, crashLogger)
                .addInterceptor(tokenAuthManager)
                .authenticator(tokenAuthManager)
                .build();
    }

    /**
     * Second Retrofit stack carrying the base settings but neither TokenAuthManager nor an RxJava
     * call adapter, so its service methods are limited to Retrofit's built-in Call return type and
     * its 401 responses are not passed to an authenticator.
     */
    Retrofit provideTokenAuthRetrofit(
            Gson gson,
            DynamicHostInterceptor dynamicHostInterceptor,
            VRSharedPreferences sharedPreferences,
            HttpDebugInterceptor httpDebugInterceptor,
            CrashLogger crashLogger) {

        // A fresh builder per call, so interceptors appended by provideOkHttpClient never end up
        // in this client.
        OkHttpClient.Builder okHttpBuilder = getBaseHttpBuilder(
                dynamicHostInterceptor,
                sharedPreferences,
                httpDebugInterceptor,
                crashLogger);

        // Same base URL and Gson converter as provideRetrofit; only the OkHttpClient and the
        // missing call adapter differ.
        return new Retrofit.Builder()
                .baseUrl("https://api.owner-app.example")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpBuilder.build())
                .build();
    }

    /**
     * Settings shared by both clients: 30 s connect and read timeouts, the VRS headers
     * interceptor, then the dynamic-host and HTTP-log interceptors, and a socket factory
     * wrapping the platform default. It returns an unbuilt builder so callers can append
     * interceptors after those.
     */
    private OkHttpClient.Builder getBaseHttpBuilder(
            DynamicHostInterceptor dynamicHostInterceptor,
            VRSharedPreferences sharedPreferences,
            HttpDebugInterceptor httpDebugInterceptor,
            CrashLogger crashLogger) {

        // Write timeout is not set, so it keeps OkHttp's default, while connect and read are set
        // to 30 seconds each.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new VRSHeadersInterceptor(sharedPreferences))
                .addInterceptor(dynamicHostInterceptor)
                .addInterceptor(httpDebugInterceptor);

        // Every socket the client opens comes from SocketFactory.getDefault() through
        // DelegatingSocketFactory rather than from the platform factory directly.
        okHttpBuilder.socketFactory(new DelegatingSocketFactory(SocketFactory.getDefault()));

        return okHttpBuilder;
    }

    /**
     * Main Retrofit stack: RxJavaCallAdapterFactory lets service methods return RxJava types such
     * as Observable, and the OkHttpClient comes in as a parameter, so token handling depends on
     * which client is supplied.
     */
    Retrofit provideRetrofit(Gson gson, OkHttpClient client) {
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl("https://api.owner-app.example")
                .client(client)
                .build();
    }

    /**
     * Each call creates a separate interceptor; the two HTTP stacks share one only if the same
     * instance is handed to both.
     */
    HttpDebugInterceptor provideHttpDebugInterceptor() {
        return new HttpDebugInterceptor();
    }

    /**
     * Wraps the main Retrofit in RetrofitVRSClient together with a LogoutHandler that closes over
     * the token manager, localizer, VRContext and this module's context.
     */
    RetrofitVRSClient provideRetrofitVRSClient(
            Gson gson,
            Retrofit retrofit,
            final TokenAuthManager tokenAuthManager,
            final VRContext vrContext,
            final Localizer localizer) {
        return new RetrofitVRSClient(gson, retrofit, new LogoutHandler() {
            @Override
            public void logout(boolean forceSignOut) {
                // Runs for every logout, forced or not: after the token is cleared, the locale is
                // reset to null and then VRContext.cleanupOnLogout runs.
                Log.d(TAG, "logout handler " + forceSignOut);
                //Clean up the user token.
                tokenAuthManager.clearAccessToken();
                localizer.setLocale(null);
                vrContext.cleanupOnLogout();

                // Only a forced sign-out starts MainActivity; an unforced one starts no activity
                // here.
                if (forceSignOut) {
                    Context context = application.getApplicationContext();
                    Intent startIntent = new Intent(context, MainActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context rather than an Activity; Android rejects such a start
                    // without it.
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startIntent);
                }
            }
        });
    }

    /**
     * Builds the mock from the AssetManager of the application context together with the Gson
     * parameter.
     */
    MockedVRSClient provideMockedVRSClient(Gson gson, VRContext vrContext) {
        Context context = this.application.getApplicationContext();
        return new MockedVRSClient(gson, context.getAssets());
    }

    VRSClient provideVRSClient(
            VRSharedPreferences vrSharedPreferences,
            FeatureManager featureManager,
            RetrofitVRSClient retrofitVRSClient,
            MockedVRSClient mockedVRSClient) {
        // Mocked responses need both the DEBUG_MODE build flag and FEATURE_MOCKED_API_RESPONSES
        // enabled: with DEBUG_MODE false the Retrofit client is returned whatever the feature
        // says, and with DEBUG_MODE true but the feature off it is returned as well. Both clients
        // arrive as arguments, so both exist before this choice is made.
        if (BuildConfig.DEBUG_MODE && featureManager.isEnabled(Feature.FEATURE_MOCKED_API_RESPONSES)) {
            return mockedVRSClient;
        } else {
            return retrofitVRSClient;
        }
    }

    /**
     * The preferences file name and MODE_PRIVATE are fixed here; only the SharedPreferences
     * obtained from the application context is handed to the wrapper, not the Context passed in.
     */
    VRSharedPreferences provideVRSharedPreferences(Context context) {
        Context applicationContext = context.getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("owner_app_shared_preferences",
                Context.MODE_PRIVATE);
        return new VRSharedPreferencesImpl(sharedPreferences);
    }

    VRContext provideVRContext(VRSharedPreferences vrSharedPreferences, Gson gson, Localizer localizer) {
        return new VRAppContext(vrSharedPreferences, gson, localizer);
    }

    WebviewTiming provideWebViewTiming(VRUri vrUri) {
        // The timing object receives the build's DEBUG_MODE flag alongside the URI helper.
        return new WebviewTiming(vrUri, BuildConfig.DEBUG_MODE);
    }

    FeatureManager provideFeatureManager(VRSharedPreferences vrSharedPreferences) {
        return new FeatureManager(vrSharedPreferences);
    }

    AlertRetriever provideAlertHandler(VRSClient client,
                                       VRContext vrContext,
                                       FeatureManager featureManager,
                                       VRSharedPreferences vrSharedPreferences,
                                       Tracker tracker,
                                       TimeProvider timeProvider) {
        return new AlertRetriever(client, vrContext, featureManager, vrSharedPreferences, tracker, timeProvider);
    }

    VRUri provideVRUri() {
        return new VRUriImpl();
    }

    Localizer provideLocalizer() {
        return new ResourceLocalizer(application);
    }

    Context provideApplication() {
        return this.application;
    }

    Synchronizer provideSynchronizer(VRSharedPreferences sharedPreferences,
                                     CrashLogger crashLogger) {
        // PeriodicJobScheduler and StartupServicesLauncher are created here rather than injected,
        // so each Synchronizer gets its own pair and they cannot be swapped through the provider
        // parameters.
        return new Synchronizer(application.getApplicationContext(),
                sharedPreferences,
                crashLogger,
                new PeriodicJobScheduler(),
                new StartupServicesLauncher());
    }

    SystemNotification provideSystemNotification(Localizer localizer,
                                                 VRContext vrContext) {
        // getSystemService returns Object, so the result is cast to NotificationManager; the same
        // application context also goes to the constructor.
        return new SystemNotification(application.getApplicationContext(), localizer, vrContext, (NotificationManager) application.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    MainActivityRouter provideMainActivityRouter(FeatureManager featureManager,
                                                 VRContext vrContext,
                                                 PushNotificationTracking pushNotificationTracking) {
        return new MainActivityRouter(featureManager, vrContext, pushNotificationTracking);
    }

    FileUtil provideFileUtil(){
        return new FileUtil(application.getApplicationContext());
    }

    Tracker provideTracker(TrackingEventScheduler trackingEventScheduler,
                           VRSharedPreferences vrSharedPreferences,
                           VRSClient vrsClient,
                           TimeProvider timeProvider){
        return new Tracker(application.getApplicationContext(),
                trackingEventScheduler,
                vrSharedPreferences,
                vrsClient,
                timeProvider);
    }

    TimeProvider provideTimeProvider(){
        return new CurrentTimeProvider();
    }

    PushNotificationTracking providePushNotificationTracking(
            VRSClient vrsClient,
            VRSharedPreferences sharedPreferences,
            TimeProvider timeProvider
    ){
      return new PushNotificationTracking(
              vrsClient,
              sharedPreferences,
              timeProvider
      );
    }

    TrackingEventSender provideTrackingEventSender(VRSClient vrsClient,
                                                   VRSharedPreferences vrSharedPreferences,
                                                   TimeProvider timeProvider,
                                                   CrashLogger crashLogger,
                                                   Tracker tracker){
        // TrackingEventSender takes a Tracker as well as the Tracker's own dependency types, so
        // obtaining a sender also requires a Tracker and, through it, a TrackingEventScheduler.
        return new TrackingEventSender(vrsClient, vrSharedPreferences, timeProvider, crashLogger, tracker);
    }

    TrackingEventScheduler provideTrackingEventScheduler(VRSharedPreferences sharedPreferences, CrashLogger crashLogger){
        return new TrackingEventScheduler(sharedPreferences, crashLogger);
    }

    PhotosDatabaseOpenHelper providePhotosDatabaseOpenHelper() {
        return new PhotosDatabaseOpenHelper(application.getApplicationContext());
    }

    PhotoUploadManager providePhotoUploadManager(PhotosDatabaseOpenHelper photosDatabaseOpenHelper, FileUtil fileUtil) {
        return new PhotoUploadManager(photosDatabaseOpenHelper, fileUtil);
    }

    ProfilePhotoUploadManager provideProfilePhotoUploadManager(VRContext vrContext, FileUtil fileUtil) {
        return new ProfilePhotoUploadManager(vrContext, fileUtil);
    }

    /**
     * Returns the Crashlytics-backed CrashLogger; the HTTP, synchronization and tracking providers
     * above take CrashLogger parameters.
     */
    CrashLogger provideCrashLogger() {
        return new CrashlyticsCrashLogger();
    }
}
