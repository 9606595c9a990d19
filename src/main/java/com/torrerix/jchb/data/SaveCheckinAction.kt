package com.torrerix.jchb.data

import com.torrerix.jchb.data.db.WishCheckinEntity

/** Saves a [WishCheckinEntity] for a wish's day and updates the wish's progress, stage and streak. */
internal class SaveCheckinAction(
    private val wishId: String,
    private val dateMs: Long,
    private val note: String,
    private val status: String,
) {
    /**
     * Reuses the id and createdAtMs of an existing checkin for the same day, so one day keeps one
     * identity.
     */
    suspend fun execute(): String {
        val dao = JchbRepository.db.dao()
        val wish = dao.wishById(wishId) ?: error("wish_not_found")
        val day = JchbRepository.dayStartMs(dateMs); val now = System.currentTimeMillis()
        val prior = dao.checkinByWishAndDay(wishId, day)
        val id = prior?.checkinId ?: JchbRepository.newId()
        dao.insertWishCheckin(
            WishCheckinEntity(id, wishId, day, note, status, prior?.createdAtMs ?: now),
        )
        // The first status adds 8 points, the second 4, any other status 0.
        val bump = when (status) {
            JCHB_CHECKIN_STATUSES[0] -> 8
            JCHB_CHECKIN_STATUSES[1] -> 4
            else -> 0
        }
        // Clamped to 0..100, e.g. 96 + 8 gives 100.
        // A second check-in on the same day counts once, so it adds no progress.
        val newProgress = (wish.progress + if (prior == null) bump else 0).coerceIn(0, 100)
        // Stage 1 below 25, 2 from 25, 3 from 50, 4 from 75.
        val newStage = when {
            newProgress >= 75 -> 4; newProgress >= 50 -> 3
            newProgress >= 25 -> 2; else -> 1
        }
        // Runs after the insert, so this day's checkin is already written.
        val streak = JchbRepository.computeStreakDays(wishId, day)
        dao.updateWish(
            wish.copy(progress = newProgress, stage = newStage, updatedAtMs = now, streakDays = streak),
        )
        return id
    }
}
