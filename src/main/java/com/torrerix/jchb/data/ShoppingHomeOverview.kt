/*
 * Holds two counts and an active list that may be null.
 */
package com.torrerix.jchb.data

data class ShoppingHomeOverview(
    val activeList: ShoppingListSummary?,
    val templateCount: Int,
    val pendingItemCount: Int
)
