/*
 * Fetches shopping templates through the DAO, passing limit, and maps each row to a summary.
 */
package com.torrerix.jchb.data

suspend fun JchbRepository.shoppingTemplates(limit: Int): List<ShoppingTemplateSummary> {
    return db.dao().shoppingTemplates(limit).map { it.toShoppingTemplateSummary() }
}
