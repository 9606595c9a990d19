/*
 * Saves one new item from the form's state into a list, finding or creating a list first when none
 * is given. It then bumps the session, shows the saved toast and calls onSaved, in that order.
 */
package com.torrerix.jchb.ui.shopping

import android.content.Context
import androidx.compose.runtime.MutableState
import com.torrerix.jchb.R
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.ui.common.showJchbSaveToast

internal suspend fun saveShoppingForm(
    listId: String?,
    priceValue: Double,
    context: Context,
    onSaved: () -> Unit,
    nameState: MutableState<String>,
    categoryState: MutableState<String>,
    qtyState: MutableState<String>,
) {
    // Without a target list, use the first existing one or create a default list.
    val resolvedListId = if (listId.isNullOrBlank()) {
        JchbRepository.shoppingLists().firstOrNull()?.listId
            ?: JchbRepository.saveList(
                listId = null,
                festivalName = "节日采购",
                budget = 1000.0,
                deadlineMs = System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L,
            )
    } else {
        listId
    }
    JchbRepository.saveItem(
        itemId = null,
        listId = resolvedListId!!,
        itemName = nameState.value,
        category = categoryState.value,
        quantity = qtyState.value.ifBlank { "1" },
        priceEstimate = priceValue,
    )
    // The bump, the toast and onSaved run only after saveItem returns, so the caller's onSaved
    // comes after the write.
    JchbSession.bump()
    showJchbSaveToast(context, R.string.jchb_item_saved)
    onSaved()
}
