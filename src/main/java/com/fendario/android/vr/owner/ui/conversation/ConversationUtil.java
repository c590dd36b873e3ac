package com.fendario.android.vr.owner.ui.conversation;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fendario.android.vr.owner.Constants;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.dto.conversation.Conversation;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.localization.Translation;
import com.fendario.android.vr.owner.system.tracking.TrackingExtensionsKt;
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity;
import com.fendario.android.vr.owner.system.tracking.views.TrackedViewHelper;
import com.fendario.android.vr.owner.ui.base.BaseActivity;
import com.fendario.android.vr.owner.ui.conversation.action.AcceptBookingActivity;
import com.fendario.android.vr.owner.ui.conversation.action.SendQuoteActivity;
import com.fendario.android.vr.owner.ui.conversation.action.SendQuoteBottomSheetHelperListener;
import com.fendario.android.vr.owner.ui.conversation.decline.DeclineActivity;
import com.fendario.android.vr.owner.ui.main.NavigationTab;
import com.fendario.android.vr.owner.ui.web.WebviewActivity;
import com.fendario.android.vr.owner.utils.StyleUtil;

import java.util.regex.Pattern;

/**
 * Starts the actions of a conversation (send quote, decline, accept, set rates, web edits) and
 * fills the action buttons of the conversation screens.
 * <p>
 * With finishAfter false the action screen is started for result from the conversation screen,
 * under the Constants.ActivityAction request codes ConversationActivity handles. With finishAfter
 * true (a screen opened from the conversation) the screen instead returns RESULT_OK with the
 * "ACTION_TYPE" extra and finishes, and the conversation starts the action.
 */
public final class ConversationUtil {

    /**
     * Messages may not hand out contact details: e-mail addresses and web links are refused.
     */
    private static final Pattern DISALLOWED_TEXT = Pattern.compile(
            "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}|https?://\\S+|www\\.\\S+",
            Pattern.CASE_INSENSITIVE);

    private static final long SECONDS_PER_DAY = 24 * 60 * 60;

    private ConversationUtil() {
    }

    /**
     * Fills the primary and secondary action buttons of the current screen from the state of the
     * conversation, and hides the action bar when there is no action. canMutate is true on the
     * conversation screen itself, where the actions change the conversation directly.
     */
    public static void setupActionButtons(@NonNull BaseActivity activity, boolean finishAfter,
                                          @Nullable Conversation conversation, boolean canMutate,
                                          @NonNull ConversationStateView.Factory factory) {
        Button primary = activity.findViewById(R.id.conversation_primary_action);
        Button secondary = activity.findViewById(R.id.conversation_secondary_action);
        if (primary == null || secondary == null) {
            return;
        }
        ConversationStateView stateView = factory.forConversation(conversation, activity, finishAfter);
        boolean showCTAs = stateView != null && stateView.showCTAs();
        StyleUtil.setVisibility((View) primary.getParent(), showCTAs);
        if (!showCTAs) {
            return;
        }
        setupActionButton(primary, stateView.getPrimaryAction(), StyleUtil.CtaStyle.ACTION);
        setupActionButton(secondary, stateView.getSecondaryAction(), StyleUtil.CtaStyle.SECONDARY_ACTION);
    }

    private static void setupActionButton(Button button, @Nullable ConversationActionView actionView, StyleUtil.CtaStyle style) {
        StyleUtil.setVisibility(button, actionView != null);
        if (actionView != null) {
            button.setText(actionView.getButtonText());
            button.setOnClickListener(actionView.getHandler());
            StyleUtil.setCTAColor(button, style);
            TrackedViewHelper.INSTANCE.setTrackingLabel(button, actionView.getAction().name());
        }
    }

    public static void startSendQuote(@NonNull BaseActivity activity, @Nullable Conversation conversation, boolean finishAfter) {
        if (conversation == null) {
            return;
        }
        // The bottom sheet opens over the current screen, child screens included: they hand the
        // sent quote back through SEND_QUOTE_BOTTOM_SHEET_DISPLAYED.
        if (activity.isSendQuoteBottomSheetEnabled() && activity instanceof SendQuoteBottomSheetHelperListener) {
            ((SendQuoteBottomSheetHelperListener) activity).getSendQuoteBottomSheetHelper()
                    .show(conversation, conversation.getSendQuoteTemplate());
        } else if (finishAfter) {
            finishWithAction(activity, Conversation.Action.SEND_QUOTE);
        } else {
            Intent intent = new Intent(activity, SendQuoteActivity.class);
            intent.putExtra("CONVERSATION_MODEL", conversation);
            intent.putExtra("MESSAGE_BODY", conversation.getSendQuoteTemplate());
            activity.startActivityWithSlideInForResult(intent, Constants.ActivityAction.SEND_QUOTE.key());
        }
    }

