/*
 * Binds inbox conversation summaries to RecyclerView rows: name with message count, booking dates
 * with amount, a colored status line, unread and replied markers, a last-activity timestamp and,
 * for expiring conversations, a live countdown. One adapter-wide CountDownTimer runs on a detached
 * copy holding the latest expiry. Each row's own timer starts from an offset measured against that
 * shared timer, so every row counts from the same elapsed time. Construction and updateMessages
 * rebuild the shared timer, onViewRecycled cancels row timers, and clearGlobalTimer stops the
 * shared one. A tap opens a native conversation screen or a web view, chosen by a feature flag.
 */
package com.fendario.android.vr.owner.ui.inbox;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendario.android.vr.owner.Constants;
import com.fendario.android.vr.owner.R;
import com.fendario.android.vr.owner.dto.Inbox;
import com.fendario.android.vr.owner.dto.tracking.TrackingContext;
import com.fendario.android.vr.owner.localization.Localizer;
import com.fendario.android.vr.owner.localization.Translation;
import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.system.tracking.views.TrackedViewHelper;
import com.fendario.android.vr.owner.ui.base.BaseActivity;
import com.fendario.android.vr.owner.ui.conversation.model.ConversationIntentData;
import com.fendario.android.vr.owner.ui.main.NavigationTab;
import com.fendario.android.vr.owner.ui.web.WebviewActivity;
import com.fendario.android.vr.owner.utils.ActivityTransitionsKt;
import com.fendario.android.vr.owner.utils.CalendarHelper;
import com.fendario.android.vr.owner.utils.DateTimeFormat;
import com.fendario.android.vr.owner.utils.Feature;
import com.fendario.android.vr.owner.utils.FeatureManager;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class InboxMessagesAdapter extends RecyclerView.Adapter<InboxMessagesAdapter.MessageHolder> {

	/**
	 * Replaced whole by updateMessages; the adapter indexes it directly for binding and counting.
	 */
	private List<Inbox.Summary> messages;
	private final BaseActivity baseActivity;
	private final Localizer localizer;
	private final VRContext vrAppContext;
	private final FeatureManager featureManager;

	/**
	 * Shared UTC calendar that formatTimeStamp mutates on every bind.
	 */
	private final Calendar calendar = CalendarHelper.getUtcCalendar();
	/**
	 * Captured once at construction, so rows are compared with the year the adapter was built in,
	 * in UTC.
	 */
	private int thisYear = calendar.get(Calendar.YEAR);

	/**
	 * Server "now" used for relative timestamps; only the constructor sets it, so updateMessages
	 * keeps the old reference time.
	 */
	private long serverTimeMS;

	/**
	 * A detached summary carrying only the largest expiry, so the shared timer writes its
	 * remaining time into a copy, not into any list item.
	 */
	private Inbox.Summary globalCountDownMessage;
	private CountDownTimer globalCountDownTimer;

	public InboxMessagesAdapter(
			final Inbox inbox,
			BaseActivity baseActivity,
			Localizer localizer,
			VRContext vrAppContext,
			FeatureManager featureManager) {
		this.messages = inbox.getSummaries();
		this.baseActivity = baseActivity;
		this.localizer = localizer;
		this.vrAppContext = vrAppContext;
		this.featureManager = featureManager;
		// Server time arrives in seconds and is already a long before scaling to milliseconds.
		// For example, 1,500,000,000 s becomes 1,500,000,000,000 ms, which is beyond int range.
		this.serverTimeMS = inbox.getServerTime() * 1000L;

		assignGlobalCountDownObjects();
	}

	public void updateMessages(final List<Inbox.Summary> summaries) {
		this.messages = summaries;
		assignGlobalCountDownObjects();
	}

	public void clearGlobalTimer() {
		if (globalCountDownTimer != null) {
			globalCountDownTimer.cancel();
			globalCountDownTimer = null;
		}
	}

	/**
	 * Example: expiries of 120, 300, null and 0 seconds pick 300; null and non-positive values
	 * never qualify, and with none qualifying no shared timer is started.
	 */
	private void assignGlobalCountDownObjects() {
		//Find Global Countdown Object with the highest 'expires' value
		//pass that into the assignTickerManager Method
		globalCountDownMessage = null;
		// Cancelling first keeps a rebuild from leaving two shared timers running.
		clearGlobalTimer();

		for (final Inbox.Summary summary : messages) {

			if (summary.getExpires() != null && summary.getExpires() > 0) {
				if (globalCountDownMessage == null
						|| summary.getExpires() > globalCountDownMessage.getExpires()) {

					// Summary is an inner class of Inbox, so a throwaway Inbox serves as its outer
					// instance.
					globalCountDownMessage = new Inbox().new Summary();
					globalCountDownMessage.setExpires(summary.getExpires());
				}
			}
		}

		if (globalCountDownMessage != null) {
			globalCountDownTimer =  assignTickerManager(globalCountDownMessage);
		}
	}

	@Override
	public void onViewRecycled(MessageHolder messageHolder) {
		// Stops the row's countdown so it cannot keep writing into a view that is being reused for
		// another message.
		messageHolder.clearCountDownTimer();
		super.onViewRecycled(messageHolder);
	}

	@NonNull
	@Override
	public MessageHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_inbox_message, parent, false);
		return new MessageHolder(v);
	}

	@Override
	public void onBindViewHolder(@NonNull final MessageHolder holder, final int position) {
		final Inbox.Summary message = messages.get(position);
		String firstName = message.getFirstName();
		// A count of 3 for "Anna" shows "Anna (3)"; a count of 1 or less shows the name alone.
		String name = message.getMessageCount() > 1 ? firstName + " (" + message.getMessageCount() + ")" : firstName;
		holder.userView.setText(name);
		holder.layout.setContentDescription("Conversation_" + message.getConversationId().toString());
		holder.datesView.setText(localizer.formatDateWithAmount(
				message.getBookingStart(),
				message.getBookingEnd(),
				message.getAmount(),
				message.getCurrency(),
				true)
		);
		formatConversationView(holder.conversationView, message);
		// The emptiness check keeps substring from failing on an empty or null name.
		if (!TextUtils.isEmpty(message.getFirstName())) {
			holder.letterBoxView.setText(message.getFirstName().substring(0,1));
		}

		// Unread rows are bolded and get a marker; INVISIBLE keeps its space, while the reply
		// marker uses GONE and collapses.
		if (message.getUnread()) {
			highlightConveration(holder);
			holder.unreadView.setVisibility(View.VISIBLE);
		} else {
			unHighlightConversation(holder);
			holder.unreadView.setVisibility(View.INVISIBLE);
		}
		if (message.getReplied()) {
			holder.replyView.setVisibility(View.VISIBLE);
		} else {
			holder.replyView.setVisibility(View.GONE);
		}

		// Hidden first so a recycled view starts without a ticker; the branch below decides
		// whether to show it.
		holder.tickerView.setVisibility(View.GONE);
		if ((message.getExpires() != null) && (message.getExpires() > 0)) {

			assignTickerDisplay(holder, message, globalCountDownMessage);

			holder.tickerView.setVisibility(View.VISIBLE);
		} else {
			// Cancels any timer left from this view's previous message so it cannot overwrite the
			// reset text.
			holder.clearCountDownTimer();
			holder.tickerViewText.setText("0:0:00");
			holder.tickerView.setVisibility(View.GONE);
		}

		formatTimeStampCountDown(holder, message);

		TrackedViewHelper.INSTANCE.setTrackingContextOverride(
				holder.layout,
				new TrackingContext(
					null,
					message.getConversationId(),
					message.getStatus().getInterestType()
				)
		);

		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The feature flag picks between an in-app conversation screen and the web page
				// for the same conversation.
				if (featureManager.isEnabled(Feature.FEATURE_NATIVE_CONVERSATION)) {
					final Intent intent = new ConversationIntentData.Builder()
							.renterName(message.getFirstName())
							.conversationId(message.getConversationId())
							.state(message.getStatus())
							.statusDescription(message.getStatusDescription())
							.buildIntent(holder.layout.getContext());
					ActivityTransitionsKt.startActivityWithSlideIn(holder.layout.getContext(), intent);
				} else {
					Intent intent = new Intent(holder.itemView.getContext(), WebviewActivity.class);
					// The web URL is the context's domain followed by the conversation's link
					// path.
					intent.putExtra("WEBVIEW_PATH", "https://" + vrAppContext.getDomain() + message.getConversationLink());
					intent.putExtra("NAV_TITLE", localizer.localize(Translation.CONVERSATION_TITLE_GENERIC, new Object[0]));
					intent.putExtra("NAV_POSITION", NavigationTab.INBOX.getPosition());
					intent.putExtra("NAV_HIDE", true);
					intent.putExtra("TOOLBAR_STYLE", Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE);

					ActivityTransitionsKt.startActivityWithSlideIn(holder.layout.getContext(), intent);
				}
			}
		});
	}

	private void formatTimeStampCountDown(MessageHolder holder, Inbox.Summary message) {
		// A countdown in seconds within (0, 172800], up to 48 hours, is shown as relative text;
		// otherwise a positive last-activity time in epoch seconds is shown as a date; otherwise
		// the field is hidden.
		if ((message.getLastActivityCountdown() > 0)
				&& (message.getLastActivityCountdown() < 172801)) {
			holder.timeStampView.setVisibility(View.VISIBLE);
			holder.timeStampView.setText(timeStampAgo(message.getLastActivityCountdown()));

		} else if ((message.getLastActivity() != null) && (message.getLastActivity() > 0)) {
			holder.timeStampView.setVisibility(View.VISIBLE);
			final String lastActivityText = formatTimeStamp(message.getLastActivity());
			holder.timeStampView.setText(lastActivityText);

		} else {
			holder.timeStampView.setVisibility(View.GONE);
		}
	}

	private String formatTimeStamp(long timestamp) {
		// Seconds become milliseconds for the calendar; a timestamp in the same UTC year drops the
		// year from the date.
		calendar.setTimeInMillis(timestamp * 1000L);
		int year = calendar.get(Calendar.YEAR);
		if (year == thisYear) {
			return localizer.formatUTC(timestamp, DateTimeFormat.DATE_NO_YEAR);
		} else {
			return localizer.formatUTC(timestamp, DateTimeFormat.DEFAULT_DATE);
		}
	}

	private String timeStampAgo(int countdownSeconds) {
		// Both arguments are in seconds: a server time of 1,000 s and a countdown of 3,600 pass
		// 1,000 and 4,600.
		long expiryTime = (serverTimeMS / 1000L) + countdownSeconds;
		return localizer.relativeTimeAgo((serverTimeMS / 1000L), expiryTime);
	}

	@Override
	public int getItemCount() {
		return messages.size();
	}

	private void highlightConveration(MessageHolder messageHolder) {
		messageHolder.userView.setTypeface(Typeface.DEFAULT_BOLD);
		messageHolder.datesView.setTypeface(Typeface.DEFAULT_BOLD);
		messageHolder.timeStampView.setTypeface(Typeface.DEFAULT_BOLD);
		messageHolder.letterBoxView.setTypeface(Typeface.DEFAULT_BOLD);
	}

	private void unHighlightConversation(MessageHolder messageHolder) {
		messageHolder.userView.setTypeface(Typeface.DEFAULT);
		messageHolder.datesView.setTypeface(Typeface.DEFAULT);
		messageHolder.timeStampView.setTypeface(Typeface.DEFAULT);
		messageHolder.letterBoxView.setTypeface(Typeface.DEFAULT);
	}

	private void formatConversationView(TextView view, Inbox.Summary summary) {
		Spannable sp;
		if (!TextUtils.isEmpty(summary.getRentalUnitName())) {
			// Builds "status • unit name" when a unit name exists, else the status alone.
			sp = new SpannableString(summary.getStatusDescription() + " " + "\u2022" + " " + summary.getRentalUnitName());
		} else {
			sp = new SpannableString(summary.getStatusDescription());
		}

		// States other than the three matched below keep this info color.
		int textColor = R.color.status_info;

		// Locale.ROOT keeps the upper-casing independent of the device language, so the case
		// labels still match.
		switch (summary.getState().toUpperCase(Locale.ROOT)) {
			case "INFO":
				textColor = R.color.status_info;
				break;
			case "CONFIRMED":
				textColor = R.color.cal_picker_selected;
				break;
			case "ACTIVE":
				textColor = R.color.status_urgent;
				break;
		}

		// For "Confirmed • Beach House", the state color covers indices 0 to 9, and the info color
		// runs from 10, past the space, to the end.
		int endIndex = summary.getStatusDescription().length();
		sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(baseActivity, textColor)), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (sp.length() > endIndex) {
			sp.setSpan(
				new ForegroundColorSpan(ContextCompat.getColor(baseActivity, R.color.status_info)),
				endIndex + 1,
				sp.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		view.setText(sp);
	}

	private CountDownTimer assignTickerManager(final Inbox.Summary summary) {
		//Make remaining time = to the expires from when it was created
		summary.setRemainingTime(summary.getExpires());

		// Counts down from the expiry in seconds, writing remaining whole seconds into the copy
		// each tick; onFinish sets -1 to mark it expired.
		CountDownTimer ctr = new CountDownTimer(summary.getRemainingTime() * 1000L, 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				summary.setRemainingTime(millisUntilFinished / 1000L);
			}

			@Override
			public void onFinish() {
				//Passed Object has expired
				summary.setRemainingTime(-1);
			}
		}.start();
		return ctr;
	}

	private String getRemainingTime(long secs) {
		return DateUtils.formatElapsedTime(secs);
	}

  private void assignTickerDisplay(
      final MessageHolder holder, final Inbox.Summary displayMessage, Inbox.Summary globalMessage) {

    //Display Object's remaining seconds expires - (globalExpires - remainingGlobalTime)
    displayMessage.setRemainingTime((displayMessage.getExpires()) -
        (globalMessage.getExpires() - globalMessage.getRemainingTime()));


    // Expired rows show zero elapsed time and run no timer.
    if (displayMessage.getRemainingTime() < 1) {
      holder.clearCountDownTimer();
      holder.tickerViewText.setText(getRemainingTime(0));

    } else {
      // An existing timer is cancelled and replaced; only a holder without one gets its text set
      // at once, otherwise the new timer's ticks update it.
      if (holder.timer != null) {
        holder.timer.cancel();
        holder.timer = null;
      } else {
        holder.tickerViewText.setText(getRemainingTime(displayMessage.getRemainingTime()));
      }

      holder.timer = new CountDownTimer(displayMessage.getRemainingTime() * 1000L, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
          // Writes the remaining seconds back into the bound list item as the timer runs.
          displayMessage.setRemainingTime(millisUntilFinished / 1000L);
          String formattedTime = getRemainingTime(displayMessage.getRemainingTime());
          holder.tickerViewText.setText(formattedTime);
        }

        @Override
        public void onFinish() {
          holder.tickerViewText.setText(getRemainingTime(0));
        }
      }.start();
    }
  }

	/**
	 * Caches the row's view lookups and owns at most one countdown timer, which the adapter
	 * cancels on recycle and rebind.
	 */
	static class MessageHolder extends RecyclerView.ViewHolder {
		private final RelativeLayout layout;
		private final TextView userView;
		private final TextView datesView;
		private final TextView conversationView;
		private final TextView letterBoxView;
		private final View unreadView;
		private final View replyView;
		private final View tickerView;
		private final TextView tickerViewText;
		private final TextView timeStampView;
		private CountDownTimer timer;

		MessageHolder(View v) {
			super(v);
			// The row layout's root must be a RelativeLayout or this cast fails.
			layout = (RelativeLayout) v;
			userView = v.findViewById(R.id.inbox_message_name);
			datesView = v.findViewById(R.id.inbox_message_dates);
			conversationView = v.findViewById(R.id.inbox_message_conversation);
			conversationView.setTextColor(Color.BLUE);
			letterBoxView = v.findViewById(R.id.inbox_avatar_letterBox);
			unreadView = v.findViewById(R.id.inbox_unread_layout);
			replyView = v.findViewById(R.id.inbox_reply_view);
			tickerView = v.findViewById(R.id.inbox_message_ticker);
			tickerViewText = v.findViewById(R.id.inbox_message_ticker_text);
			timeStampView = v.findViewById(R.id.inbox_message_timestamp);
		}

		/**
		 * Safe to call repeatedly; the null check makes later calls do nothing.
		 */
		void clearCountDownTimer() {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}
}
