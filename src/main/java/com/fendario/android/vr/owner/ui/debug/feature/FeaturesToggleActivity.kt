package com.fendario.android.vr.owner.ui.debug.feature

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.Switch

import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.model.VRSharedPreferences
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.utils.Feature
import com.fendario.android.vr.owner.utils.FeatureManager

import java.util.EnumMap

import javax.inject.Inject

/**
 * Activity class that displays the Features Toggle page in the Debug panel which allows users to
 * manually toggle different features on the app.
 */
class FeaturesToggleActivity : AppCompatActivity() {

    /** FeatureManager to access the different features */
    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var sharedPreferences: VRSharedPreferences

    /** Maintains a list of all the features in order to effectively manipulate the list view later */
    private var featureListItemModels: MutableList<FeatureListItemModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first because featureManager is read further down in onCreate.
        MainComponentHolder.getInstance(this).inject(this)
        setContentView(R.layout.debug_features_toggle)

        // Load in the toolbar
        val toolbar = findViewById<Toolbar>(R.id.toolbar_debug_features)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.title = resources.getString(R.string.features_toggle_title)

        // Iterate through the enum of features and create the items
        for (feature in Feature.values()) {
            // The initial checkbox states come from the feature manager's current values.
            val enabled = featureManager.isEnabled(feature)
            featureListItemModels.add(FeatureListItemModel(feature, enabled))
        }
        val listView = findViewById<ListView>(R.id.feature_list_view)
        listView.adapter = FeatureToggleItemAdapter(this, R.id.feature_list_view, featureListItemModels)

        val lockFeaturesSwitch = findViewById<Switch>(R.id.feature_lock_switch)
        // The initial state is set before the listener is attached, so restoring it does not call
        // either debug method.
        lockFeaturesSwitch.isChecked = featureManager.debugAreFeaturesLocked()
        lockFeaturesSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                if (lockFeaturesSwitch.isChecked) {
                    featureManager.debugPreventAPIFeatureUpdates()
                } else {
                    featureManager.debugAllowAPIFeatureUpdates()
                }
            }
        })

    }

    /**
     * All toggles are written back in one batch, for every feature, each time the screen pauses.
     * List changes reach the feature manager only then.
     */
    override fun onPause() {
        super.onPause()
        // Each feature has exactly one model, so every feature gets exactly one entry in this map.
        val booleans = EnumMap<Feature, Boolean>(Feature::class.java)
        for (model in featureListItemModels) {
            booleans[model.feature] = model.isEnabled
        }
        featureManager.setFeatures(booleans)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_right)
    }
}
