/*
 * Holds one shopping item as plain values; quantity and purchase status are strings.
 */
package com.torrerix.jchb.data

/**
 * No field has a default, so every value must be supplied.
 */
data class BackupShoppingItem(
    val itemId: String,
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
