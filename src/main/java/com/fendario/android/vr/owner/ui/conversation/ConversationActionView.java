/*
 * Describes one action button on a conversation screen: the action it stands for, its localized
 * label, and the click handler that starts the matching flow. Instances come only from the nested
 * Factory. Its fromAction method first asks the conversation whether the action is allowed, then
 * dispatches on the action to one of five builders. Each builder writes the private fields
 * directly and wraps the activity, conversation and finishAfter flag in a click listener that
 * calls a ConversationUtil start method. Labels are looked up when the view is built, while the
 * domain passed to some handlers is read from VRContext only on click.
 */
package com.fendario.android.vr.owner.ui.conversation;

import android.view.View;

import com.fendario.android.vr.owner.dto.conversation.Conversation;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.localization.Translation;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.ui.base.BaseActivity;

public class ConversationActionView {

    /**
     * Holds the specific action even when several actions share a builder, so the two decline
     * actions stay distinguishable although they share a label and a handler.
     */
    private Conversation.Action action;
    private String buttonText;
    private View.OnClickListener handler;

    /**
     * Private so that only the nested Factory, which writes the fields directly, can create
     * instances; outside code can only read them through the getters.
     */
    private ConversationActionView() {
    }

    public Conversation.Action getAction() {
        return action;
    }

    public String getButtonText() {
        return buttonText;
    }

    public View.OnClickListener getHandler() {
        return handler;
    }

    /**
     * Keeps the localizer for button labels and the VRContext for the domain that some handlers
     * pass on; both come in through the constructor and never change.
     */
    public static class Factory {
        private final Localizer localizer;
        private final VRContext vrContext;

        public Factory(Localizer localizer, VRContext vrContext) {
            this.localizer = localizer;
            this.vrContext = vrContext;
        }

        /**
         * Returns null in two cases: the conversation disallows the action, or the action has no
         * case below, so callers must check the result before using it. Example: an allowed
         * CLAIM_DAMAGE_DEPOSIT goes to editAction and gets the CLAIM_DEPOSIT_ACTION label; a click
         * then calls startWebviewAction with the same activity, conversation and finishAfter plus
         * the current domain.
         */
        public ConversationActionView fromAction(Conversation conversation,
                                                 Conversation.Action action,
                                                 BaseActivity activity,
                                                 boolean finishAfter) {
            // Checked before the switch, so a disallowed action never reaches a builder even when
            // it has a case there.
            if (!conversation.isActionAllowed(action)) {
                return null;
            }
            switch (action) {
                case SEND_QUOTE:
                    return sendQuoteAction(activity, conversation, finishAfter);
                case EDIT_QUOTE:
                // These four fall through to one builder and differ only in the label chosen
                // there.
                case EDIT_BOOKING_REQUEST:
                case EDIT_BOOKING:
                case CLAIM_DAMAGE_DEPOSIT:
                    return editAction(action, activity, conversation, finishAfter);
                case DECLINE_BOOKING_REQUEST:
                case DECLINE_INQUIRY:
                    return declineAction(action, activity, conversation, finishAfter);
                case ACCEPT_BOOKING_REQUEST:
                    return acceptBookingRequestAction(activity, conversation, finishAfter);
                case SET_RATES:
                    return setRatesAction(activity, conversation, finishAfter);
                // Any other action gets no button, even when the conversation allows it.
                default:
                    return null;
            }
        }

        private ConversationActionView setRatesAction(final BaseActivity activity,
                                                      final Conversation conversation,
                                                      final boolean finishAfter) {
            ConversationActionView actionView = new ConversationActionView();
            actionView.action = Conversation.Action.SET_RATES;
            actionView.buttonText = localizer.localize(Translation.SET_RATES_ACTION);
            actionView.handler = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getDomain() is evaluated on click rather than when the view is built, so a
                    // domain change in between is picked up.
                    ConversationUtil.startSetRates(activity, conversation, finishAfter, vrContext.getDomain());
                }
            };
            return actionView;
        }

        private ConversationActionView sendQuoteAction(final BaseActivity activity,
                                                       final Conversation conversation,
                                                       final boolean finishAfter) {
            ConversationActionView actionView = new ConversationActionView();
            actionView.action = Conversation.Action.SEND_QUOTE;
            actionView.buttonText = localizer.localize(Translation.SEND_QUOTE_ACTION);
            actionView.handler = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConversationUtil.startSendQuote(activity, conversation, finishAfter);
                }
            };
            return actionView;
        }

        private ConversationActionView editAction(Conversation.Action action,
                                                  final BaseActivity activity,
                                                  final Conversation conversation,
                                                  final boolean finishAfter) {
            ConversationActionView actionView = new ConversationActionView();
            actionView.action = action;
            // EDIT_QUOTE is never tested by name; it is the only action from fromAction that
            // reaches the final else, where it gets the edit-quote label.
            if (action == Conversation.Action.EDIT_BOOKING_REQUEST) {
                actionView.buttonText = localizer.localize(Translation.EDIT_BOOKING_REQUEST_ACTION);
            } else if (action == Conversation.Action.EDIT_BOOKING) {
                actionView.buttonText = localizer.localize(Translation.EDIT_BOOKING_ACTION);
            } else if (action == Conversation.Action.CLAIM_DAMAGE_DEPOSIT) {
                actionView.buttonText = localizer.localize(Translation.CLAIM_DEPOSIT_ACTION);
            } else {
                actionView.buttonText = localizer.localize(Translation.EDIT_QUOTE_ACTION);
            }
            actionView.handler = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is not passed on, so all four edit-family buttons call the same
                    // method with the same kind of arguments and differ only in their label.
                    ConversationUtil.startWebviewAction(activity, conversation, finishAfter, vrContext.getDomain());
                }
            };
            return actionView;
        }

        private ConversationActionView acceptBookingRequestAction(final BaseActivity activity,
                                                                  final Conversation conversation,
                                                                  final boolean finishAfter) {
            ConversationActionView actionView = new ConversationActionView();
            actionView.action = Conversation.Action.ACCEPT_BOOKING_REQUEST;
            actionView.buttonText = localizer.localize(Translation.ACCEPT_ACTION);
            actionView.handler = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConversationUtil.startAcceptBookingAction(activity, conversation, finishAfter);
                }
            };
            return actionView;
        }

        private ConversationActionView declineAction(Conversation.Action action,
                                                     final BaseActivity activity,
                                                     final Conversation conversation,
                                                     final boolean finishAfter) {
            ConversationActionView actionView = new ConversationActionView();
            actionView.action = action;
            // Both decline actions share this label and this handler; only the stored action field
            // tells them apart.
            actionView.buttonText = localizer.localize(Translation.DECLINE_ACTION);
            actionView.handler = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConversationUtil.startDeclineAction(activity, conversation, finishAfter);
                }
            };
            return actionView;
        }
    }
}
