/*
 * Groups a list summary with its items, money totals, category spends and prep steps in one
 * immutable value.
 */
package com.torrerix.jchb.data

data class ShoppingListDetail(
    val summary: ShoppingListSummary,
    val items: List<ShoppingItemSummary>,
    val purchasedTotal: Double,
    val pendingTotal: Double,
    val budgetRemaining: Double,
    val categorySpends: List<CategorySpend>,
    val prepSteps: List<PrepStep>
)
