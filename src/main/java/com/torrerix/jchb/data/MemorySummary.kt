/*
 * Reduced memory record without location, links, highlights or creation time.
 */
package com.torrerix.jchb.data

data class MemorySummary(
    val memoryId: String,
    val title: String,
    val eventType: String,
    val dateMs: Long,
    val participants: String,
    val highlightFavorite: Boolean,
    val updatedAtMs: Long,
)
