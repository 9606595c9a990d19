/*
 * Groups one WishSummary with lists of WishStageInfo and WishCheckinSummary values.
 */
package com.torrerix.jchb.data

data class WishDetail(
    val summary: WishSummary,
    val stages: List<WishStageInfo>,
    val checkins: List<WishCheckinSummary>
)
