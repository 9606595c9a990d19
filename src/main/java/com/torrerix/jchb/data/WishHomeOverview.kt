/*
 * Holds a separate totalWishes count that is not derived from the activeWishes list size.
 */
package com.torrerix.jchb.data

data class WishHomeOverview(
    val activeWishes: List<ActiveWishCard>,
    val totalWishes: Int,
    val recentMemories: List<MemorySummary>
)
