/*
 * Saves a check-in for a wish. When no wish id has been resolved, it first creates a wish from the
 * typed name. The new id is written back into the state and the create flag is cleared, so a
 * repeated save reuses that wish instead of making another.
 */
package com.torrerix.jchb.ui.wish

import android.content.Context
import androidx.compose.runtime.MutableState
import com.torrerix.jchb.R
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.ui.common.showJchbSaveToast
import com.torrerix.jchb.ui.common.showJchbToast

internal class WishCheckinSave(
    private val context: Context,
    private val onSaved: () -> Unit,
    private val resolvedWishIdState: MutableState<String?>,
    private val newWishNameState: MutableState<String>,
    private val needCreateWishState: MutableState<Boolean>,
    private val noteState: MutableState<String>,
    private val statusState: MutableState<String>
) {
    suspend fun save() {
        var wishId = resolvedWishIdState.value
        if (wishId.isNullOrBlank()) {
            // With neither an id nor a name, it shows a required-field toast and stores nothing.
            if (newWishNameState.value.isBlank()) {
                showJchbToast(context, context.getString(R.string.jchb_field_required))
                return
            }
            // A wish created on the fly gets a deadline 30 days out
            wishId = JchbRepository.saveWish(
                wishId = null,
                name = newWishNameState.value,
                targetDateMs = System.currentTimeMillis() + 86_400_000L * 30
            )
            resolvedWishIdState.value = wishId
            needCreateWishState.value = false
        }
        JchbRepository.saveCheckin(
            wishId = wishId!!,
            dateMs = System.currentTimeMillis(),
            note = noteState.value,
            status = statusState.value
        )
        JchbSession.bump()
        showJchbSaveToast(context, R.string.jchb_checkin_saved)
        onSaved()
    }
}
