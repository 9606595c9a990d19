/*
 * Makes a new list from a saved template: it keeps the template's name, takes a budget parsed from
 * its range and sets a deadline one week from now.
 */
package com.torrerix.jchb.ui.shopping

import android.content.Context
import com.torrerix.jchb.R
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.data.ShoppingTemplateSummary
import com.torrerix.jchb.ui.common.showJchbToast

internal suspend fun reuseShoppingTemplate(
    template: ShoppingTemplateSummary,
    onReused: (String) -> Unit,
    context: Context,
) {
    val newListId = JchbRepository.reuseTemplate(
        templateId = template.templateId,
        newName = template.templateName,
        budget = parseBudgetFromRange(template.budgetRange),
        deadlineMs = System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L,
    )
    if (newListId != null) {
        JchbSession.bump()
        onReused(newListId)
    } else {
        showJchbToast(context, context.getString(R.string.jchb_action_unavailable))
    }
}
