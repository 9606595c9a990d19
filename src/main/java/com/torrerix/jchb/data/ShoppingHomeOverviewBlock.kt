/*
 * Builds the home-screen shopping summary from at most 20 lists returned by the DAO, choosing the
 * first one that still has items in status `JCHB_PURCHASE_STATUSES[0]`. It falls back to the first
 * list, then reports that list's count of such items along with the number of shopping templates.
 */
package com.torrerix.jchb.data

internal class ShoppingHomeOverviewBlock {
    suspend fun run(): ShoppingHomeOverview {
        val dao = JchbRepository.db.dao()
        val lists = dao.shoppingLists(20)
        // Prefer the first list that still has planned items, else the first list
        val target = lists.firstOrNull { list ->
            dao.shoppingItemsByList(list.listId).any { it.purchaseStatus == JCHB_PURCHASE_STATUSES[0] }
        } ?: lists.firstOrNull()
        // The chosen list's items are fetched a second time for counting; with no lists this
        // yields null and the count falls back to 0.
        val remaining = target?.let { list ->
            dao.shoppingItemsByList(list.listId).count { it.purchaseStatus == JCHB_PURCHASE_STATUSES[0] }
        } ?: 0
        return ShoppingHomeOverview(
            activeList = target?.let { JchbRepository.toShoppingListSummary(it) },
            templateCount = dao.shoppingTemplates().size,
            pendingItemCount = remaining,
        )
    }
}
