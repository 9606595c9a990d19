/*
 * Fetches shopping lists through the DAO, passing limit, and maps each row to a summary.
 */
package com.torrerix.jchb.data

suspend fun JchbRepository.shoppingLists(limit: Int): List<ShoppingListSummary> {
    return db.dao().shoppingLists(limit).map { it.toShoppingListSummary() }
}
