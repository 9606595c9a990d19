/*
 * Reuses an outfit: it bumps the original's reuseCount, then inserts a new outfit dated to today's
 * day start and returns the new outfit's detail.
 */
package com.torrerix.jchb.data

import com.torrerix.jchb.data.db.OutfitEntity

internal suspend fun JchbRepository.copyOutfit(outfitId: String): OutfitDetail? {
    val dao = db.dao()
    // An unknown outfitId returns null with no writes.
    val old = dao.outfitById(outfitId) ?: return null
    val now = System.currentTimeMillis()
    dao.updateOutfit(old.copy(reuseCount = old.reuseCount + 1))
    // The new row has a fresh id and carries over occasion, color, items note, mood and
    // satisfaction, while the literal 0L, 0 and false fill the other fields.
    val copy = OutfitEntity(newId(), dayStartMs(now), old.occasion, old.mainColor, old.itemsNote, old.mood, 0L, old.satisfaction, 0, false, now)
    dao.insertOutfit(copy)
    return copy.toOutfitDetail()
}
