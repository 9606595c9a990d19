/*
 * Carries one memory record as immutable values; linked list ids and highlights stay as unparsed
 * strings rather than collections.
 */
package com.torrerix.jchb.data

data class BackupMemory(
    val memoryId: String,
    val title: String,
    val eventType: String,
    val dateMs: Long,
    val participants: String,
    val locationNote: String,
    val linkedListIdsJson: String,
    val highlightsJson: String,
    val highlightFavorite: Boolean,
    val createdAtMs: Long,
    val updatedAtMs: Long
)
