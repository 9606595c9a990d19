/*
 * Defines the Room row for the shopping_item table, with one item per row keyed by itemId.
 */
package com.torrerix.jchb.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * listId ties an item to its list without a declared foreign key, and quantity is free text while
 * priceEstimate is a Double.
 */
@Entity(tableName = "shopping_item")
data class ShoppingItemEntity(
    @PrimaryKey val itemId: String,
    val listId: String,
    val itemName: String,
    val category: String,
    val quantity: String,
    val priceEstimate: Double,
    val purchaseStatus: String,
    val remindAtMs: Long,
    val priority: Int,
    val createdAtMs: Long,
)
