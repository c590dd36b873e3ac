/*
 * Drives one send-quote round over the current screen: show builds a fresh bottom sheet from the
 * conversation and a starting message, the owner may replace the message in EditTextActivity, and
 * Send posts it through VRSClient. The host screen must forward its activity results to
 * onActivityResult and its back presses to shouldInterceptBackButton and onBackPressed, or edits
 * and back handling do not reach the sheet. The messageSending flag is shared by sending, editing
 * and cancelling: while a request is out, a second send is dropped, the editor does not open and
 * onBackPressed leaves the sheet up. QuoteResponseHandler brings the answer back to onQuoteSent or
 * onQuoteFailed.
 */
package com.fendario.android.vr.owner.ui.conversation.action;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.client.VRSClient;
import com.fendario.android.vr.owner.dto.conversation.Conversation;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.localization.Translation;
import com.fendario.android.vr.owner.system.network.ActivityResponseHandler;
import com.fendario.android.vr.owner.ui.base.BaseActivity;
import com.fendario.android.vr.owner.ui.conversation.decline.EditTextActivity;
import com.fendario.android.vr.owner.utils.ActivityRequestCode;
import com.fendario.android.vr.owner.utils.CalendarHelper;
import com.fendario.android.vr.owner.utils.tracking.Tracker;

/**
 * Shows the send-quote form as a bottom sheet over the current screen (Feature
 * SEND_QUOTE_BOTTOM_SHEET) instead of opening SendQuoteActivity. The message can be edited in
 * EditTextActivity (request EDIT_MESSAGE); a sent quote is reported to the screen through
 * SendQuoteBottomSheetHelperListener.postSendQuoteSuccessCallback.
 *
 * @param <T> the screen that holds the helper
 */
public class SendQuoteBottomSheetHelper<T> {

    private final BaseActivity activity;
    private final Localizer localizer;
    private final VRSClient vrsClient;
    /**
     * Reports sending, editing and cancelling, each under one of the three tracking strings passed
     * here.
     */
    private final AbstractMessageResponseActivityTracking tracking;

    private BottomSheetDialog dialog;
    private Conversation conversation;
    private String responseMessage;
    /**
     * The message the sheet opened with, kept so trackAction can compare it with what is finally
     * sent.
     */
    private String originalMessage = "";
    private boolean messageSending;

    public SendQuoteBottomSheetHelper(BaseActivity activity, Localizer localizer, VRSClient vrsClient, Tracker tracker) {
        this.activity = activity;
        this.localizer = localizer;
        this.vrsClient = vrsClient;
        this.tracking = new AbstractMessageResponseActivityTracking(activity, tracker,
                R.string.tracking_action_send_quote_sheet,
                R.string.tracking_action_send_quote_sheet_edit,
                R.string.tracking_action_send_quote_sheet_cancel);
    }

