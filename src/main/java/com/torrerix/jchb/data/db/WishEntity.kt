/*
 * Room row for the wish table, keyed by wishId; stage, progress and streakDays have no range check
 * here.
 */
package com.torrerix.jchb.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wish")
data class WishEntity(
    @PrimaryKey val wishId: String,
    val name: String,
    val targetDateMs: Long,
    val stage: Int,
    val progress: Int,
    val streakDays: Int,
    val createdAtMs: Long,
    val updatedAtMs: Long
)
