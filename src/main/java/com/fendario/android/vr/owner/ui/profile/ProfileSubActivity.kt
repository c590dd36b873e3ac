/*
 * Shows a profile sub-menu screen selected by a navigation key taken from the launching intent.
 * The key builds a ProfileSubAdapter that feeds a vertical RecyclerView with dividers. The toolbar
 * title comes from the adapter's root menu item. It prefers that item's translation and falls back
 * to its label.
 */
package com.fendario.android.vr.owner.ui.profile

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.View
import com.fendario.android.vr.owner.Constants
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.tracking.views.TrackedActivity
import com.fendario.android.vr.owner.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_profile_sub.*

class ProfileSubActivity : BaseActivity(), TrackedActivity {

    private var navigationKey = ""
    private var adapter : ProfileSubAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_sub)

        val toolbarWidget = findViewById<View>(R.id.toolbar) as Toolbar
        intent?.let{ intent ->
            navigationKey = intent.getStringExtra("NAVIGATION_KEY")
            adapter = ProfileSubAdapter(vrsClient, vrContext, trackingEventSender, this, navigationKey)
            // For SETTINGS the root item's label is replaced with the localized settings action
            // text, which getToolbarTitle uses when the key has no translation.
            if(navigationKey == "SETTINGS") {
                adapter?.rootMenuItem?.apply {
                    label = localizer.localize(Translation.SETTINGS_ACTION)
                }
            }
            // This runs only after the adapter exists, because getToolbarTitle reads the adapter's
            // root item.
            refreshToolbar()
            initRecyclerView()
            }
        setSupportActionBar(toolbarWidget)
        setToolbarBehavior(Constants.ToolbarStyle.BACK_ARROW_WITH_TITLE)
    }

    private fun initRecyclerView(){
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        profile_recycler_view.layoutManager = linearLayoutManager
        profile_recycler_view.adapter = adapter
        // The size of the list is not fixed, so the RecyclerView does not assume that adapter
        // changes leave its size unchanged.
        profile_recycler_view.setHasFixedSize(false)
        val dividerItemDecoration = DividerItemDecoration(this, linearLayoutManager.orientation)
        profile_recycler_view.addItemDecoration(dividerItemDecoration)

    }

    override fun onBackPressed() {
        super.onBackPressed()
        slideOut()
    }

    override val trackingPage: String
        get() = getString(R.string.track_account_page)

    override val trackingCategory: String
        get() = getString(R.string.track_profile_category)

    // Prefers the translated title and falls back to the menu item's label when it is blank
    override fun getToolbarTitle(): String{
        // An empty title is returned when there is no adapter or root item, or when neither a
        // translation nor a label is found.
        var title = ""
        val model = adapter?.rootMenuItem
        model?.let { menuItem ->
            Log.d(TAG, "get translation for " + menuItem.key)
            // The menu key may have no Translation entry, and in that case only the label fallback
            // below can set the title.
            Translation.getTranslation(menuItem.key)?.let {
                title = getTranslation(it)
            }
            // A label is used only when the translation produced nothing but blank text.
            if (title.isBlank() && menuItem.label != null) {
                Log.d(TAG, "set to label "+ menuItem.label)
                menuItem.label?.let { title = it }
            }
        }
        return title
    }

    companion object {
        private val TAG = "own.ProfileSubActivity"
    }
}
