/*
 * Writes one ShoppingItemEntity through insertShoppingItem, then rewrites the parent list so its
 * updatedAtMs matches the item's save time. A null itemId gets a fresh id and createdAtMs set to
 * now. A known id keeps the stored createdAtMs.
 */
package com.torrerix.jchb.data

import com.torrerix.jchb.data.db.ShoppingItemEntity

/** Insert/update an item and bump the parent list's updatedAtMs. */
private class SaveItemAction(
    private val itemId: String?,
    private val listId: String,
    private val itemName: String,
    private val category: String,
    private val quantity: String,
    private val priceEstimate: Double,
    private val purchaseStatus: String,
    private val remindAtMs: Long,
    private val priority: Int,
) {
    suspend fun execute(): String {
        val now = System.currentTimeMillis()
        val id = itemId ?: JchbRepository.newId()
        val existing = itemId?.let { JchbRepository.db.dao().shoppingItemById(it) }
        JchbRepository.db.dao().insertShoppingItem(
            ShoppingItemEntity(
                itemId = id, listId = listId, itemName = itemName.trim(), category = category,
                quantity = quantity, priceEstimate = priceEstimate, purchaseStatus = purchaseStatus,
                remindAtMs = remindAtMs, priority = priority,
                createdAtMs = existing?.createdAtMs ?: now,
            ),
        )
        // If no list with listId exists, the item is still saved and only this update is skipped.
        JchbRepository.db.dao().shoppingListById(listId)?.let {
            JchbRepository.db.dao().updateShoppingList(it.copy(updatedAtMs = now))
        }
        return id
    }
}
