/*
 * Copies an outfit through the repository, then bumps the session and shows a copied toast, but
 * only when a copy comes back.
 */
package com.torrerix.jchb.ui.outfit

import android.content.Context

import com.torrerix.jchb.R
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.data.OutfitDetail
import com.torrerix.jchb.ui.common.showJchbSaveToast

internal suspend fun copyOutfitAndNotify(
    outfit: OutfitDetail,
    context: Context,
) {
    val copy = JchbRepository.copyOutfit(outfit.outfitId)
    // A null result means nothing was copied, so the session is not bumped and no toast is shown.
    if (copy != null) {
        JchbSession.bump()
        showJchbSaveToast(context, R.string.jchb_outfit_copied)
    }
}
