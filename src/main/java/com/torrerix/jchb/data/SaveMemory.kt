/*
 * Saves a memory through the repository's DAO and returns its id. When memoryId is null, a new id
 * is made. When an id is given, the stored row is read first so that its creation time carries
 * over. The date is cut to the start of its day, and updatedAtMs is always set to now.
 */
package com.torrerix.jchb.data

import com.torrerix.jchb.data.db.MemoryEntity
import org.json.JSONArray

suspend fun saveMemory(
    memoryId: String?,
    title: String,
    eventType: String,
    dateMs: Long,
    participants: String,
    locationNote: String,
    linkedListIds: List<String>,
    highlights: List<String>,
    highlightFavorite: Boolean,
): String {
    val now = System.currentTimeMillis()
    val id = memoryId ?: JchbRepository.newId()
    val existing = if (memoryId != null) JchbRepository.db.dao().memoryById(memoryId) else null
    // Both lists are stored as JSON array strings, so ["a","b"] becomes the text ["a","b"].
    JchbRepository.db.dao().insertMemory(
        MemoryEntity(
            memoryId = id,
            title = title.trim(),
            eventType = eventType,
            dateMs = JchbRepository.dayStartMs(dateMs),
            participants = participants,
            locationNote = locationNote,
            linkedListIdsJson = JSONArray(linkedListIds).toString(),
            highlightsJson = JSONArray(highlights).toString(),
            highlightFavorite = highlightFavorite,
            createdAtMs = existing?.createdAtMs ?: now,
            updatedAtMs = now
        )
    )
    return id
}
