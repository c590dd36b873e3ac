package com.fendario.android.vr.owner.ui.debug

import android.view.View

/**
 * A null clickEvent makes the row ignore taps. description is used as the row's content
 * description.
 */
data class DebugListItem(
    val displayName: String,
    val clickEvent: View.OnClickListener?,
    val isHeader: Boolean,
    val description: String = ""
)
