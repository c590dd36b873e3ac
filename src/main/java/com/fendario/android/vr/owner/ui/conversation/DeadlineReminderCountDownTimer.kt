/*
 * Counts down a deadline and writes the remaining time into the activity's reminder text. Each
 * tick shows whole seconds left. On finish it shows zero and asks the activity to reload the
 * conversation data.
 */
package com.fendario.android.vr.owner.ui.conversation

import android.os.CountDownTimer
import android.widget.TextView
import com.fendario.android.vr.owner.R

class DeadlineReminderCountDownTimer(millisInFuture: Long, countDownInterval: Long, val activity: ConversationActivity, val remainingTimeInMillis: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // Integer division drops the fraction, so 5999 ms shows as 5 seconds.
        activity.findViewById<TextView>(R.id.send_tip_deadline_reminder).text = activity.getTipModalTickerText(millisUntilFinished / 1000)
    }

    override fun onFinish() {
        activity.findViewById<TextView>(R.id.send_tip_deadline_reminder).text = activity.getTipModalTickerText(0L)
        activity.requestConversationData()
    }
}
