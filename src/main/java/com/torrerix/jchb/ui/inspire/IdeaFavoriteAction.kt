/*
 * Toggles an idea's favorite flag by ideaId, reloads the idea into the shared detail state, calls
 * JchbSession.bump() and picks the toast from the reloaded flag.
 */
package com.torrerix.jchb.ui.inspire

import android.content.Context
import androidx.compose.runtime.MutableState
import com.torrerix.jchb.R
import com.torrerix.jchb.data.IdeaDetail
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.ui.common.showJchbToast

/** 灵点子-收藏/取消收藏动作。 */
internal class IdeaFavoriteAction(
    private val idea: IdeaDetail,
    private val context: Context,
    private val detailState: MutableState<IdeaDetail?>,
) {
    suspend fun execute() {
        JchbRepository.toggleIdeaFavorite(idea.ideaId)
        // Replacing the state with a fresh read keeps both the shown detail and the toast on the
        // stored value.
        detailState.value = JchbRepository.ideaDetail(idea.ideaId)
        JchbSession.bump()
        // A null reload falls to the unfavorited message.
        val msgRes = if (detailState.value?.favorite == true) {
            R.string.jchb_favorited
        } else {
            R.string.jchb_unfavorited
        }
        showJchbToast(context, context.getString(msgRes))
    }
}
