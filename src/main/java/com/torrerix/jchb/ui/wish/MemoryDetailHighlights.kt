/*
 * Shows a memory's highlights as text rows inside a column, with a faint divider between rows that
 * follow one another.
 */
package com.torrerix.jchb.ui.wish

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torrerix.jchb.data.MemoryDetail
import com.torrerix.jchb.theme.JchbColors

internal class MemoryDetailHighlights(
    private val detail: MemoryDetail
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Dividers go only between rows because index 0 gets none. Three highlights give two
        // dividers, and an empty list draws nothing.
        detail.highlights.forEachIndexed { index, highlight ->
            if (index > 0) {
                // The gray at half alpha keeps the separator lighter than the text.
                HorizontalDivider(color = JchbColors.gray2.copy(alpha = 0.5f))
            }
            Text(
                text = highlight,
                modifier = Modifier.padding(vertical = 8.dp),
                fontSize = 14.sp
            )
        }
    }
}
