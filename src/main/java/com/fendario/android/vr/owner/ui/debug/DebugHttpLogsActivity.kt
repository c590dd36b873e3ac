/*
 * Lists the HTTP exchanges kept by the injected HttpDebugInterceptor. It hands the interceptor's
 * requests list to DebugHttpLogsViewAdapter, which renders each row and opens the detail screen on
 * tap.
 */
package com.fendario.android.vr.owner.ui.debug

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import javax.inject.Inject

class DebugHttpLogsActivity : AppCompatActivity() {

    @Inject
    lateinit var httpDebugInterceptor: HttpDebugInterceptor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before httpDebugInterceptor is read to build the adapter.
        MainComponentHolder.getInstance(this).inject(this)
        setContentView(com.fendario.android.vr.owner.R.layout.debug_http_logs)

        val toolbar: Toolbar = findViewById(com.fendario.android.vr.owner.R.id.main_toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.title = resources.getString(com.fendario.android.vr.owner.R.string.logs_title)

        // Because the adapter copies the list when it is built, requests recorded while this
        // screen is open appear only when the activity is created again.
        val recycler = findViewById<RecyclerView>(com.fendario.android.vr.owner.R.id.debug_http_logs_recycler_view)
        // The adapter shows a reversed copy, newest first; the interceptor's list keeps its order.
        recycler.adapter = DebugHttpLogsViewAdapter(httpDebugInterceptor.requests)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(com.fendario.android.vr.owner.R.anim.slide_in_left, com.fendario.android.vr.owner.R.anim.slide_out_right)
    }
}
