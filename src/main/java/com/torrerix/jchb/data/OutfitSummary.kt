/*
 * Slimmer outfit record than OutfitDetail: hasReminder is a flag in place of the nullable reminder
 * time.
 */
package com.torrerix.jchb.data

data class OutfitSummary(
    val outfitId: String,
    val dateMs: Long,
    val occasion: String,
    val mainColor: String,
    val mood: String,
    val satisfaction: Int,
    val isFavorite: Boolean,
    val hasReminder: Boolean
)
