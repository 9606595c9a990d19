/*
 * Defines the Room row for the memory table, with one memory per row keyed by its memoryId string.
 */
package com.torrerix.jchb.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Linked list ids and highlights are each kept in a single String column, so any structure inside
 * them is encoded and parsed outside this class.
 */
@Entity(tableName = "memory")
data class MemoryEntity(
    @PrimaryKey val memoryId: String,
    val title: String,
    val eventType: String,
    val dateMs: Long,
    val participants: String,
    val locationNote: String,
    val linkedListIdsJson: String,
    val highlightsJson: String,
    val highlightFavorite: Boolean,
    val createdAtMs: Long,
    val updatedAtMs: Long,
)
