/*
 * Saves a new shopping item from the quick form's values, then bumps the session, shows a saved
 * toast and calls onSaved. submitQuickShopping wraps plain strings in fresh MutableState so it can
 * reuse the same path, and it reports success through a local flag.
 */
package com.torrerix.jchb.ui.inspire

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.torrerix.jchb.R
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
    // A blank quantity is saved as "1", and a price that does not parse is saved as 0.0: "abc"
    // gives 0.0, while "2.5" gives 2.5.
    JchbRepository.saveItem(
        itemId = null,
        listId = listId,
        itemName = itemName.value,
        category = category.value,
        quantity = quantity.value.ifBlank { "1" },
        priceEstimate = price.value.toDoubleOrNull() ?: 0.0,
    )
    JchbSession.bump()
    showJchbSaveToast(context, R.string.jchb_item_saved)
    // This is reached only if saveItem returns, so an exception there skips the bump, the toast
    // and the callback.
    onSaved()
}

/** The quick item form's save: true once the item is saved. */
internal suspend fun submitQuickShopping(
    context: Context,
    listId: String,
    name: String,
    category: String,
    quantityText: String,
    estimatedText: String,
): Boolean {
    var saved = false
    saveQuickShoppingItem(
        listId, context, { saved = true },
        mutableStateOf(name), mutableStateOf(category), mutableStateOf(quantityText), mutableStateOf(estimatedText),
    )
    // The flag is true only when onSaved ran, and a failure throws out of this function instead of
    // returning false.
    return saved
}
