/*
 * Immutable per-list snapshot of budget, deadline, item counts by status and last-update time.
 */
package com.torrerix.jchb.data

data class ShoppingListSummary(
    val listId: String,
    val festivalName: String,
    val budget: Double,
    val deadlineMs: Long,
    val itemCount: Int,
    val purchasedCount: Int,
    val pendingCount: Int,
    val updatedAtMs: Long
)
