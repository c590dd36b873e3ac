package com.fendario.android.vr.owner.ui.debug

import android.view.View

/**
 * A null onClickListener makes the row ignore taps. elementID is used as the row's content
 * description.
 */
data class DebugListItem(
    val title: String,
    val onClickListener: View.OnClickListener?,
    val isHeader: Boolean,
    val elementID: String = ""
)
