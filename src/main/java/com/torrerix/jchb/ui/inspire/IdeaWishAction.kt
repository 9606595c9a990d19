/*
 * Saves a wish named after the idea's title, with a target date 90 days from now, then toasts.
 * bindIdeaWish runs it in one call.
 */
package com.torrerix.jchb.ui.inspire

import android.content.Context
import com.torrerix.jchb.R
import com.torrerix.jchb.data.IdeaDetail
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.ui.common.showJchbToast

/** 一键生成心愿（截止 90 天后）。 */
internal class IdeaWishAction(
    private val idea: IdeaDetail,
    private val context: Context,
) {
    suspend fun execute() {
        // 90 × 24 × 60 × 60 × 1000 = 7,776,000,000 ms. The 90L makes the product Long, because the
        // value is larger than Int's 2,147,483,647.
        val target = System.currentTimeMillis() + 90L * 24 * 60 * 60 * 1000
        JchbRepository.saveWish(
            wishId = null,
            name = idea.title,
            targetDateMs = target,
        )
        JchbSession.bump()
        showJchbToast(context, context.getString(R.string.jchb_add_wish))
    }
}

internal suspend fun bindIdeaWish(context: Context, idea: IdeaDetail) = IdeaWishAction(idea, context).execute()
