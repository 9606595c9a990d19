/*
 * Saves each item of an idea, with a null itemId, into the list whose id ensureInspireShoppingList
 * returns, then toasts. addIdeaToList builds the action and runs it in one call.
 */
package com.torrerix.jchb.ui.inspire

import android.content.Context
import com.torrerix.jchb.R
import com.torrerix.jchb.data.IdeaDetail
import com.torrerix.jchb.data.JCHB_SHOPPING_CATEGORIES
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.ui.common.showJchbSaveToast

/** 一键落入"灵感采购清单"。 */
internal class IdeaShoppingListAction(
    private val idea: IdeaDetail,
    private val context: Context,
) {
    suspend fun execute() {
        // The id is fetched once, so every item goes into the same list.
        val listId = ensureInspireShoppingList()
        // An idea with no items still has its list ensured, and still gets the bump and the
        // success toast.
        idea.items.forEach { item ->
            JchbRepository.saveItem(
                itemId = null,
                listId = listId,
                itemName = item.name,
                category = item.category.ifBlank { JCHB_SHOPPING_CATEGORIES.first() },
                quantity = item.qty,
                priceEstimate = item.price,
            )
        }
        JchbSession.bump()
        showJchbSaveToast(context, R.string.jchb_added_to_list)
    }
}

internal suspend fun addIdeaToList(context: Context, idea: IdeaDetail) = IdeaShoppingListAction(idea, context).execute()
