/*
 * Does the same as toggleDetailItemPurchased: it toggles the item by its itemId in the repository,
 * then bumps the session.
 */
package com.torrerix.jchb.ui.shopping

import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.data.ShoppingItemSummary

internal suspend fun toggleRouteItemPurchased(item: ShoppingItemSummary) {
    JchbRepository.toggleItemPurchased(item.itemId)
    JchbSession.bump()
}
