/*
 * Builds one shopping list's detail view by loading the list and its items through the DAO and
 * mapping the items to summaries. From those same summaries it derives the purchased and pending
 * totals, the remaining budget, the category spends and the prep steps.
 */
package com.torrerix.jchb.data

suspend fun JchbRepository.shoppingListDetail(listId: String): ShoppingListDetail? {
    val dao = db.dao()
    // Returns null when no list matches listId, before any item query runs.
    val list = dao.shoppingListById(listId) ?: return null
    val items = dao.shoppingItemsByList(listId).map { it.toShoppingItemSummary() }
    // budgetRemaining subtracts both the status-1 and status-0 totals from the budget, e.g. 100 - 30 -
    // 20 = 50. Items with other statuses count toward neither total.
    return ShoppingListDetail(
        summary = list.toShoppingListSummary(),
        items = items,
        purchasedTotal = items.filter { it.purchaseStatus == JCHB_PURCHASE_STATUSES[1] }.sumOf { it.priceEstimate },
        pendingTotal = items.filter { it.purchaseStatus == JCHB_PURCHASE_STATUSES[0] }.sumOf { it.priceEstimate },
        budgetRemaining = list.budget - items.filter { it.purchaseStatus == JCHB_PURCHASE_STATUSES[1] }.sumOf { it.priceEstimate } -
            items.filter { it.purchaseStatus == JCHB_PURCHASE_STATUSES[0] }.sumOf { it.priceEstimate },
        categorySpends = buildCategorySpends(items),
        prepSteps = buildPrepSteps(items)
    )
}
