/*
 * Flips the favorite mark on one memory's highlight, then reloads that memory into the shared
 * detail state so the screen redraws, bumps the session and shows a saved toast.
 */
package com.torrerix.jchb.ui.wish

import android.content.Context
import androidx.compose.runtime.MutableState
import com.torrerix.jchb.R
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.data.MemoryDetail
import com.torrerix.jchb.ui.common.showJchbSaveToast

internal class MemoryDetailFavoriteToggle(
    private val memoryId: String,
    private val context: Context,
    private val detailState: MutableState<MemoryDetail?>
) {
    suspend fun toggleFavorite() {
        JchbRepository.toggleHighlightFavorite(memoryId)
        // Reloaded after the toggle so the detail on screen matches what was stored.
        detailState.value = JchbRepository.memoryDetail(memoryId)
        JchbSession.bump()
        showJchbSaveToast(context, R.string.jchb_highlight_saved)
    }
}