    public static void startDeclineAction(@NonNull BaseActivity activity, @Nullable Conversation conversation, boolean finishAfter) {
        if (conversation == null) {
            return;
        }
        if (finishAfter) {
            finishWithAction(activity, Conversation.Action.DECLINE_INQUIRY);
        } else {
            Intent intent = new Intent(activity, DeclineActivity.class);
            intent.putExtra("CONVERSATION_MODEL", conversation);
            activity.startActivityWithSlideInForResult(intent, Constants.ActivityAction.DECLINE.key());
        }
    }

    public static void startAcceptBookingAction(@NonNull BaseActivity activity, @Nullable Conversation conversation, boolean finishAfter) {
        if (conversation == null) {
            return;
        }
        if (finishAfter) {
            finishWithAction(activity, Conversation.Action.ACCEPT_BOOKING_REQUEST);
        } else {
            Intent intent = new Intent(activity, AcceptBookingActivity.class);
            intent.putExtra("CONVERSATION_MODEL", conversation);
            intent.putExtra("MESSAGE_BODY", conversation.getAcceptBookingRequestTemplate());
            activity.startActivityWithSlideInForResult(intent, Constants.ActivityAction.ACCEPT_BOOKING.key());
        }
    }

    /**
     * Opens the rates page of the conversation's property on the web.
     */
    public static void startSetRates(@NonNull BaseActivity activity, @Nullable Conversation conversation, boolean finishAfter, String domain) {
        if (conversation == null) {
            return;
        }
        if (finishAfter) {
            finishWithAction(activity, Conversation.Action.SET_RATES);
        } else {
            startWeb(activity, "https://" + domain + "/listings/rates/" + conversation.getPropertyId(),
                    activity.getTranslation(Translation.SET_RATES_ACTION), Constants.ActivityAction.SET_RATES.key());
        }
    }

    /**
     * Opens the conversation's web page, where quotes and bookings are edited.
     */
    public static void startWebviewAction(@NonNull BaseActivity activity, @Nullable Conversation conversation, boolean finishAfter, String domain) {
        if (conversation == null) {
            return;
        }
        if (finishAfter) {
            finishWithAction(activity, Conversation.Action.EDIT_QUOTE);
        } else {
            // Like set rates, the edit happens on the server, so the return reloads the
            // conversation (SET_RATES).
            startWeb(activity, "https://" + domain + ConversationActivity.Companion.getWebPath(conversation.getConversationId()),
                    activity.getTranslation(Translation.EDIT_QUOTE_ACTION), Constants.ActivityAction.SET_RATES.key());
        }
    }

    /**
     * False when the text holds what may not be sent (an e-mail address or a link).
     */
    public static boolean isValidMessage(String message) {
        return message == null || !DISALLOWED_TEXT.matcher(message).find();
    }

    /**
     * "These n nights are available/unavailable" for the conversation's dates.
     */
    public static String getDaysText(@NonNull Conversation conversation, @NonNull Localizer localizer) {
        long nights = Math.max(0, (conversation.getDepartureDate() - conversation.getArrivalDate()) / SECONDS_PER_DAY);
        boolean unavailable = conversation.getStatus() == Conversation.Status.DATES_UNAVAILABLE || conversation.datesUnavailable();
        return localizer.localize(unavailable ? Translation.CONVERSATION_DETAIL_NIGHTS_UNAVAILABLE
                : Translation.CONVERSATION_DETAIL_NIGHTS_AVAILABLE, nights);
    }

    public static void setTrackingContext(@NonNull TrackedActivity tracked, @NonNull Conversation conversation) {
        TrackingExtensionsKt.setTrackingContext(conversation, tracked);
    }

    private static void finishWithAction(BaseActivity activity, Conversation.Action action) {
        Intent data = new Intent();
        data.putExtra("ACTION_TYPE", action);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    private static void startWeb(BaseActivity activity, String url, String title, int requestCode) {
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("WEBVIEW_PATH", url);
        intent.putExtra("NAV_TITLE", title);
        intent.putExtra("NAV_POSITION", NavigationTab.INBOX.getPosition());
        intent.putExtra("NAV_HIDE", true);
        intent.putExtra("TOOLBAR_STYLE", Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE);
        activity.startActivityWithSlideInForResult(intent, requestCode);
    }
}
