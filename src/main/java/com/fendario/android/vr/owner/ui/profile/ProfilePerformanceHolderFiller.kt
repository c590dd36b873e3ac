/*
 * Fills one row of a profile performance list with either the acceptance-rate or the response-rate
 * metric, both read from a single PerformanceOverviewApiModel. getNumberOfVisibleMetrics counts
 * the rows that configureAcceptOrResponse can fill, and configureAcceptOrResponse picks the metric
 * for each position. Each metric path colours the bar by score name and animates its width to the
 * rate once the row has been laid out. It also moves the goal marker to the goal percentage,
 * builds the localized tip text with a green trailing "details" word, and sets a tracked click
 * that opens a web page.
 */
package com.fendario.android.vr.owner.ui.profile

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.fendario.android.vr.owner.R
import com.fendario.android.vr.owner.dto.account.PerformanceOverviewApiModel
import com.fendario.android.vr.owner.dto.account.ScoreName
import com.fendario.android.vr.owner.localization.Localizer
import com.fendario.android.vr.owner.localization.Translation
import com.fendario.android.vr.owner.system.application.VRContext
import com.fendario.android.vr.owner.system.tracking.views.TrackableView
import com.fendario.android.vr.owner.ui.web.WebViewUtil
import com.fendario.android.vr.owner.utils.AnimUtils