    /**
     * Opens the sheet for the conversation, with message as the text to send.
     */
    public void show(Conversation conversation, String message) {
        // Each call resets the state and builds a new dialog, so a reopened sheet starts from the
        // given message, not from earlier edits.
        this.conversation = conversation;
        // A null message becomes empty, which leaves Send disabled until text comes back from the
        // editor.
        this.originalMessage = message != null ? message : "";
        this.messageSending = false;
        dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.send_quote_bottom_sheet);
        // Fires when the sheet is cancelled, for instance through onBackPressed; onQuoteSent
        // closes it with dismiss, which does not cancel, so a sent quote is not tracked as
        // cancelled.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                tracking.trackCancel();
            }
        });

        setText(R.id.send_quote_sheet_title, localizer.localize(Translation.SEND_QUOTE_TITLE, conversation.getRenterFirstName()));
        setText(R.id.send_quote_sheet_dates, localizer.formatArrivalAndDepartureRange(
                conversation.getArrivalDate(), conversation.getDepartureDate(), true));
        // Without an amount the earnings line keeps whatever the layout holds.
        if (conversation.getOwnerEarns() != null) {
            setText(R.id.send_quote_sheet_you_earn, localizer.localize(Translation.CONVERSATION_YOU_EARN_AMOUNT,
                    localizer.formatMoney(conversation.getCurrency()).format(conversation.getOwnerEarns())));
        }
        setText(R.id.send_quote_sheet_message_header, localizer.localize(Translation.CONVERSATION_MSG_TO_GUEST));
        setText(R.id.send_quote_sheet_edit, localizer.localize(Translation.GENERIC_EDIT));
        // Runs after the dialog exists, so it both fills the message text and sets whether Send is
        // enabled.
        setResponseMessage(originalMessage);

        View.OnClickListener edit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEditMessage();
            }
        };
        // The edit label and the message text both open the editor.
        dialog.findViewById(R.id.send_quote_sheet_edit).setOnClickListener(edit);
        dialog.findViewById(R.id.send_quote_sheet_message).setOnClickListener(edit);

        Button send = dialog.findViewById(R.id.send_quote_sheet_send);
        send.setText(localizer.localize(Translation.SEND_ACTION));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendQuote();
            }
        });
        setProgressVisible(false);
        dialog.show();
    }

    public boolean shouldInterceptBackButton() {
        // True only while a sheet is on screen; after a successful send the dialog is null, so the
        // host handles back itself.
        return dialog != null && dialog.isShowing();
    }

    public void onBackPressed() {
        // A quote being sent keeps the sheet open until the answer arrives.
        if (dialog != null && !messageSending) {
            // Cancelling, unlike dismissing, triggers the cancel tracking set up in show.
            dialog.cancel();
        }
    }

    /**
     * Takes the edited message back from EditTextActivity.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Other request codes and cancelled edits are ignored; an accepted edit replaces the
        // message and so re-enables or disables Send.
        if (resultCode == Activity.RESULT_OK && data != null
                && ActivityRequestCode.fromCode(requestCode) == ActivityRequestCode.EDIT_MESSAGE) {
            setResponseMessage(data.getStringExtra("MESSAGE_BODY"));
        }
    }

    /**
     * For a screen opened from the conversation: hands the sent quote back to it and closes.
     */
    public void onSuccessCallbackForChildConversationActivity(BaseActivity activity, Conversation conversation, Conversation.Message message) {
        // Works on the activity passed in, not the helper's own, returning the new message and
        // conversation with the SEND_QUOTE_BOTTOM_SHEET_DISPLAYED flag set.
        Intent data = new Intent();
        data.putExtra("SEND_QUOTE_BOTTOM_SHEET_DISPLAYED", true);
        data.putExtra("NEW_CONVERSATION_MESSAGE", message);
        data.putExtra("CONVERSATION_MODEL", conversation);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
        if (dialog != null) {
            setText(R.id.send_quote_sheet_message, responseMessage);
            Button send = dialog.findViewById(R.id.send_quote_sheet_send);
            if (send != null) {
                send.setEnabled(!TextUtils.isEmpty(responseMessage));
            }
        }
    }

    private void startEditMessage() {
        // The tap is tracked even while sending, when the editor is not opened.
        tracking.trackEdit();
        if (!messageSending) {
            Intent intent = new Intent(activity, EditTextActivity.class);
            intent.putExtra("MESSAGE_BODY", responseMessage);
            intent.putExtra("TRACKING_CATEGORY", activity.getTrackingCategory());
            activity.startActivityForResult(intent, ActivityRequestCode.EDIT_MESSAGE.getCode());
        }
    }

    private void sendQuote() {
        if (messageSending) {
            return;
        }
        // Empty text is refused with a toast, and nothing is tracked or sent.
        if (TextUtils.isEmpty(responseMessage)) {
            Toast.makeText(activity, localizer.localize(Translation.ERROR_MESSAGE_REQUIRED), Toast.LENGTH_LONG).show();
            return;
        }
        tracking.trackAction(originalMessage, responseMessage);
        // Set before the request so that a second tap, the editor and back are held off until the
        // answer clears it.
        messageSending = true;
        setProgressVisible(true);
        // Timestamps are epoch seconds, as the message list reads them.
        Conversation.Message message = new Conversation.Message(responseMessage,
                CalendarHelper.getUtcCalendar().getTimeInMillis() / 1000);
        // The local message goes to the handler so success can report it without reading the
        // server's answer; its time is cut to whole seconds, so 12,999 ms becomes 12.
        vrsClient.startSendQuote(conversation, responseMessage, new QuoteResponseHandler(activity, this, message));
    }

    private void onQuoteSent(Conversation.Message message) {
        // Progress is hidden before the dialog is dropped, since setProgressVisible does nothing
        // without one.
        messageSending = false;
        setProgressVisible(false);
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field ends back interception and makes later setResponseMessage calls
            // only store the text.
            dialog = null;
        }
        // The listener gets the locally built message, not the returned quote.
        if (activity instanceof SendQuoteBottomSheetHelperListener) {
            ((SendQuoteBottomSheetHelperListener) activity).postSendQuoteSuccessCallback(conversation, message);
        }
    }

    /**
     * The sheet stays open with the message, so the owner can edit and send again.
     */
    private void onQuoteFailed(Throwable t) {
        messageSending = false;
        setProgressVisible(false);
        String error = localizer.localize(Translation.ERROR_GENERIC);
        // A throwable whose message is exactly CIRCUMVENTION_FAILURE gets the specific error text;
        // any other failure, a null one included, gets the generic text.
        if (t != null && "CIRCUMVENTION_FAILURE".equals(t.getMessage())) {
            error = localizer.localize(Translation.ERROR_MESSAGE_CIRCUMVENTION);
        }
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
    }

    private void setProgressVisible(boolean visible) {
        if (dialog != null) {
            ProgressBar progress = dialog.findViewById(R.id.send_quote_sheet_progress);
            if (progress != null) {
                progress.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void setText(int id, CharSequence text) {
        // Expects dialog to be set: show calls this after creating one, and setResponseMessage
        // only behind its null check.
        TextView view = dialog.findViewById(id);
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Passes the VRSClient answer on to the helper; the returned Quote itself is not used.
     */
    private static class QuoteResponseHandler extends ActivityResponseHandler<BaseActivity, Conversation.Quote> {
        private final SendQuoteBottomSheetHelper<?> helper;
        private final Conversation.Message message;

        QuoteResponseHandler(BaseActivity activity, SendQuoteBottomSheetHelper<?> helper, Conversation.Message message) {
            super(activity);
            this.helper = helper;
            this.message = message;
        }

        @Override
        public void onSuccess(Conversation.Quote quote, BaseActivity activity) {
            helper.onQuoteSent(message);
        }

        @Override
        public void onFailure(Throwable error, BaseActivity activity) {
            helper.onQuoteFailed(error);
        }
    }
}
