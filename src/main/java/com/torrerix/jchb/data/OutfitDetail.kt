/*
 * Full record of one outfit, compared by value; remindAtMs is its only nullable field.
 */
package com.torrerix.jchb.data

data class OutfitDetail(
    val outfitId: String,
    val dateMs: Long,
    val occasion: String,
    val mainColor: String,
    val itemsNote: String,
    val mood: String,
    val remindAtMs: Long?,
    val satisfaction: Int,
    val reuseCount: Int,
    val isFavorite: Boolean,
    val createdAtMs: Long
)
