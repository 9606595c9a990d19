/*
 * Bundles three counts, recent ideas, featured blessings and an optional tip; todayTip may be
 * null.
 */
package com.torrerix.jchb.data

data class InspireHomeOverview(
    val favoriteIdeaCount: Int,
    val blessingCount: Int,
    val convertibleItemCount: Int,
    val recentIdeas: List<IdeaSummary>,
    val featuredBlessings: List<BlessingSummary>,
    val todayTip: ColorTipSummary?
)

// 灵感页汇总数据
