/*
 * Supplies the about card body as a composable lambda with a ColumnScope receiver, so the host
 * card's column stacks its two texts vertically.
 */
package com.torrerix.jchb.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torrerix.jchb.R
import com.torrerix.jchb.theme.JchbColors

/**
 * 「关于」卡片（JchbAppCard 内）的 Composable 内容。
 */
object SettingsAboutCard {

  /**
   * A bold, fixed heading comes first. The resource body text sits 8 dp below it, in a smaller
   * gray font with a 20 sp line height.
   */
  internal val content: @Composable ColumnScope.() -> Unit = {
    Text(
        text = "关于",
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
    )
    Text(
        text = stringResource(R.string.jchb_about_body),
        modifier = Modifier.padding(top = 8.dp),
        color = JchbColors.gray4,
        fontSize = 13.sp,
        lineHeight = 20.sp,
    )
  }
}
