/*
 * Room entity: each row of the blessing table becomes one immutable data class instance.
 */
package com.torrerix.jchb.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The table name is fixed here, so renaming the class leaves the schema unchanged.
 */
@Entity(tableName = "blessing")
data class BlessingEntity(
    @PrimaryKey val templateId: String,
    val title: String,
    val scene: String,
    val targetUser: String,
    val tone: String,
    val content: String,
    val replaceableWordsJson: String,
    val usageBoundary: String,
    val favorite: Boolean,
    val usedCount: Int,
    val lastUsedAtMs: Long,
    val isPreset: Boolean,
    val updatedAtMs: Long,
)
