/*
 * Room entity: each row of the idea table becomes one immutable data class instance, keyed by
 * ideaId.
 */
package com.torrerix.jchb.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Steps, items and tags are kept as plain String columns, not in separate tables.
 */
@Entity(tableName = "idea")
data class IdeaEntity(
    @PrimaryKey val ideaId: String,
    val title: String,
    val category: String,
    val summary: String,
    val stepsJson: String,
    val itemsJson: String,
    val estimatedCost: Double,
    val estimatedTime: String,
    val tagsJson: String,
    val favorite: Boolean,
    val favoritedAtMs: Long,
    val isPreset: Boolean,
    val updatedAtMs: Long,
)
