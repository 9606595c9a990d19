package com.torrerix.jchb.ui.inspire

import android.content.Context
import androidx.compose.runtime.MutableState
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.ui.common.showJchbSaveToast

internal suspend fun saveQuickShoppingItem(
    listId: String,
    context: Context,
    onSaved: () -> Unit,
    itemName: MutableState<String>,
    category: MutableState<String>,
    quantity: MutableState<String>,
    price: MutableState<String>,
) {
    // A blank quantity is saved as "1", and a price that does not parse as a Double, such as "" or
    // "2,50", is saved as 0.0.
    JchbRepository.saveItem(
        id = null,
        listId = listId,
        name = itemName.value,
        category = category.value,
        quantity = quantity.value.ifBlank { "1" },
        price = price.value.toDoubleOrNull() ?: 0.0,
    )
    JchbSession.bump()
    showJchbSaveToast(context, com.torrerix.jchb.R.string.jchb_item_saved)
    onSaved()
}
