/*
 * Defines the Room row for the outfit table, with one outfit per row keyed by outfitId.
 */
package com.torrerix.jchb.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The date, reminder and creation times are millisecond Longs, and this class sets no range on
 * satisfaction or reuseCount.
 */
@Entity(tableName = "outfit")
data class OutfitEntity(
    @PrimaryKey val outfitId: String,
    val dateMs: Long,
    val occasion: String,
    val mainColor: String,
    val itemsNote: String,
    val mood: String,
    val remindAtMs: Long,
    val satisfaction: Int,
    val reuseCount: Int,
    val isFavorite: Boolean,
    val createdAtMs: Long,
)
