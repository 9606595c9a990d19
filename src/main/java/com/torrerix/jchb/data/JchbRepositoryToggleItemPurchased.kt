/*
 * Flips a shopping item between two purchase statuses, then stamps its parent list's update time;
 * a missing item stops everything.
 */
package com.torrerix.jchb.data

/** Repository operation for toggle item purchased. */
suspend fun toggleItemPurchased(itemId: String) {
    val dao = JchbRepository.db.dao()
    val item = dao.shoppingItemById(itemId) ?: return
    // Any status other than entry 1, including an unexpected one, becomes entry 1.
    val nextStatus = if (item.purchaseStatus == JCHB_PURCHASE_STATUSES[1]) JCHB_PURCHASE_STATUSES[0] else JCHB_PURCHASE_STATUSES[1]
    dao.updateShoppingItem(item.copy(purchaseStatus = nextStatus))
    // If the list is gone, the item change stays but no timestamp is written.
    val list = dao.shoppingListById(item.listId) ?: return
    dao.updateShoppingList(list.copy(updatedAtMs = System.currentTimeMillis()))
}
