/*
 * Records one use of a blessing template by bumping its use count and stamping the time, saving
 * it, and returning the updated detail.
 */
package com.torrerix.jchb.data

internal suspend fun JchbRepository.copyBlessing(templateId: String): BlessingDetail? {
    val dao = db.dao()
    // An unknown templateId returns null before anything is written.
    val entity = dao.blessingById(templateId) ?: return null
    // One timestamp feeds both lastUsedAtMs and updatedAtMs, so the two always match.
    val updatedAt = System.currentTimeMillis()
    val copied = entity.copy(usedCount = entity.usedCount + 1, lastUsedAtMs = updatedAt, updatedAtMs = updatedAt)
    dao.updateBlessing(copied)
    return copied.toBlessingDetail()
}
