/*
 * Dagger component for the app's single object graph, built from MainModule. It is scoped
 * @Singleton, so bindings with that scope are shared by every injection from one component
 * instance. Each inject method only sets the @Inject fields of an object that already exists:
 * services, jobs, activities, fragments, dialogs, a presenter and tracking helpers. Dagger does
 * not construct those objects, so each must pass itself to the matching method on the component
 * from MainComponentHolder. Dagger generates DaggerMainComponent from this interface, and the
 * holder builds it.
 */
package com.fendario.android.vr.owner.system.application.di;

import com.fendario.android.vr.owner.system.messaging.PushNotificationListenerService;
import com.fendario.android.vr.owner.system.messaging.PushTokenRegistrationIntentService;
import com.fendario.android.vr.owner.system.messaging.PushTokenRegistrationJobIntentService;
import com.fendario.android.vr.owner.system.photo.PhotoUploadService;
import com.fendario.android.vr.owner.system.synchronization.services.CheckInIntentService;
import com.fendario.android.vr.owner.system.synchronization.services.CheckinJob;
import com.fendario.android.vr.owner.system.synchronization.services.NavigationIntentService;
import com.fendario.android.vr.owner.system.tracking.TrackingIntentService;
import com.fendario.android.vr.owner.system.tracking.TrackingJobService;
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivityResDataHolder;
import com.fendario.android.vr.owner.system.tracking.views.TrackedDialogFragment;
import com.fendario.android.vr.owner.system.tracking.views.UiTrackingEvent;
import com.fendario.android.vr.owner.ui.alert.AbstractInAppNotificationActivity;
import com.fendario.android.vr.owner.ui.alert.AbstractNotificationFragment;
import com.fendario.android.vr.owner.ui.base.BaseActivity;
import com.fendario.android.vr.owner.ui.conversation.ChildGuestsActivity;
import com.fendario.android.vr.owner.ui.conversation.ChildPaymentBreakdownActivity;
import com.fendario.android.vr.owner.ui.conversation.ChildPropertyDetailsActivity;
import com.fendario.android.vr.owner.ui.conversation.ConversationActivity;
import com.fendario.android.vr.owner.ui.conversation.ConversationCalendarActivity;
import com.fendario.android.vr.owner.ui.conversation.ConversationDetailsActivity;
import com.fendario.android.vr.owner.ui.conversation.decline.DeclineActivity;
import com.fendario.android.vr.owner.ui.conversation.decline.ReasonSelectionDialog;
import com.fendario.android.vr.owner.ui.conversation.spam.SpamPresenter;
import com.fendario.android.vr.owner.ui.conversation.spam.SpamReasonSelectorDialogFragment;
import com.fendario.android.vr.owner.ui.conversation.spam.SpamReasonThankYouDialogFragment;
import com.fendario.android.vr.owner.ui.debug.DebugActivity;
import com.fendario.android.vr.owner.ui.debug.DebugEditEnvironmentActivity;
import com.fendario.android.vr.owner.ui.debug.DebugHttpLogsActivity;
import com.fendario.android.vr.owner.ui.debug.feature.FeaturesToggleActivity;
import com.fendario.android.vr.owner.ui.main.DeepLinkActivity;
import com.fendario.android.vr.owner.ui.main.LoginActivity;
import com.fendario.android.vr.owner.ui.main.MainActivity;
import com.fendario.android.vr.owner.ui.photo.PhotoActivity;
import com.fendario.android.vr.owner.ui.photo.PhotoReorderActivity;
import com.fendario.android.vr.owner.ui.photo.view.ImageChooserFragment;
import com.fendario.android.vr.owner.ui.profile.ProfileActivity;
import com.fendario.android.vr.owner.ui.web.MainWebViewActivity;
import com.fendario.android.vr.owner.ui.web.WebviewActivity;

import javax.inject.Singleton;

import dagger.Component;

@Component(modules = {MainModule.class})
@Singleton
public interface MainComponent {

    void inject(PushNotificationListenerService obj);
    void inject(PushTokenRegistrationIntentService obj);
    void inject(PushTokenRegistrationJobIntentService obj);

    void inject(PhotoUploadService obj);

    void inject(CheckInIntentService obj);
    void inject(CheckinJob obj);

    void inject(NavigationIntentService obj);

    void inject(TrackingIntentService obj);

    void inject(TrackingJobService obj);

    // Targets the nested ContextHolder class, not the outer TrackedActivityResDataHolder.
    void inject(TrackedActivityResDataHolder.ContextHolder obj);
    void inject(TrackedDialogFragment obj);
    // UiTrackingEvent gets its fields through this graph, so each event instance needs this call
    // before those fields are used.
    void inject(UiTrackingEvent obj);
    void inject(AbstractInAppNotificationActivity obj);

    void inject(AbstractNotificationFragment obj);

    // Member injection is resolved by the declared parameter type, so this fills only fields
    // declared on BaseActivity and its supertypes. A subclass's own @Inject fields stay unset
    // unless that subclass has its own method here.
    void inject(BaseActivity obj);

    void inject(ChildGuestsActivity obj);
    void inject(ChildPaymentBreakdownActivity obj);
    void inject(ChildPropertyDetailsActivity obj);
    void inject(ConversationActivity obj);
    void inject(ConversationCalendarActivity obj);
    void inject(ConversationDetailsActivity obj);
    void inject(DeclineActivity obj);
    void inject(ReasonSelectionDialog obj);
    // SpamPresenter is a non-UI type injected by field as well. Its fields are null until it has
    // been passed to this method.
    void inject(SpamPresenter obj);
    void inject(SpamReasonSelectorDialogFragment obj);
    void inject(SpamReasonThankYouDialogFragment obj);

    void inject(DebugActivity obj);
    void inject(DebugEditEnvironmentActivity obj);
    void inject(DebugHttpLogsActivity obj);

    void inject(FeaturesToggleActivity obj);

    void inject(DeepLinkActivity obj);
    void inject(LoginActivity obj);
    void inject(MainActivity obj);

    void inject(PhotoActivity obj);
    void inject(PhotoReorderActivity obj);
    void inject(ImageChooserFragment obj);

    void inject(ProfileActivity obj);

    void inject(MainWebViewActivity obj);

    void inject(WebviewActivity obj);
}
