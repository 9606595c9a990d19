/*
 * Holds the shared Composable lambdas for the outfit pages as vals of one object, so callers reuse
 * the same instances. The hint and empty-state lambdas take a ColumnScope receiver, so they can
 * only run inside a column's content. Each draws one gray4 Text. themedColorArchiveScreen passes
 * colorArchiveScreen, which renders ColorArchiveScreen, into JchbTheme.
 */
package com.torrerix.jchb.ui.outfit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.torrerix.jchb.theme.JchbColors
import com.torrerix.jchb.theme.JchbTheme

/**
 * 穿搭页面共用的 Composable lambda。
 */
internal object OutfitComposables {
    /**
     * This hint uses 13 sp. Every other text lambda here uses 12 sp.
     */
    val todayOutfitHint: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "\u70b9\u51fb\u8bb0\u5f55\u4eca\u65e5\u7a7f\u642d",
            fontSize = 13.sp,
            color = JchbColors.gray4,
        )
    }

    val colorArchiveHint: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "\u8bb0\u5f55\u7a7f\u642d\u540e\uff0c\u8fd9\u91cc\u4f1a\u6c47\u603b\u5e38\u7528\u914d\u8272",
            fontSize = 12.sp,
            color = JchbColors.gray4,
        )
    }

    val colorArchiveScreen: @Composable () -> Unit = {
        ColorArchiveScreen()
    }

    /**
     * The screen lambda is passed as JchbTheme's content, so ColorArchiveScreen is composed under
     * that theme.
     */
    val themedColorArchiveScreen: @Composable () -> Unit = {
        JchbTheme(colorArchiveScreen)
    }

    val noColorTipsText: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "\u6682\u65e0\u914d\u8272\u5efa\u8bae",
            fontSize = 12.sp,
            color = JchbColors.gray4,
        )
    }

    val noColorStatsText: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "\u8bb0\u5f55\u7a7f\u642d\u540e\u81ea\u52a8\u751f\u6210\u7edf\u8ba1",
            fontSize = 12.sp,
            color = JchbColors.gray4,
        )
    }
}
