/*
 * Room row type for the shopping_list table, one row per list, keyed by listId.
 */
package com.torrerix.jchb.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "shopping_list")
data class ShoppingListEntity(
    @PrimaryKey val listId: String,
    val festivalName: String,
    val budget: Double,
    val deadlineMs: Long,
    val createdAtMs: Long,
    val updatedAtMs: Long
)
