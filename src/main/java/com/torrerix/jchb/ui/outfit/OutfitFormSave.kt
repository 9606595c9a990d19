/*
 * Saves a new outfit record with an optional reminder, then bumps the session, shows a saved toast
 * and calls onSaved, in that order.
 */
package com.torrerix.jchb.ui.outfit

import android.content.Context

import com.torrerix.jchb.R
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.ui.common.showJchbSaveToast

import java.util.Calendar

internal suspend fun saveOutfitAndNotify(
    sat: Int,
    context: Context,
    onSaved: () -> Unit,
    remindEnabled: Boolean,
    dateMs: Long,
    occasion: String,
    mainColor: String,
    itemsNote: String,
    mood: String,
) {
    // The reminder is set one calendar day from now, so a save at 9:00 reminds at 9:00 the next
    // day; a disabled reminder passes null.
    val remindAt = if (remindEnabled) {
        Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }.timeInMillis
    } else null
    JchbRepository.saveOutfit(
        null,
        dateMs,
        occasion,
        mainColor,
        itemsNote,
        mood,
        remindAt,
        sat,
    )
    JchbSession.bump()
    showJchbSaveToast(context, R.string.jchb_outfit_saved)
    onSaved()
}
