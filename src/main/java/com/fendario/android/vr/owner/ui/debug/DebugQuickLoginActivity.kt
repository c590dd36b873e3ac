/*
 * Shows a debug screen listing the accounts in DebugData.accountsList, one row per account, drawn
 * by DebugQuickLoginItemAdapter; tapping a row opens LoginActivity.
 */
package com.fendario.android.vr.owner.ui.debug

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ListView
import com.fendario.android.vr.owner.R

class DebugQuickLoginActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.debug_quick_login_activity_layout)
    setSupportActionBar(findViewById(R.id.toolbar))
    supportActionBar?.title = resources.getString(R.string.debug_quick_login_title)
    val listview = findViewById<ListView>(R.id.debug_quick_login_accounts_list_view)
    // The adapter's getView inflates the item layout itself, so the layout id passed here only
    // reaches the ArrayAdapter superclass.
    listview.adapter = DebugQuickLoginItemAdapter(this, R.layout.debug_quick_login_item_layout, DebugData.accountsList)
  }

  // overriding the back button
  override fun onBackPressed() {
    super.onBackPressed()
    // Called after super.onBackPressed so the enter and exit animations apply to this finishing
    // activity.
    overridePendingTransition(com.fendario.android.vr.owner.R.anim.enter, com.fendario.android.vr.owner.R.anim.exit)
  }

}
