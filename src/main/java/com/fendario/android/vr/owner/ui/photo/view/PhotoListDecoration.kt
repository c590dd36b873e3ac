/*
 * Adds spacing between photo grid items, leaving the first adapter position without offsets and
 * splitting the gap between the other items by the parity of their position.
 */
package com.fendario.android.vr.owner.ui.photo.view

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View

class PhotoListDecoration(context: Context, spacingInDp: Float) : RecyclerView.ItemDecoration() {
    /**
     * The dp spacing is converted to pixels for the current display density and truncated to an
     * integer.
     */
    private val spacing: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingInDp, context.resources.displayMetrics)
            .toInt()

    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State) {
        val viewPos = parent.getChildAdapterPosition(view)
        if (viewPos == 0) {
            outRect.apply {
                left = 0
                right = 0
                top = 0
            }
        } else {
            outRect.apply {
                // With spacing 16, position 1 gets right 8 and left 0, and position 2 gets right 0
                // and left 8; each row after the first gets top 16. With an odd spacing of 15,
                // integer division gives 7 on one side and 8 on the other.
                val viewWithinRow = viewPos % 2
                right = viewWithinRow * spacing / 2
                left = spacing - (viewWithinRow + 1) * spacing / 2
                top = spacing
            }
        }
    }

    companion object
}
