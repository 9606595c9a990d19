/*
 * Saves a new idea from form text held in MutableStates, using empty steps and items, zero cost
 * and a fixed time text, then toasts and calls onSaved. submitInspirationForm wraps plain strings
 * in fresh states and reports whether onSaved ran.
 */
package com.torrerix.jchb.ui.inspire

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.torrerix.jchb.R
import com.torrerix.jchb.data.JchbRepository
import com.torrerix.jchb.data.JchbSession
import com.torrerix.jchb.ui.common.showJchbSaveToast

/** 创建灵感点子页 -> 保存动作。 */
internal class InspirationFormSaveAction(
    private val context: Context,
    private val onSaved: () -> Unit,
    private val titleState: MutableState<String>,
    private val categoryState: MutableState<String>,
    private val summaryState: MutableState<String>,
    private val tagsState: MutableState<String>,
) {
    suspend fun execute() {
        // Splits on both the full-width and the ASCII comma, trims each part and drops empty
        // parts, so "a， b,,c " gives [a, b, c].
        val tags = tagsState.value.split("，", ",").map { it.trim() }.filter { it.isNotEmpty() }
        JchbRepository.saveIdea(
            ideaId = null,
            title = titleState.value,
            category = categoryState.value,
            summary = summaryState.value,
            steps = emptyList(),
            items = emptyList(),
            estimatedCost = 0.0,
            estimatedTime = "待定",
            tags = tags,
        )
        JchbSession.bump()
        showJchbSaveToast(context, R.string.jchb_idea_saved)
        // onSaved runs last, and only after the save, bump and toast have returned without
        // throwing.
        onSaved()
    }
}

/** The idea form's save: true once the idea is saved. */
internal suspend fun submitInspirationForm(
    context: Context,
    title: String,
    category: String,
    summary: String,
    tagsText: String,
): Boolean {
    var saved = false
    InspirationFormSaveAction(
        context, { saved = true },
        mutableStateOf(title), mutableStateOf(category), mutableStateOf(summary), mutableStateOf(tagsText),
    ).execute()
    // If execute throws, the exception propagates instead of a value, so any value returned here
    // is true.
    return saved
}
