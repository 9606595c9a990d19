/*
 * Saves the memory form. It reads the current field values from the form's states, stores them as
 * a new memory with the given highlights, then bumps the session, shows a saved toast and calls
 * onSaved last.
 */
package com.torrerix.jchb.ui.wish

import android.content.Context
import androidx.compose.runtime.MutableState
import com.torrerix.jchb.R
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.ui.common.showJchbSaveToast

internal class MemoryFormSave(
    private val highlights: List<String>,
    private val context: Context,
    private val onSaved: () -> Unit,
    private val titleState: MutableState<String>,
    private val eventTypeState: MutableState<String>,
    private val dateMsState: MutableState<Long>,
    private val participantsState: MutableState<String>,
    private val locationState: MutableState<String>
) {
    suspend fun save() {
        // A null memoryId makes every save a new memory; linked lists are always sent as an
        // empty list.
        JchbRepository.saveMemory(
            memoryId = null,
            title = titleState.value,
            eventType = eventTypeState.value,
            dateMs = dateMsState.value,
            participants = participantsState.value,
            locationNote = locationState.value,
            linkedListIds = emptyList(),
            highlights = highlights
        )
        // Runs only after saveMemory returns. If saving throws, no toast is shown and onSaved is
        // not called.
        JchbSession.bump()
        showJchbSaveToast(context, R.string.jchb_memory_saved)
        // Comes last so the caller can leave the form once the data is stored.
        onSaved()
    }
}
