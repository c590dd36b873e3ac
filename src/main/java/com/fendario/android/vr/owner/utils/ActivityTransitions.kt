package com.fendario.android.vr.owner.utils

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import com.fendario.android.vr.owner.R

/**
 * Opens the activity sliding in from the right while the current screen fades out.
 */
fun Context.startActivityWithSlideIn(intent: Intent) {
    val options = ActivityOptions.makeCustomAnimation(this, R.anim.abc_slide_in_from_right, R.anim.abc_fade_out).toBundle()
    startActivity(intent, options)
}

// Another JVM name than the extension above, whose static form has the same signature; Java calls
// that one.
@JvmName("startActivityWithSlideInFrom")
fun startActivityWithSlideIn(context: Context, intent: Intent) = context.startActivityWithSlideIn(intent)
