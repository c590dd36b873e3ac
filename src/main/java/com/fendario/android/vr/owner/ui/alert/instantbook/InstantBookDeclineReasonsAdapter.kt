package com.fendario.android.vr.owner.ui.alert.instantbook

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.alerts.InstantBookDeclineReason

/**
 * Lists the decline reasons of the tell-us-why screen. A tapped reason is sent as the decline
 * reason, except the written-feedback reason, which opens the feedback screen instead.
 */
class InstantBookDeclineReasonsAdapter(private val fragment: InstantBookTellUsWhyFragment) :
        RecyclerView.Adapter<InstantBookDeclineReasonsAdapter.ViewHolder>() {

    private val reasons: MutableList<InstantBookDeclineReason> = ArrayList()

    fun update(newReasons: List<InstantBookDeclineReason>) {
        reasons.clear()
        reasons.addAll(newReasons)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_instant_book_decline_reason, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = reasons.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val reason = reasons[position]
        holder.label.text = reason.label
        holder.itemView.setOnClickListener {
            if (reason.value == USER_FEEDBACK_REASON) {
                fragment.callBack.startFragment(InstantBookFragments.USER_FEEDBACK, true)
            } else {
                fragment.callBack.sendOptOutRequest(reason.value, null, true)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.decline_reason_label)
    }

    companion object {
        /**
         * The reason the feedback screen sends with the written text.
         */
        const val USER_FEEDBACK_REASON = 7
    }
}
