/*
 * Saves a new wish with a target date 90 days from now, then bumps the session, shows a toast and
 * calls onSaved. submitQuickWish wraps a plain name so callers get a Boolean.
 */
package com.torrerix.jchb.ui.inspire

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.torrerix.jchb.R
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.ui.common.showJchbToast

internal suspend fun saveQuickWish(
    context: Context,
    onSaved: () -> Unit,
    name: MutableState<String>,
) {
    val now = System.currentTimeMillis()
    // 90L keeps the product in Long, because 90 × 24 × 3600 × 1000 = 7,776,000,000 ms would
    // overflow an Int.
    JchbRepository.saveWish(
        wishId = null,
        name = name.value,
        targetDateMs = now + 90L * 24 * 3600 * 1000,
    )
    JchbSession.bump()
    showJchbToast(context, context.getString(R.string.jchb_add_wish))
    onSaved()
}

/** The quick wish form's save: true once the wish is saved. */
internal suspend fun submitQuickWish(context: Context, name: String): Boolean {
    var saved = false
    saveQuickWish(context, { saved = true }, mutableStateOf(name))
    // The result is true whenever saveQuickWish returns normally, and an exception propagates to
    // the caller instead.
    return saved
}
