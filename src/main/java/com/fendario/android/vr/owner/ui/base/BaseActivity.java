/*
 * Base screen for the app's activities: on creation it injects shared services, locks the screen
 * to portrait and may redirect to MainActivity when a feature flag is on. Overriding
 * setContentView wires the toolbar, the optional bottom navigation and the progress bar right
 * after each subclass layout is inflated, so those views must exist in that layout to be used. On
 * every resume it reinjects dependencies, records the open time, sends a tracking impression and
 * may show alerts. Subclasses supply the toolbar title and can override the tracking page and
 * label, alert display and data refresh. The rest are helpers for error display, progress,
 * localized text and animated navigation.
 */
package com.fendario.android.vr.owner.ui.base;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.crashlytics.android.Crashlytics;
import com.fendario.android.vr.owner.BuildConfig;
import com.fendario.android.vr.owner.Constants;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.dto.tracking.TrackingContext;
import com.fendario.android.vr.owner.dto.tracking.TrackingContextKt;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.localization.Translation;
import com.fendario.android.vr.owner.model.VRSharedPreferences;
import com.fendario.android.vr.owner.synchronization.SyncRegistry;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder;
import com.fendario.android.vr.owner.system.logger.CrashLogger;
import com.fendario.android.vr.owner.system.tracking.TrackingEventSender;
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity;
import com.fendario.android.vr.owner.ui.alert.AlertRetriever;
import com.fendario.android.vr.owner.ui.debug.DebugActivity;
import com.fendario.android.vr.owner.ui.main.MainActivity;
import com.fendario.android.vr.owner.ui.main.NavigationTab;
import com.fendario.android.vr.owner.utils.Feature;
import com.fendario.android.vr.owner.utils.FeatureManager;
import com.fendario.android.vr.owner.utils.StyleUtil;
import com.fendario.android.vr.owner.utils.TimeProvider;
import com.fendario.android.vr.owner.utils.tracking.Tracker;

