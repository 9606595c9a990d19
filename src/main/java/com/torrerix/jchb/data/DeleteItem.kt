/*
 * Removes a shopping item by id through the DAO and returns nothing.
 */
package com.torrerix.jchb.data

internal suspend fun JchbRepository.deleteItem(itemId: String) {
    db.dao().deleteShoppingItem(itemId)
}
