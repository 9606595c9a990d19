/*
 * Carries one outfit record as immutable values; the data class supplies value-based equals,
 * hashCode and copy.
 */
package com.torrerix.jchb.data

data class BackupOutfit(
    val outfitId: String,
    val dateMs: Long,
    val occasion: String,
    val mainColor: String,
    val itemsNote: String,
    val mood: String,
    val remindAtMs: Long,
    val satisfaction: Int,
    val reuseCount: Int,
    val isFavorite: Boolean,
    val createdAtMs: Long
)
