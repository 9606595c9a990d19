/*
 * Immutable value for one shopping item; quantity and purchase status are held as plain strings,
 * not parsed types.
 */
package com.torrerix.jchb.data

data class ShoppingItemSummary(
    val itemId: String,
    val listId: String,
    val itemName: String,
    val category: String,
    val quantity: String,
    val priceEstimate: Double,
    val purchaseStatus: String,
    val remindAtMs: Long,
    val priority: Int
)
