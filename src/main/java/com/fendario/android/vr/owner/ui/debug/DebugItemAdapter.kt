/*
 * Renders a list of DebugListItem rows as either headers or tappable items. Each kind has its own
 * layout, but both share one ViewHolder that holds only the title view. The view type travels as
 * the ViewType ordinal from getItemViewType to onCreateViewHolder, which turns it back into the
 * enum.
 */
package com.fendario.android.vr.owner.ui.debug

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class DebugItemAdapter(private val debugListItems: List<DebugListItem>) : RecyclerView.Adapter<DebugItemAdapter.ViewHolder>() {

    enum class ViewType {
        HEADER, ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // This lookup works only for ordinals produced by getItemViewType, which are 0 for HEADER
        // and 1 for ITEM.
        val viewEnum = ViewType.values()[viewType]
        val view = when (viewEnum) {
            ViewType.HEADER -> LayoutInflater.from(parent.context)
                    .inflate(com.fendario.android.vr.owner.R.layout.debug_list_header_layout, parent, false)
            else -> LayoutInflater.from(parent.context)
                    .inflate(com.fendario.android.vr.owner.R.layout.debug_list_item_layout, parent, false)
        }
        return ViewHolder(view)
    }


    override fun getItemViewType(position: Int) = (if (debugListItems[position].isHeader) ViewType.HEADER else ViewType.ITEM).ordinal
    override fun getItemCount() = debugListItems.size


    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both layouts need a view with this id.
         */
        val itemName: TextView = view.findViewById(com.fendario.android.vr.owner.R.id.debug_item_name)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = debugListItems[position]

        with(holder) {
            itemName.text = item.title
            itemName.contentDescription = item.elementID

            // Headers return before any listener is set, and because they have their own view
            // type, their holders never carry an item's listener.
            if (item.isHeader) {
                // Nothing to do for a header
                return
            }

            view.setOnClickListener {
                item.onClickListener?.onClick(it)
            }
        }


    }
}
