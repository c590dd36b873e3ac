/*
 * Shows a single text value: the toolbar title comes from the SETTING_DESCRIPTION extra and the
 * body from SETTING_VALUE. Both are keyed by the enum constant's name, so callers must store the
 * extras under those names.
 */
package com.fendario.android.vr.owner.ui.debug

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.system.application.ExtraKey

class DebugViewTextActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.debug_view_text_activity_layout)
    setSupportActionBar(findViewById(R.id.toolbar))
    val listItemSelected= intent.getStringExtra(ExtraKey.SETTING_DESCRIPTION.name)
    // If this extra is missing, getStringExtra returns null and the text view shows nothing.
    val listItemSelectedContent= intent.getStringExtra(ExtraKey.SETTING_VALUE.name)

    supportActionBar?.title = listItemSelected

    val debugTextView = findViewById<TextView>(R.id.debug_text_view)
    debugTextView.visibility = View.VISIBLE
    debugTextView.text = listItemSelectedContent
    // Selectable text lets the value be copied from the screen.
    debugTextView.setTextIsSelectable(true)

  }

  // overriding the back button
  override fun onBackPressed() {
    super.onBackPressed()
    // Same enter and exit animations as the other debug screens.
    overridePendingTransition(com.fendario.android.vr.owner.R.anim.enter, com.fendario.android.vr.owner.R.anim.exit)
  }

}
