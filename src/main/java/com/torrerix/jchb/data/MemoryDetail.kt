/*
 * Immutable full record of one memory, holding linked list ids, highlight texts and creation and
 * update times in milliseconds.
 */
package com.torrerix.jchb.data

data class MemoryDetail(
    val memoryId: String,
    val title: String,
    val eventType: String,
    val dateMs: Long,
    val participants: String,
    val locationNote: String,
    val linkedListIds: List<String>,
    val highlights: List<String>,
    val highlightFavorite: Boolean,
    val createdAtMs: Long,
    val updatedAtMs: Long,
)
