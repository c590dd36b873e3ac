package com.fendario.android.vr.owner.ui.debug.feature

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.TextView

import com.fendario.android.vr.owner.R

/**
 * Modified ArrayAdapter customized to display items, where each item consists of a key, description,
 * and a boolean value corresponding to enabled/disabled.
 */
class FeatureToggleItemAdapter// Standard ArrayAdapter constructor
constructor(context: Context, resource: Int, items: List<FeatureListItemModel>) : ArrayAdapter<FeatureListItemModel>(context, resource, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        // Inflates the view if we have a new list item, i.e. if convertView is null
        if (convertView == null) {
            // A row is inflated only when none is recycled. Otherwise the old row is reused and
            // its fields are overwritten below.
            convertView = LayoutInflater.from(context).inflate(R.layout.debug_feature_list_item, null)
        }

        // Sets all text views to represent formatted data from a FeatureListItemModel instance
        val item = getItem(position)
        if (item != null) {
            // my item is not null
            convertView!!.findViewById<TextView>(R.id.feature_list_item_description).text = item.description
            convertView.findViewById<TextView>(R.id.feature_list_item_key).text = item.featureKey

            // Sets the CheckBox and its onClickListener
            val box = convertView.findViewById<CheckBox>(R.id.feature_list_item_enabled)
            // This is set on every bind because a recycled row keeps the previous item's check
            // state.
            box.isChecked = item.isEnabled
            // The listener is attached again on every bind. A recycled checkbox therefore writes
            // to the item now shown in its row, not the one it was first made for.
            box.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // This only updates the model. Nothing is persisted until the activity pauses.
                    item.isEnabled = box.isChecked
                }
            })
        }
        return convertView!!
    }

}
