/*
 * Binds recorded HTTP exchanges to rows that show the URL, status code and response time, and
 * starts DebugHttpLogDetailsActivity for the tapped one. Rows come from a reversed copy taken at
 * construction, so a list [a, b, c] shows c at position 0, then b, then a.
 */
package com.fendario.android.vr.owner.ui.debug

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.system.application.ExtraKey

class DebugHttpLogsViewAdapter(data: MutableList<HttpLogDetail>) :
    RecyclerView.Adapter<DebugHttpLogsViewAdapter.ViewHolder>() {

    // A reversed copy shows the newest first and leaves the caller's list in its order.
    private val data = data.reversed()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(com.fendario.android.vr.owner.R.layout.debug_http_log_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = data.size


    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val url: TextView = view.findViewById(com.fendario.android.vr.owner.R.id.debug_http_log_item_url)
        val responseCode: TextView = view.findViewById(com.fendario.android.vr.owner.R.id.debug_http_log_item_status_code)
        val time: TextView = view.findViewById(com.fendario.android.vr.owner.R.id.debug_http_log_item_time)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val logDetail = data[position]

        with(holder) {
            url.text = logDetail.url
            // A code of 200 shows as HTTP: 200.
            responseCode.text = "HTTP: ${logDetail.responseCode}"
            time.text = logDetail.responseTime

            // The listener is set on every bind, so a recycled row opens the entry it now shows
            // and not an earlier one.
            view.setOnClickListener {
                val intent = buildIntent(holder.view.context, logDetail)
                // Slides in from the right, and the detail screen's back press plays the mirrored
                // pair.
                val options: ActivityOptions = ActivityOptions.makeCustomAnimation(view.context, R.anim.slide_in_right, R.anim.slide_out_left)
                holder.view.context.startActivity(intent, options.toBundle())
            }
        }
    }

    companion object {
        /**
         * Puts the entry under ExtraKey.HTTP_REQUEST_RESPONSE.name, the key
         * DebugHttpLogDetailsActivity reads back with getSerializableExtra; a different key would
         * leave that screen unfilled.
         */
        fun buildIntent(context: Context, logDetail: HttpLogDetail): Intent {
            val intent = Intent(context, DebugHttpLogDetailsActivity::class.java).apply {
                putExtra(ExtraKey.HTTP_REQUEST_RESPONSE.name, logDetail)
            }
            return intent
        }
    }
}
