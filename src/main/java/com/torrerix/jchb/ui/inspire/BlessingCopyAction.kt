/*
 * Asks the repository to copy a blessing by templateId, then puts the returned content on the
 * clipboard, shows that returned detail in the state and toasts.
 */
package com.torrerix.jchb.ui.inspire

import android.content.Context
import androidx.compose.runtime.MutableState
import com.torrerix.jchb.R
import com.torrerix.jchb.data.BlessingDetail
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.ui.common.showJchbToast

/** 复制祝福语到剪贴板，并刷新详情。 */
internal class BlessingCopyAction(
    private val blessing: BlessingDetail,
    private val context: Context,
    private val detailState: MutableState<BlessingDetail?>,
) {
    suspend fun execute() {
        // On a null result, execute returns here, so there is no clipboard write, state update,
        // session bump or toast.
        val updated = JchbRepository.copyBlessing(blessing.templateId) ?: return
        copyToClipboard(context, updated.content)
        detailState.value = updated
        JchbSession.bump()
        showJchbToast(context, context.getString(R.string.jchb_copied))
    }
}