class ProfilePerformanceHolderFiller(
        private val context: Context,
        private val localizer: Localizer,
        private val vrContext: VRContext,
        private val profileSubActivityLauncher: ProfileSubActivityLauncher,
        private val performanceModel: PerformanceOverviewApiModel) {

    companion object {
        private var TAG = "ProfilePerformance"
    }

    /**
     * A metric counts only when it is both visible and has data, so the result is 0, 1 or 2.
     */
    fun getNumberOfVisibleMetrics(): Int {
        var numberOfViewableMetrics = 0
        if (performanceModel.acceptVisible && performanceModel.hasAcceptRateData) {
            numberOfViewableMetrics++
        }
        if (performanceModel.responseVisible && performanceModel.hasResponseRateData) {
            numberOfViewableMetrics++
        }
        return numberOfViewableMetrics
    }

    /**
     * Position 0 shows acceptance when that metric qualifies and response otherwise, and every
     * other position shows response. With both metrics counted, 0 is acceptance and 1 is response.
     * With only response counted, 0 is response.
     */
    fun configureAcceptOrResponse(holder: ProfileAdapter.PerformanceItemHolder, position: Int) {
        // The progress bar is hidden on every fill, whichever metric is chosen.
        holder.progressBar.visibility = View.INVISIBLE
        if (position == 0) {
            val shouldShowAcceptInFirstSlot = performanceModel.acceptVisible && performanceModel.hasAcceptRateData
            if (shouldShowAcceptInFirstSlot) {
                configureAcceptanceRateHolder(holder)
            } else {
                configureResponseRateHolder(holder)
            }
        } else {
            configureResponseRateHolder(holder)
        }
    }

    private fun configureAcceptanceRateHolder(holder: ProfileAdapter.PerformanceItemHolder) {
        showPerformanceRate(holder, performanceModel.acceptScoreName, performanceModel.acceptRate, performanceModel.acceptRateGoalScore)

        holder.percent.text = localizer.localize(Translation.PROFILE_PERCENT_ACCEPTANCE_RATE, performanceModel.acceptRate)
        val base = localizer.localize(Translation.PROFILE_ACCEPT_RATE_GOAL_TIP, performanceModel.acceptRateGoalScore)
        setBottomViewText(holder, base)
        // The acceptance row never shows the detail line, and it is set to GONE explicitly because
        // the response path may have made it visible on the same holder.
        holder.bottomDetail.visibility = View.GONE
        setPerformanceHolderClickListener(holder, "/owner/performance#acceptance", Translation.PROFILE_ACCEPTANCE_RATE, R.string.performance_acceptance_tapped)
    }

    private fun configureResponseRateHolder(holder: ProfileAdapter.PerformanceItemHolder) {
        showPerformanceRate(holder, performanceModel.responseScoreName, performanceModel.responseRate, performanceModel.responseRateGoalScore)

        holder.percent.text = localizer.localize(Translation.PROFILE_PERCENT_RESPONSE_RATE, performanceModel.responseRate)
        val detailBase = localizer.localize(Translation.PROFILE_RESPONSE_TIME_GOAL_TIP, performanceModel.responseRateGoalScore)
        setBottomViewText(holder, detailBase)

        if (performanceModel.responseTimeVisible) {
            holder.bottomDetail.visibility = View.VISIBLE
            // A zero average response time is shown as 1 rather than 0, so 0 gives "… 1" and 5
            // gives "… 5".
            val responseTime = if (performanceModel.responseTime == 0) {
                1
            } else {
                performanceModel.responseTime
            }
            holder.bottomDetail.text = localizer.localize(Translation.PROFILE_AVERAGE_RESPONSE_TIME) + " " + localizer.localize(Translation.PROFILE_RESPONSE_TIME_HRS, responseTime)

        } else {
            holder.bottomDetail.visibility = View.GONE
        }
        setPerformanceHolderClickListener(holder, "/owner/performance#response", Translation.PROFILE_RESPONSE_RATE, R.string.performance_response_tapped)
    }

    private fun setBottomViewText(holder: ProfileAdapter.PerformanceItemHolder, detailBase: String) {
        val detailEncouragement = localizer.localize(Translation.PROFILE_TOP_OWNER)
        val detail = localizer.localize(Translation.GENERIC_DETAILS)
        val attributedDetail = generateDetailAttributedString(detailEncouragement, detailBase, detail)
        holder.bottomView.text = attributedDetail
    }

    /**
     * The text is encouragement, base and detail joined by single spaces, and only the final
     * detail part is coloured.
     */
    private fun generateDetailAttributedString(detailEncouragement: String, detailBase: String, detail: String): SpannableString {
        val fullString = detailEncouragement + " " + detailBase + " " + detail
        val attributedDetailText = SpannableString(fullString)
        // The span starts after both earlier parts and the two joining spaces. For example, "Top"
        // (3 chars) and "Goal 90%" (8 chars) give a start of 3+8+2=13, so "Details" covers 13 to
        // 20.
        attributedDetailText.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.green)),
                detailEncouragement.length + detailBase.length + 2, fullString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return attributedDetailText
    }

    private fun setPerformanceHolderClickListener(holder: ProfileAdapter.PerformanceItemHolder, url: String, title: Translation, analyticsTag: Int) {
        // The click turns the relative path into a full address through WebViewUtil and opens it
        // with the localized title.
        val detailClickListener: View.OnClickListener = View.OnClickListener{
            Log.d(TAG, "clicked $url")

            val webViewUrl= WebViewUtil.getWebViewUrl(vrContext, url)
            profileSubActivityLauncher.launchWeb(webViewUrl, localizer.localize(title))
        }

        (holder.wholeLayout as TrackableView).trackingAction = holder.wholeLayout.context.getString(analyticsTag)
        holder.wholeLayout.setOnClickListener(detailClickListener)
    }


    private fun showPerformanceRate(holder: ProfileAdapter.PerformanceItemHolder, scoreName: ScoreName, rate: Int, rateGoal: Int) {
        setCurrentPerformanceRateDrawable(holder, scoreName)
        animateInCurrentPerformanceRate(rate, rateGoal, holder)
    }

    private fun animateInCurrentPerformanceRate(rate: Int, rateGoal: Int, holder: ProfileAdapter.PerformanceItemHolder) {
        // Rates arrive as percentages, so 75 becomes 0.75.
        val rateFraction = rate / 100.0f
        val goal = rateGoal / 100.0f

        Log.d(TAG, "per is $rateFraction goal $goal")

        // The work is posted so it runs after layout, when indicatorParent has its measured width.
        holder.indicator.post {
            val indicator = holder.layout.findViewById<View>(R.id.performance_indicator)
            val indicatorParams = indicator.layoutParams
            // With a parent 400 px wide, rate 75 and goal 90, the bar animates to 300 px and the
            // goal marker's left margin becomes 360 px.
            val width = (holder.indicatorParent.width * rateFraction).toInt()
            val widthGoal = (holder.indicatorParent.width * goal).toInt()

            // The width is reset to 0 so the animation always grows from empty to the rate.
            indicatorParams.width = 0

            holder.layout.findViewById<View>(R.id.performance_indicator).layoutParams = indicatorParams
            AnimUtils.animateWidthChange(holder.indicator, width, 1000)

            // The goal bar's layout params must be MarginLayoutParams for this cast to succeed.
            val marginLayoutParams = holder.goalBar.layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.leftMargin = widthGoal

            holder.goalBar.layoutParams = marginLayoutParams

        }
    }

    private fun setCurrentPerformanceRateDrawable(holder: ProfileAdapter.PerformanceItemHolder, scoreName: ScoreName) {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        val radius = context.resources.getDimension(R.dimen.ratebar_radius_right)
        val cornerRadius = radius
        // The eight values are the x and y radii for each of the four corners, all set to the same
        // dimension.
        drawable.cornerRadii = floatArrayOf(cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius)

        when (scoreName) {
            ScoreName.LOW -> drawable.setColor(ContextCompat.getColor(context, R.color.strawberry))
            ScoreName.MEDIUM -> drawable.setColor(ContextCompat.getColor(context, R.color.yellow))
            ScoreName.HIGH -> drawable.setColor(ContextCompat.getColor(context, R.color.green))
            else -> {}
        }

        holder.indicator.background = drawable
    }
}
