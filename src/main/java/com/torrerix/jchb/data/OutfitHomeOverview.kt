/*
 * Groups three lists into one immutable value, and any of them may be empty.
 */
package com.torrerix.jchb.data

data class OutfitHomeOverview(
    val weekFlags: List<Boolean>,
    val recentOutfits: List<OutfitSummary>,
    val colorStats: List<ColorStat>
)
