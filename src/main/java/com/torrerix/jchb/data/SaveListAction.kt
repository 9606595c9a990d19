/*
 * Writes one ShoppingListEntity through insertShoppingList and returns its id, generating a new id
 * when listId is null. updatedAtMs is set to now.
 */
package com.torrerix.jchb.data

import com.torrerix.jchb.data.db.ShoppingListEntity

/** Insert or update a shopping list, preserving createdAtMs on updates. */
private class SaveListAction(
    private val listId: String?,
    private val festivalName: String,
    private val budget: Double,
    private val deadlineMs: Long,
) {
    suspend fun execute(): String {
        val now = System.currentTimeMillis()
        val id = listId ?: JchbRepository.newId()
        // An unknown non-null listId yields null here, so the list is created under that id with
        // createdAtMs equal to now.
        val existing = listId?.let { JchbRepository.db.dao().shoppingListById(it) }
        JchbRepository.db.dao().insertShoppingList(
            ShoppingListEntity(
                listId = id, festivalName = festivalName.trim(), budget = budget,
                deadlineMs = deadlineMs, createdAtMs = existing?.createdAtMs ?: now,
                updatedAtMs = now,
            ),
        )
        return id
    }
}
