/*
 * Builds one IdeaEntity from the action's fields, writes it through insertIdea and returns the id
 * it used. A null ideaId gets a fresh id and skips the lookup, so favorite, favoritedAtMs and
 * isPreset start at false and 0. Otherwise the stored row is read first so those fields carry
 * over.
 */
package com.torrerix.jchb.data

import com.torrerix.jchb.data.db.IdeaEntity
import org.json.JSONArray

/** Inserts or replaces an [IdeaEntity], keeping the favorite and preset flags of an existing one. */
private class SaveIdeaAction(
    private val ideaId: String?,
    private val title: String,
    private val category: String,
    private val summary: String,
    private val steps: List<String>,
    private val items: List<IdeaItem>,
    private val estimatedCost: Double,
    private val estimatedTime: String,
    private val tags: List<String>,
) {
    suspend fun execute(): String {
        val now = System.currentTimeMillis()
        val id = ideaId ?: JchbRepository.newId()
        // A non-null ideaId with no stored row leaves existing null, so a new row is written under
        // that caller-supplied id with default flags.
        val existing = ideaId?.let { JchbRepository.db.dao().ideaById(it) }
        // Steps and tags are stored as JSON array strings built with org.json. Only title and
        // summary are trimmed.
        JchbRepository.db.dao().insertIdea(
            IdeaEntity(
                ideaId = id, title = title.trim(), category = category,
                summary = summary.trim(), stepsJson = JSONArray(steps).toString(),
                itemsJson = JchbRepository.itemsToJson(items), estimatedCost = estimatedCost,
                estimatedTime = estimatedTime, tagsJson = JSONArray(tags).toString(),
                favorite = existing?.favorite ?: false, favoritedAtMs = existing?.favoritedAtMs ?: 0L,
                isPreset = existing?.isPreset ?: false, updatedAtMs = now,
            ),
        )
        return id
    }
}
