/*
 * Shows one recorded HTTP exchange passed in through the intent, with the URL on top and, below
 * it, either the request or the response text, switched by a spinner. Both texts come from the two
 * companion formatters. The copy and share menu actions use those formatters too, always with the
 * response side. logDetails is filled once in onCreate and read later by the spinner listener and
 * the menu handlers.
 */
package com.fendario.android.vr.owner.ui.debug

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.method.ScrollingMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import com.fendario.android.vr.owner.system.application.ExtraKey

class DebugHttpLogDetailsActivity : AppCompatActivity() {

    /**
     * Stays null when the intent carries no HttpLogDetail, and the formatters then print the text
     * null for each field.
     */
    private var logDetails: HttpLogDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.fendario.android.vr.owner.R.layout.debug_http_log_details)

        setSupportActionBar(findViewById(com.fendario.android.vr.owner.R.id.main_toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)

        (intent.getSerializableExtra(ExtraKey.HTTP_REQUEST_RESPONSE.name) as? HttpLogDetail)?.let {
            // The as? cast skips all view setup when the extra is missing or of another type,
            // which leaves the layout's own text.
            logDetails = it

            findViewById<TextView>(com.fendario.android.vr.owner.R.id.debug_http_log_details_url).text = logDetails?.url
            findViewById<TextView>(com.fendario.android.vr.owner.R.id.debug_http_log_details_details).apply {
                // Starts on the request text, matching the spinner's first position before its
                // listener fires.
                text = requestDetails(logDetails)
                // Lets the TextView scroll long headers and bodies inside itself.
                movementMethod = ScrollingMovementMethod()
            }

            findViewById<Spinner>(com.fendario.android.vr.owner.R.id.debug_http_log_details_spinner).apply {
                onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        // Every position other than 0 falls through to the response text.
                        this@DebugHttpLogDetailsActivity.findViewById<TextView>(com.fendario.android.vr.owner.R.id.debug_http_log_details_details).text = when (position) {
                            //Request position
                            0 -> requestDetails(logDetails)
                            else -> responseDetails(logDetails)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                        // With no selection, the view falls back to the request text.
                        this@DebugHttpLogDetailsActivity.findViewById<TextView>(com.fendario.android.vr.owner.R.id.debug_http_log_details_details).text = requestDetails(logDetails)
                    }
                }
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(com.fendario.android.vr.owner.R.menu.debug_http_log_details_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            com.fendario.android.vr.owner.R.id.action_copy -> {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the response side only, whichever side the spinner shows.
                val clip = ClipData.newPlainText("tripadvisor http debug log", responseDetails(logDetails))
                clipboard.primaryClip = clip
            }
            com.fendario.android.vr.owner.R.id.action_share -> {
                // The subject carries the request overview and the text carries the formatted
                // response; the chooser lets the user pick the app that sends it.
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_SUBJECT, logDetails?.requestOverview)
                    putExtra(Intent.EXTRA_TEXT, responseDetails(logDetails))
                }
                startActivity(Intent.createChooser(shareIntent, "Send Mail"))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(com.fendario.android.vr.owner.R.anim.slide_in_left, com.fendario.android.vr.owner.R.anim.slide_out_right)
    }

    companion object {
        /**
         * Joins overview, headers and body with a blank line between each, giving overview, empty
         * line, headers, empty line, body.
         */
        fun requestDetails(logDetails: HttpLogDetail?) =
                "${logDetails?.requestOverview}\n\n${logDetails?.requestHeaders}\n\n${logDetails?.requestBody}"

        /**
         * Uses the same layout as requestDetails, built from the response fields.
         */
        fun responseDetails(logDetails: HttpLogDetail?) =
                "${logDetails?.responseOverview}\n\n${logDetails?.responseHeaders}\n\n${logDetails?.responseBody}"
    }
}
