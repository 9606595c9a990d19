/*
 * Saves an outfit through the repository's DAO and returns its id, making a new id when outfitId
 * is null. The reuse count and creation time are copied from any stored row with that id, so
 * saving the form does not reset them.
 */
package com.torrerix.jchb.data

import com.torrerix.jchb.data.db.OutfitEntity

suspend fun saveOutfit(
    outfitId: String?,
    dateMs: Long,
    occasion: String,
    mainColor: String,
    itemsNote: String,
    mood: String,
    remindAtMs: Long?,
    satisfaction: Int,
    isFavorite: Boolean,
): String {
    val now = System.currentTimeMillis()
    val id = outfitId ?: JchbRepository.newId()
    val existing = if (outfitId != null) JchbRepository.db.dao().outfitById(outfitId) else null
    // A null reminder is stored as 0, and satisfaction is clamped to 0..100, so 140 is saved as
    // 100.
    JchbRepository.db.dao().insertOutfit(
        OutfitEntity(
            outfitId = id,
            dateMs = JchbRepository.dayStartMs(dateMs),
            occasion = occasion,
            mainColor = mainColor,
            itemsNote = itemsNote,
            mood = mood,
            remindAtMs = remindAtMs ?: 0L,
            satisfaction = satisfaction.coerceIn(0, 100),
            reuseCount = existing?.reuseCount ?: 0,
            isFavorite = isFavorite,
            createdAtMs = existing?.createdAtMs ?: now
        )
    )
    return id
}
