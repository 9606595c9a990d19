/*
 * Holds one shopping list's budget, deadline and millisecond timestamps, none defaulted.
 */
package com.torrerix.jchb.data

data class BackupShoppingList(
    val listId: String,
    val festivalName: String,
    val budget: Double,
    val deadlineMs: Long,
    val createdAtMs: Long,
    val updatedAtMs: Long,
)
