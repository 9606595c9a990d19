/*
 * Saves a wish through the repository's DAO and returns its id, making a new id when wishId is
 * null. The streak and creation time carry over from any stored row with that id.
 */
package com.torrerix.jchb.data

import com.torrerix.jchb.data.db.WishEntity

suspend fun saveWish(
    wishId: String?,
    name: String,
    targetDateMs: Long,
    stage: Int,
    progress: Int,
): String {
    val now = System.currentTimeMillis()
    val id = wishId ?: JchbRepository.newId()
    val existing = if (wishId != null) JchbRepository.db.dao().wishById(wishId) else null
    // Stage is clamped to 1..4 and progress to 0..100, so a stage of 7 is saved as 4.
    JchbRepository.db.dao().insertWish(
        WishEntity(
            wishId = id,
            name = name.trim(),
            targetDateMs = targetDateMs,
            stage = stage.coerceIn(1, 4),
            progress = progress.coerceIn(0, 100),
            streakDays = existing?.streakDays ?: 0,
            createdAtMs = existing?.createdAtMs ?: now,
            updatedAtMs = now
        )
    )
    return id
}
