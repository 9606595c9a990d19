/*
 * Toggles a blessing's favorite flag by templateId, reloads its detail into the shared state,
 * calls JchbSession.bump() and toasts according to the reloaded flag.
 */
package com.torrerix.jchb.ui.inspire

import android.content.Context
import androidx.compose.runtime.MutableState
import com.torrerix.jchb.R
import com.torrerix.jchb.data.BlessingDetail
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.ui.common.showJchbToast

/** 灵感-祝福语收藏/取消收藏动作。 */
internal class BlessingFavoriteAction(
    private val blessing: BlessingDetail,
    private val context: Context,
    private val detailState: MutableState<BlessingDetail?>,
) {
    suspend fun execute() {
        JchbRepository.toggleBlessingFavorite(blessing.templateId)
        // The toast below reads this reloaded detail, not the blessing passed in.
        detailState.value = JchbRepository.blessingDetail(blessing.templateId)
        JchbSession.bump()
        // A null reload counts as not favorite and gives the unfavorited message.
        val msgRes = if (detailState.value?.favorite == true) {
            R.string.jchb_favorited
        } else {
            R.string.jchb_unfavorited
        }
        showJchbToast(context, context.getString(msgRes))
    }
}
