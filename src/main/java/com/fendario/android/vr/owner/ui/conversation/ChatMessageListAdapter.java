/*
 * Feeds a RecyclerView with a conversation's chat messages plus, optionally, one extra educational
 * row at a fixed adapter position. Messages live in the items list, and educationalData, once set
 * by addEducational, holds that row's position and a snapshot of its text and colours. Every
 * position-based method (getItemCount, getItemViewType, onBindViewHolder, addItem) shifts by one
 * around that row. Older pages are prepended with addItemsToTop and new messages appended with
 * addItem, each notifying exactly the inserted range. The educational holder may run a
 * CountDownTimer that rewrites its title once a second, and onViewRecycled cancels it when the row
 * is recycled.
 */
package com.fendario.android.vr.owner.ui.conversation;

import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.dto.conversation.Conversation;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.localization.Translation;
import com.fendario.android.vr.owner.utils.StyleUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageListAdapter extends RecyclerView.Adapter {
    /**
     * Loaded messages in display order, oldest first; indexes here are message indexes, which
     * differ from adapter positions by one at and after the educational row.
     */
    private final List<Conversation.Message> items = new ArrayList<>();

    private RecyclerView chatListView;
    /**
     * Null until addEducational is called; while null the adapter shows only messages and no
     * position shifting applies.
     */
    private EducationalData educationalData;
    private Conversation conversation;
    private Localizer localizer;

    /**
     * Snapshot of a ConversationStateView taken when the educational row is added; only index
     * changes afterwards, when addItemsToTop moves it down past prepended messages.
     */
    private static class EducationalData {

        /**
         * Adapter position of the educational row, counted among all rows including itself.
         */
        int index;
        final String title;
        final String titleNote;
        final int textColor;
        final Translation tickerOverride;
        /**
         * Monotonic clock reading in milliseconds at creation; resetView subtracts the time
         * elapsed since then, so a later rebind continues the countdown rather than restarting it
         * from the full value.
         */
        final long systemClockAtCreation = SystemClock.elapsedRealtime();
        @Deprecated final String details = null;
        final String amountEarned;

        EducationalData(int index, final Conversation conversation, final ConversationStateView conversationState, final Localizer localizer) {
            String subhead = conversationState.getEducationMessageSubhead();
            this.index = index;
            title = conversationState.getEducationMessageHeader();
            // A leading space lets the note be appended directly to the title or ticker text; an
            // empty subhead yields an empty note and therefore a zero-length span.
            titleNote = TextUtils.isEmpty(subhead) ? "" : " " + subhead;
            textColor = conversationState.getEducationMessageColor();
            tickerOverride = conversationState.getEducationMessageTickerOverride();
            // Owner earnings formatted in the conversation's currency, passed as the second
            // argument when the ticker translation is filled in.
            amountEarned = localizer
                    .formatMoney(conversation.getCurrency())
                    .format(conversation.getOwnerEarns());
        }

        /**
         * The countdown form is used only when the state view supplied an override translation;
         * otherwise the static title is shown.
         */
        public boolean hasTicker() {
            return tickerOverride != null;
        }

    }

    public ChatMessageListAdapter(RecyclerView chatListView, Conversation conversation, Localizer localizer) {
        this.chatListView = chatListView;
        this.conversation = conversation;
        this.localizer = localizer;
    }

    /**
     * Compares the server's total count with the number loaded, so true means older pages remain
     * to be fetched.
     */
    public boolean conversationHasMoreMessages() {
        return conversation.getTotalMessageCount() > items.size();
    }

    /**
     * Prepends older messages in their given order. educationalData.index is shifted by their
     * count, so the educational row stays after the same message.
     */
    public void addItemsToTop(List<Conversation.Message> messages) {
        // The combined list is built in a temporary copy because items is final and has to be
        // refilled in place.
        List<Conversation.Message> temp = new ArrayList<>();
        temp.addAll(messages);
        temp.addAll(items);
        items.clear();
        items.addAll(temp);
        if (educationalData != null) educationalData.index += messages.size();
        // Only the prepended range is reported; because the educational index was already shifted
        // above, the rows below keep showing the same content.
        notifyItemRangeInserted(0, messages.size());
    }

    /**
     * A null item is ignored and nothing is notified.
     */
    public void addItem(final @Nullable Conversation.Message item, boolean scrollTo) {
        if (item != null) {
            items.add(item);
            int itemIndex = items.indexOf(item);

            // If the educational data positioned above the view index, bump up the notified index (otherwise it stays the same)
            if (educationalData != null && itemIndex >= educationalData.index) itemIndex++;

            // Example: with the educational row at position 1 and three messages after the add,
            // itemIndex 2 becomes adapter position 3.
            notifyItemInserted(itemIndex);
            if (scrollTo) {
                chatListView.scrollToPosition(itemIndex);
            }
        }

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only educational holders own a timer; cancelling it here stops a recycled holder from
        // continuing to rewrite its title every second.
        if (holder instanceof EducationalViewRecycler) {
            ((EducationalViewRecycler) holder).clearCountDownTimer();
        }
    }

    /**
     * Requires at least one loaded message; on an empty list items.get(0) throws
     * IndexOutOfBoundsException.
     */
    public long getFirstMessageId() {
        return items.get(0).getId();
    }

    /**
     * Replaces any previous educational data without calling a notify method, so the new row or
     * its new position appears only once the list is refreshed.
     */
    public void addEducational(int index, ConversationStateView educationalStateView) {
        educationalData = new EducationalData(index, conversation, educationalStateView, localizer);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // View type 0 builds a chat message holder; every other value, which here means 1 from
        // getItemViewType, builds the educational holder.
        switch (viewType) {
            case 0: {
                // Inflated with a null parent, so the layout's own root params are dropped;
                // ChatMessageViewRecycler sets full-width params in its constructor to make up for
                // this.
                View view = LayoutInflater.from(chatListView.getContext()).inflate(R.layout.chat_message_layout, null);
                return new ChatMessageViewRecycler(view, conversation, localizer);
            }
            default: {
                View view = LayoutInflater.from(chatListView.getContext()).inflate(R.layout.chat_educational_layout, null);
                // For the same reason, full-width, content-height params are set explicitly on the
                // educational row.
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new EducationalViewRecycler(view, conversation, localizer);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // There's an extra fake item if there's an educational message
        if (educationalData != null && position == educationalData.index) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Example: with the educational row at position 2, position 2 binds it, position 1 binds
        // items[1] and position 4 binds items[3].
        if (educationalData != null && position == educationalData.index) {
            final EducationalViewRecycler recycler = (EducationalViewRecycler) holder;
            recycler.resetView(educationalData);
        } else {
            // If this item comes after the educational item, subtract one (otherwise it's unchanged from original indexes)
            if (educationalData != null && position >= educationalData.index) position = position - 1;
            final Conversation.Message message = items.get(position);
            final ChatMessageViewRecycler recycler = (ChatMessageViewRecycler) holder;
            recycler.resetView(message);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row when educational data exists, so five messages give six rows.
        return items.size() + (educationalData != null ? 1 : 0);
    }


    /**
     * Holder for the educational row; the timer field keeps at most one running countdown for this
     * holder.
     */
    private static class EducationalViewRecycler extends RecyclerView.ViewHolder {

        Conversation conversation;
        View rootFrame;
        private CountDownTimer timer;
        private final Localizer localizer;

        EducationalViewRecycler(View view, Conversation conversation, Localizer localizer) {
            super(view);
            rootFrame = view;
            this.conversation = conversation;
            this.localizer = localizer;
        }

        void resetView(final EducationalData educationalData) {
            TextView educationalTitle = rootFrame.findViewById(R.id.educational_title);
            educationalTitle.setTextColor(educationalData.textColor);
            if (educationalData.hasTicker()) {
                // Example: quote acceptance minus server time is 3600 s and the row was created
                // 90,000 ms ago, so createToNow / 1000 is 90 and timeLeft is 3510 s, which
                // formatElapsedTime shows as "58:30".
                long createToNow = (SystemClock.elapsedRealtime() - educationalData.systemClockAtCreation);
                long timeLeft = conversation.getQuoteAcceptanceTime() - conversation.getServerTime() - (createToNow / 1000);
                educationalTitle.setText(getTickerText(educationalData, timeLeft));
                // The timer from an earlier bind of this holder is cancelled first; otherwise two
                // timers would keep overwriting the same TextView with different values.
                clearCountDownTimer();
                // Seconds are turned back into milliseconds with one-second ticks; each tick shows
                // the whole seconds remaining and onFinish shows zero, and a deadline already
                // passed makes the timer finish at once.
                timer = new CountDownTimer(timeLeft * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        educationalTitle.setText(getTickerText(educationalData, millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        educationalTitle.setText(getTickerText(educationalData, 0));
                    }
                }.start();
            } else {
                educationalTitle.setText(getTitleText(educationalData));
            }

            final TextView educationalDetails = rootFrame.findViewById(R.id.educational_details);
            educationalDetails.setText(educationalData.details);
        }

        private CharSequence getTickerText(EducationalData educationalData, long timeLeft) {
            // Colours the remaining time and the title note apart from the rest of the message.
            // This is only possible when the translation string contains a known placeholder marker.
            String countdownText = DateUtils.formatElapsedTime(timeLeft);

            // The template is localized without arguments first so the placeholder offset can be
            // measured in the unfilled text.
            String originalMessage = localizer.localize(educationalData.tickerOverride);

            // Either "%1$s" or "{0}" style is accepted; with neither, the plain title is returned
            // instead of a countdown.
            int placeholderIndex = originalMessage.indexOf("%1$s");
            if (placeholderIndex == -1) {
                placeholderIndex = originalMessage.indexOf("{0}");
            }
            int mediumColor = ContextCompat.getColor(rootFrame.getContext(), R.color.text_medium);
            int lowColor = ContextCompat.getColor(rootFrame.getContext(), R.color.text_low);

            if (placeholderIndex > -1) {
                String formatted = localizer.localize(educationalData.tickerOverride, countdownText, educationalData.amountEarned);
                // noteStart is where the filled translation ends and the note begins, and the
                // medium-colour span reuses the template offset, which lines up with the countdown
                // as long as it is the first placeholder in the text.
                int noteStart = formatted.length();
                SpannableString tickerText = new SpannableString(formatted + educationalData.titleNote);
                tickerText.setSpan(new ForegroundColorSpan(educationalData.textColor), 0, noteStart, 0);
                tickerText.setSpan(new ForegroundColorSpan(mediumColor), placeholderIndex, placeholderIndex + countdownText.length(), 0);
                tickerText.setSpan(new ForegroundColorSpan(lowColor), noteStart, noteStart + educationalData.titleNote.length(), 0);
                tickerText.setSpan(new StyleSpan(Typeface.BOLD), 0, noteStart, 0);
                return tickerText;
            } else {
                return getTitleText(educationalData);
            }
        }

        /**
         * Title in the state's colour and bold, then the note in low colour; for example title
         * "Reply" with note " now" gives a bold, coloured span over 0 to 5 and a low-colour span
         * over 5 to 9.
         */
        private SpannableString getTitleText(EducationalData educationalData) {
            SpannableString string = new SpannableString(educationalData.title + educationalData.titleNote);
            int index = educationalData.title.length();
            string.setSpan(new ForegroundColorSpan(educationalData.textColor), 0, index, 0);
            string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(rootFrame.getContext(), R.color.text_low)), index, index + educationalData.titleNote.length(), 0);
            string.setSpan(new StyleSpan(Typeface.BOLD), 0, index, 0);
            return string;
        }

        /**
         * A null timer is skipped and the field is cleared after cancelling, so repeated calls do
         * nothing further.
         */
        public void clearCountDownTimer() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Holder for one chat message; its views are looked up once in the constructor, and each bind
     * rewrites text, colours, gravity and visibility so a recycled holder keeps nothing from its
     * previous message.
     */
    private static class ChatMessageViewRecycler extends RecyclerView.ViewHolder {

        RelativeLayout rootFrame;
        TextView textView;
        TextView guestIcon;
        TextView timestampView;
        CardView cardView;
        TextView rejectionDialog;
        Conversation conversation;
        private final Localizer localizer;

        ChatMessageViewRecycler(View view, Conversation conversation, Localizer localizer) {
            super(view);
            rootFrame = (RelativeLayout) view;
            textView = view.findViewById(R.id.card_body);
            guestIcon = view.findViewById(R.id.guest_icon);
            timestampView = view.findViewById(R.id.card_timestamp);
            cardView = view.findViewById(R.id.card_view);
            rejectionDialog = view.findViewById(R.id.chat_message_rejection);
            this.localizer = localizer;
            // The rejection text never varies, so it is set once here rather than on every bind.
            rejectionDialog.setText(localizer.localize(Translation.ERROR_MESSAGE_SEND));
            this.conversation = conversation;
            rootFrame.setLayoutParams(new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        void resetView(Conversation.Message message) {
            textView.setText(message.getBody());

            long timestamp = message.getTimestamp();
            // A zero timestamp hides the time label, although its text is still set below.
            boolean shouldShowTimestamp = timestamp != 0;
            timestampView.setVisibility(shouldShowTimestamp ? View.VISIBLE : View.GONE);
            // The current time is passed in seconds, so message timestamps are expected in seconds
            // too.
            timestampView.setText(localizer.relativeTimeAgo(timestamp, System.currentTimeMillis() / 1000));

            boolean isFromOwner = message.isFromOwner();
            StyleUtil.setVisibility(guestIcon, !isFromOwner);

            int textColor;

            if (isFromOwner) { // From the owner
                textColor = ContextCompat.getColor(rootFrame.getContext(), R.color.majorModerate);
                cardView.setCardBackgroundColor(ContextCompat.getColor(rootFrame.getContext(), R.color.backgroundModerate));
                textView.setTextColor(textColor);
                timestampView.setTextColor(textColor);
                rootFrame.setGravity(Gravity.END);
            } else { // From the guest
                cardView.setCardBackgroundColor(ContextCompat.getColor(rootFrame.getContext(), R.color.mediumLow));
                textView.setTextColor(ContextCompat.getColor(rootFrame.getContext(), R.color.text_low));
                timestampView.setTextColor(ContextCompat.getColor(rootFrame.getContext(), R.color.mediumModerate));

                // The guest icon shows the first character of the renter's name; with no name it
                // is made INVISIBLE, which keeps its space so guest bubbles stay aligned.
                if (!TextUtils.isEmpty(conversation.getRenterDisplayName())) {
                    char firstCharacter = conversation.getRenterDisplayName().charAt(0);
                    guestIcon.setText(Character.toString(firstCharacter));
                } else {
                    guestIcon.setVisibility(View.INVISIBLE);
                }
                rootFrame.setGravity(Gravity.START);

            }


            // Blocked messages show the send-error text; all other messages hide it.
            StyleUtil.setVisibility(rejectionDialog, message.isBlocked());
        }
    }
}
