/*
 * Assembles the wish home overview from the active wishes, the total wish count and up to three
 * memories, all read through one dao.
 */
package com.torrerix.jchb.data

/** Repository operation for wish home overview. */
suspend fun wishHomeOverview(): WishHomeOverview {
    val dao = JchbRepository.db.dao()
    val day = JchbRepository.dayStartMs()
    return WishHomeOverview(
        activeWishes = dao.activeWishes().map { wish ->
            val summary = JchbRepository.toWishSummary(wish)
            // The flag is true when this wish has a check-in keyed to the day value from
            // dayStartMs.
            ActiveWishCard(summary, dao.checkinByWishAndDay(summary.wishId, day) != null)
        },
        totalWishes = dao.wishCount(),
        recentMemories = dao.memories(3).map(JchbRepository::toMemorySummary),
    )
}
