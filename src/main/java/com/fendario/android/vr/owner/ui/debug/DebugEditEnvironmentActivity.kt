/*
 * Lets a debug user pick the server domain held in VRContext, either by typing into an
 * auto-completing field or by tapping one of the buttons built from DebugData.targetEnvironments.
 * onCreate fills the field from vrContext.domain, and onPause writes whatever the field holds back
 * into it. The value is therefore saved whenever the screen leaves the foreground, not only when a
 * button is tapped.
 */
package com.fendario.android.vr.owner.ui.debug

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.LinearLayout
import com.fendario.android.vr.owner.system.application.VRContext
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import javax.inject.Inject

class DebugEditEnvironmentActivity : AppCompatActivity() {

    @Inject
    lateinit var vrContext: VRContext

    private var textView: AutoCompleteTextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before vrContext is read below, because reading the lateinit field
        // earlier throws.
        MainComponentHolder.getInstance(this).inject(this)

        setContentView(com.fendario.android.vr.owner.R.layout.debug_edit_text_layout)

        val toolbar: Toolbar = findViewById(com.fendario.android.vr.owner.R.id.main_toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.title = resources.getString(com.fendario.android.vr.owner.R.string.debug_environment_title)

        textView = findViewById(com.fendario.android.vr.owner.R.id.debug_edit_text_value)

        textView?.let { textView ->
            textView.visibility = View.VISIBLE

            textView.setText(vrContext.domain)
            textView.setAdapter(ArrayAdapter(this, android.support.design.R.layout.support_simple_spinner_dropdown_item, DebugData.targetEnvironments))

            val layout: LinearLayout = findViewById(com.fendario.android.vr.owner.R.id.activity_root)
            for (target in DebugData.targetEnvironments) {
                val v = Button(this@DebugEditEnvironmentActivity)
                v.text = target

                // The text is set before leaving so that onPause, which runs as the activity
                // finishes, saves this target.
                v.setOnClickListener {
                    textView.setText(target)
                    onBackPressed()
                }

                // Add it to the layout
                layout.addView(v)
            }
        }
    }


    override fun onPause() {
        super.onPause()

        textView?.let {
            vrContext.domain = it.text.toString()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays a left-to-right slide as the screen closes, the same pair the other debug screens
        // use on back.
        overridePendingTransition(com.fendario.android.vr.owner.R.anim.slide_in_left, com.fendario.android.vr.owner.R.anim.slide_out_right)
    }
}
