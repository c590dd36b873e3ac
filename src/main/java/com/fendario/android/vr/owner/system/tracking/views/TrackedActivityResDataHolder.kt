/*
 * Implements TrackedActivity from string resource ids and resolves each one to text on every read
 * through a ContextHolder, rather than caching it. The holder gets its Context by injection from
 * the main component if one exists when the holder is built; otherwise lookups fall back as noted
 * below.
 */
package com.fendario.android.vr.owner.system.tracking.views

import android.content.Context
import com.fendario.android.vr.owner.dto.tracking.TrackingContext
import com.fendario.android.vr.owner.system.application.di.MainComponent
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import javax.inject.Inject

class TrackedActivityResDataHolder(private val trackingPageRes: Int,
                                   private val trackingCategoryRes: Int,
                                   private val trackingLabelRes: Int? = null) : TrackedActivity {
    private val resources: ContextHolder = ContextHolder()

    override val trackingPage: String
        get() = resources.getString(trackingPageRes)

    override val trackingCategory: String
        get() = resources.getString(trackingCategoryRes)

    /**
     * Null when no label resource was given; otherwise resolved again on each access.
     */
    val trackingLabel: String?
        get() {
            val res = trackingLabelRes
            return res?.let { resources.getString(res) }
        }

    override var trackingContext = TrackingContext()
        private set

    class ContextHolder {
        @Inject
        lateinit var contextForResources: Context

        init {
            // Injection happens only here, once, so a component created after this holder never
            // reaches it.
            val instance: MainComponent? = MainComponentHolder.getInstanceIfExist()
            instance?.inject(this)
        }

        // Falls back to "DEFAULT" when no component was available to inject the context
        fun getString(res: Int): String = if (this::contextForResources.isInitialized) {
            contextForResources.getString(res)
        } else {
            "DEFAULT"
        }
    }


}