public abstract class BaseActivity extends AppCompatActivity implements TrackedActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * These fields are public or protected rather than private because
     * BaseActivity_MembersInjector assigns them directly from outside the class.
     */
    public VRSClient vrsClient;
    public AlertRetriever alertRetriever;
    public FeatureManager featureManager;
    public Tracker tracker;
    public VRContext vrContext;

    protected VRSharedPreferences sharedPreferences;
    protected SyncRegistry syncRegistry;
    protected Localizer localizer;
    protected CrashLogger crashLogger;
    protected ProgressBar progressBar;
    protected AHBottomNavigation bottomNavigation;
    protected TrackingEventSender trackingEventSender;
    protected TimeProvider timeProvider;

    // set to false to suppress debug view
    protected boolean hasDebugInterceptor = true;

    /**
     * Created in onCreate with no Looper argument, so it posts to the thread that ran onCreate;
     * uiPost before onCreate would hit a null handler.
     */
    private Handler uiHandler;
    /**
     * Shared with the toolbar click listener to count quick taps; lastDebugPressTime starts at
     * construction time.
     */
    private int debugPressCount;
    private long lastDebugPressTime = System.currentTimeMillis();
    /**
     * One tracking context per activity instance, returned by getTrackingContext and changed in
     * place by setTrackingListingIdToLastPropertyViewed.
     */
    private TrackingContext trackingContext = new TrackingContext();

    /**
     * Injection has to run before checkDisableNativeFunctionality, which reads featureManager, and
     * before any subclass code that uses the injected services after super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainComponentHolder.getInstance(this).inject(this);
        uiHandler = new Handler();
        // portrait only
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        checkDisableNativeFunctionality();
    }

    /**
     * Runs on every subclass setContentView, so the toolbar title, bottom nav and progress bar are
     * looked up in the newly inflated layout; the layout must be set before these findViewById
     * calls can succeed.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        hideErrorView();
        setupToolbar();

        //load the bottomnavigation/set click listener
        bottomNavigation = findViewById(R.id.bottom_navigation);
        // The launching intent can pass NAV_HIDE=true to hide the bottom bar; then setupBottomNav
        // is skipped and no tabs or listener are added.
        if (getIntent().getBooleanExtra("NAV_HIDE", false)) {
            if (bottomNavigation != null) {
                bottomNavigation.setVisibility(View.GONE);
                bottomNavigation.hideBottomNavigation(false);
            }
        } else {
            setupBottomNav();
        }

        // init progressbar
        progressBar = findViewById(R.id.progressBar);
        // The progress bar is optional in a layout; when present its spinner is tinted with the
        // green color by multiplying.
        if (progressBar != null) {
            progressBar.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(getBaseContext(), R.color.tq_green),
                    PorterDuff.Mode.MULTIPLY);
        }
    }


    protected void uiPost(Runnable runnable) {
        uiHandler.post(runnable);
    }

    /**
     * Dependencies are injected again on every resume, so the fields are replaced with whatever
     * the component provides at that moment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MainComponentHolder.getInstance(this).inject(this);
        sharedPreferences.setLastOpenedMillis(System.currentTimeMillis());
        sendImpression();
        if (shouldShowAlerts()) {
            alertRetriever.displayAlerts(this, timeProvider);
        }
    }

    /**
     * Uses getTrackingLabel, which is null unless a subclass overrides it.
     */
    protected void sendImpression() {
        tracker.trackImpressionLabel(this, getTrackingLabel());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Refreshes the title in the toolbar. Should be called when either the title or the
     * locale has changed.
     */
    public void refreshToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getToolbarTitle());
        }
    }

    /**
     * Calls getToolbarTitle during setContentView, so a subclass must be able to build its title
     * at that point.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getToolbarTitle());
            setToolbarBehavior(Constants.ToolbarStyle.DEFAULT);
            if (hasDebugInterceptor) {
                setupDebugInterceptor(toolbar);
            }
        }
    }

    /**
     * Set the toolbar Up button behavior
     *
     * @param style choose between one of the toolbar styles
     */
    protected void setToolbarBehavior(Constants.ToolbarStyle style) {
        // A single style flag drives the home button, the up arrow and the home display together.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(style.isUpEnabled());
            actionBar.setDisplayHomeAsUpEnabled(style.isUpEnabled());
            actionBar.setDisplayShowHomeEnabled(style.isUpEnabled());
        }
    }

    /**
     * Does nothing when the layout has no bottom navigation; otherwise it selects the tab's
     * position and applies that tab's hide-on-scroll setting.
     */
    protected void setNavigationTab(NavigationTab activeTab) {
        if (bottomNavigation == null) {
            return;
        }
        bottomNavigation.setCurrentItem(activeTab.getPosition(), false);
        bottomNavigation.setBehaviorTranslationEnabled(activeTab.getHideOnScroll());
    }

    /**
     * By default the category is the same as the page, which is the NO_PAGE_SPECIFIED constant
     * unless a subclass overrides getTrackingPage.
     */
    @Override
    public String getTrackingCategory() {
        return getTrackingPage();
    }

    @Override
    public String getTrackingPage() {
        return Tracker.Companion.getNO_PAGE_SPECIFIED();
    }

    @Override
    public TrackingContext getTrackingContext() {
        return this.trackingContext;
    }

    /**
     * Copies the last viewed property id from vrContext into this activity's tracking context as
     * its listing id.
     */
    public void setTrackingListingIdToLastPropertyViewed() {
        TrackingContextKt.setListingIdFromString(getTrackingContext(), vrContext.getLastPropertyViewed());
    }

    public Tracker getTracker() {
        return this.tracker;
    }

    /**
     * Create the toolbar title.
     *
     * @return localized title to show in toolbar
     */
    public abstract String getToolbarTitle();

    public boolean isSendQuoteBottomSheetEnabled() {
        return this.featureManager.isEnabled(Feature.SEND_QUOTE_BOTTOM_SHEET);
    }

    /**
     * Checks if remote config indicates we should disable native features
     */
    private void checkDisableNativeFunctionality() {
        // Runs inside onCreate, so when the flag is on the current activity finishes right after
        // MainActivity is started.
        if (featureManager.isEnabled(Feature.FEATURE_WEBVIEW_SAFETY_FALLBACK)) {
            // redirect to main activity
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
    }

    /**
     * Tap three times in quick succession for debug view.
     */
    protected void setupDebugInterceptor(View parent) {
        // Only attached in DEBUG_MODE builds and when the toolbar exists; hasDebugInterceptor is
        // checked earlier in setupToolbar.
        if (BuildConfig.DEBUG_MODE && (parent != null)) {
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long now = System.currentTimeMillis();
                    // Example: taps at 0, 400 and 900 ms give counts 1, 2 and 3 and open
                    // DebugActivity; a tap 1200 ms after the previous one starts over at 1.
                    if(now-lastDebugPressTime > 1000) { //too long since last click.. reset..
                        debugPressCount = 1;
                    } else {
                        debugPressCount++;
                    }
                    lastDebugPressTime = now;
                    if(debugPressCount >= 3 ) {
                        // The count resets so a fourth quick tap does not open a second debug
                        // screen right away.
                        debugPressCount = 0;
                        Intent debugView = new Intent(BaseActivity.this, DebugActivity.class);
                        startActivity(debugView);
                    }
                }
            });
        }
    }

    /**
     * Uses the injected localizer, so it works only after onCreate has injected it.
     */
    public String getTranslation(Translation key, Object... args) {
        return localizer.localize(key, args);
    }

    /**
     * The toolbar up arrow behaves the same as the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * May be overridden to reload the activity's data
     */
    public void refreshData() { }

    /**
     * Collect bottom nav resources
     */
    private void setupBottomNav() {
        // Adds one item per NavigationTab value in enum order, and the tab positions used
        // elsewhere rely on that order.
        if (bottomNavigation == null) { return; }

        int activeColor = ContextCompat.getColor(getBaseContext(), R.color.text_color_inverse);
        for (final NavigationTab tab : NavigationTab.values()) {
            Drawable drawable = ContextCompat.getDrawable(getBaseContext(), tab.getDrawable());
            final AHBottomNavigationItem item = new AHBottomNavigationItem(getTranslation(tab.getLabel()), drawable, activeColor);
            bottomNavigation.addItem(item);
        }
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setForceTint(true);
        bottomNavigation.setDefaultBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.white));
        bottomNavigation.setNotificationBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.v2_nav_unread_background));
        bottomNavigation.setAccentColor(ContextCompat.getColor(getBaseContext(), R.color.tq_green));
        bottomNavigation.setInactiveColor(ContextCompat.getColor(getBaseContext(), R.color.text_color_hint));

        // Makes the bar visible, undoing a hide done earlier by hideBottomNavigation or scroll
        // behavior.
        bottomNavigation.restoreBottomNavigation(false);

        // Set behavior depending on nav tab
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // A position with no matching tab is only logged; either way true is returned so
                // the library treats the selection as handled.
                NavigationTab navigationTab = NavigationTab.Companion.getTabByPosition(position);
                if (navigationTab == null) {
                    Log.e(TAG, "unknown tab position: " + position);
                } else {
                    navigationTab.startActivity(BaseActivity.this, vrContext, featureManager, tracker);
                }
                return true;
            }
        });
        updateUnreadNotification();
    }

    protected void updateUnreadNotification() {
        if (bottomNavigation == null) {
            return;
        }

        String notification;
        // Example: 150 unread shows "99+", 7 shows "7", and zero or a negative count gives an
        // empty string on the inbox tab.
        if (vrContext.getNavInboxNotificationCount() > 99) {
            notification = "99+";
        } else if (vrContext.getNavInboxNotificationCount() > 0) {
            notification = String.valueOf(vrContext.getNavInboxNotificationCount());
        } else {
            notification = "";
        }
        bottomNavigation.setNotification(notification, NavigationTab.INBOX.getPosition());
    }

    protected void showErrorView(String message) {
        showErrorView(new Exception(message));
    }

    /**
     *
     * @param exception log exception and display an error message on generic error view
     */
    protected void showErrorView(Throwable exception) {
        // The exception is logged and the progress bar hidden even when the layout has no generic
        // error view, and the method then returns early.
        logException(exception);
        hideProgressBar();
        final View view = findViewById(R.id.generic_error_layout);
        if (view == null) {
            Log.e(TAG, "attempt to display error view, but no error layout found");
            return;
        }
        view.setVisibility(View.VISIBLE);

        // debug builds display the exception message
        if (BuildConfig.DEBUG_MODE && !TextUtils.isEmpty(exception.getMessage())) {
            // Only debug builds with a non-empty message reveal the developer text view and fill
            // both texts; other builds show the layout with its existing text.
            findViewById(R.id.generic_error_dev).setVisibility(View.VISIBLE);
            setText(R.id.generic_error_text2, getTranslation(Translation.ERROR_GENERIC));
            setText(R.id.generic_error_dev, exception.getMessage());
        }
    }

    protected void hideErrorView() {
        final View view = findViewById(R.id.generic_error_layout);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void showErrorToast() {
        // The generic message is wrapped in an Exception so that it is also logged through
        // logException.
        showErrorToast(new Exception(getTranslation(Translation.ERROR_GENERIC)));
    }

    public void showErrorToast(Throwable ex) {
        // A null exception is not logged and always produces the generic translated message.
        if (ex != null) {
            logException(ex);
        }
        final String error;

        // for dev builds, we want to display the actually exception message, for debugging purposes
        if (BuildConfig.DEBUG_MODE && (ex != null)) {
            // Debug builds show the raw exception message, and release builds always show the
            // translated generic error.
            error = ex.getMessage();
        } else {
            error = getTranslation(Translation.ERROR_GENERIC);
        }
        Toast.makeText(getBaseContext(), error, Toast.LENGTH_LONG).show();
    }

    /**
     * subclasses should provide tracking label to send on resume
     * return 'null' to not send a label
     * @return String for tracking label
     */
    public String getTrackingLabel() {
        return null;
    }

    /**
     * Sends the throwable to Crashlytics as a non-fatal report and writes it to logcat with its
     * stack trace.
     */
    private void logException(Throwable exception) {
        Crashlytics.logException(exception);
        Log.e(TAG, exception.getMessage(), exception);
    }

    /**
     *      Helpers to set text and visibility of views by id
     */
    protected void setTextHtml(int viewId, Translation key, Object... args) {
        final View view = findViewById(viewId);
        StyleUtil.setTextHtml(view, getTranslation(key, args));
    }

    protected void setText(int viewId, Translation key, Object... args) {
        final View view = findViewById(viewId);
        StyleUtil.setText(view, getTranslation(key, args));
    }

    protected void setText(int viewId, String text) {
        final View view = findViewById(viewId);
        StyleUtil.setText(view, text);
    }

    protected void setVisible(int viewId) {
        StyleUtil.setVisibile(findViewById(viewId));
    }

    protected void setHidden(int viewId) {
        StyleUtil.setHidden(findViewById(viewId));
    }

    /**
     * Doing something asynchronously? Show progress bar after 200 milliseconds, (to prevent
     * brief flickers if done synchronously). Be sure to either cancel the runnable or hide, when the job is complete
     */
    public void showProgressBarDelayed() {
        // Posts delayProgressShow after 200 ms; hideProgressBar removes that callback, so work
        // that ends within 200 ms never shows the bar.
        if (progressBar != null) {
            progressBar.postDelayed(delayProgressShow, 200);
        }
    }

    public void showProgressBar() {
        if (progressBar != null) {
            // runOnUiThread lets background threads call this, since view visibility must change
            // on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void hideProgressBar() {
        if (progressBar != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removing the pending delayed show first stops a later delayProgressShow from
                    // making the bar visible again after it was hidden.
                    progressBar.removeCallbacks(delayProgressShow);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * this doesn't send result; slides-in-left
     * @param intent startActivity
     * @param requestId set on callback
     */
    public void startActivityWithSlideInForResult(Intent intent, int requestId) {
        // Passes the slide-left animations as activity options, and the result comes back to
        // onActivityResult with requestId.
        Bundle bundle = ActivityOptions.
                makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle();

        startActivityForResult(intent, requestId, bundle);
    }

    /**
     * slide-out back to 'left'
     */
    public void slideOut() {
        // Applies the slide-right animations to the transition in progress, so it is meant to be
        // called right after finish or startActivity.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * this doesn't send result; slides-in from bottom
     * @param intent startActivity
     */
    public void startActivityWithSlideUp(Intent intent) {
        Bundle bundle = ActivityOptions.
                makeCustomAnimation(this, R.anim.slide_in_bottom, R.anim.slide_out_top).toBundle();

        startActivity(intent, bundle);
    }

    /**
     * fade in
     * @param intent startActivity
     */
    public void startActivityWithFadeIn(Intent intent) {
        Bundle bundle = ActivityOptions.
                makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle();

        startActivity(intent, bundle);
    }

    /**
     * safely get string from intent (ie without null check)
     * @param key
     * @return String or empty string ("")
     */
    protected String safelyGetStringExtra(final String key) {
        // Returns "" when there is no intent or the extra is missing or null, so callers never get
        // null.
        return (getIntent() != null) && (getIntent().getStringExtra(key) != null) ? getIntent().getStringExtra(key) : "";
    }

    /**
     * Kept as a single field so that the same instance can be posted and later removed by
     * hideProgressBar.
     */
    private Runnable delayProgressShow = new Runnable() {
        @Override
        public void run() {
            showProgressBar();
        }
    };

    /**
     * Subclasses return false to skip alertRetriever.displayAlerts on resume.
     */
    protected boolean shouldShowAlerts() {
        return true;
    }
}
