/*
 * Builds the learn-more pages on demand for a ViewPager from a list that update replaces. Each
 * page is inflated, filled from its slide and added to the container in instantiateItem, and that
 * same view is the key the pager later hands to isViewFromObject and destroyItem.
 */
package com.fendario.android.vr.owner.ui.alert.instantbook

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.alerts.InstantBookLearnMoreSlide

/**
 * One page per learn-more slide, showing its subtitle and body; the slide title goes in the
 * fragment's header.
 */
class InstantBookLearnMorePagerAdapter(private val context: Context) : PagerAdapter() {

    private val slides: MutableList<InstantBookLearnMoreSlide> = ArrayList()

    fun update(newSlides: List<InstantBookLearnMoreSlide>) {
        slides.clear()
        slides.addAll(newSlides)
        notifyDataSetChanged()
    }

    override fun getCount() = slides.size

    /**
     * instantiateItem returns the page view itself as the key, so an identity check is the match.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val slide = slides[position]
        // Inflated without attaching so that it is added exactly once, explicitly, below.
        val page = LayoutInflater.from(context).inflate(R.layout.item_instant_book_learn_more_page, container, false)
        page.findViewById<TextView>(R.id.subtitle1).text = slide.subtitle
        page.findViewById<TextView>(R.id.body1).text = slide.body
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
