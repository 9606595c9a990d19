/*
 * Wraps composable content in a Material 3 theme: it picks a dark or light color scheme from the
 * system dark-mode setting, pairs it with a fixed type scale, and passes both to MaterialTheme so
 * descendants read them through MaterialTheme.colorScheme and MaterialTheme.typography.
 */
package com.torrerix.jchb.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Content is the last parameter, so callers can write JchbTheme { Screen() } and everything inside
 * inherits the scheme and type scale.
 */
@Composable
fun JchbTheme(content: @Composable () -> Unit) {
    // isSystemInDarkTheme is read during composition, so toggling system dark mode recomposes this
    // function and swaps the scheme without any manual listener.
    val colorScheme = if (isSystemInDarkTheme()) {
        // Mostly literal colors plus a few shared JchbColors entries; tertiaryContainer and
        // onTertiaryContainer are not passed, so darkColorScheme's library defaults fill them,
        // unlike the light branch.
        darkColorScheme(
            primary = Color(0xFFE95C63),
            onPrimary = Color(0xFF3D1518),
            primaryContainer = Color(0xFF5C2024),
            onPrimaryContainer = JchbColors.primaryLight,
            secondary = Color(0xFF4DA8AC),
            onSecondary = Color(0xFF0A2E30),
            secondaryContainer = Color(0xFF1A3D40),
            onSecondaryContainer = JchbColors.secondaryLight,
            tertiary = Color(0xFFE8C45A),
            onTertiary = Color(0xFF3D2E08),
            background = Color(0xFF1A1614),
            onBackground = Color(0xFFF5F0EB),
            surface = Color(0xFF1A1614),
            onSurface = Color(0xFFF5F0EB),
            surfaceVariant = Color(0xFF2B2724),
            onSurfaceVariant = Color(0xFFBDB0A6),
            error = JchbColors.danger,
            outline = Color(0xFF4A433C),
        )
    } else {
        // Nearly every role comes from JchbColors; any role not named here keeps its
        // lightColorScheme default.
        lightColorScheme(
            primary = JchbColors.primary,
            onPrimary = Color.White,
            primaryContainer = JchbColors.primaryLight,
            onPrimaryContainer = JchbColors.primaryDark,
            secondary = JchbColors.secondary,
            onSecondary = Color.White,
            secondaryContainer = JchbColors.secondaryLight,
            onSecondaryContainer = JchbColors.secondary,
            tertiary = JchbColors.accent,
            onTertiary = JchbColors.goldText,
            tertiaryContainer = JchbColors.accentLight,
            onTertiaryContainer = JchbColors.goldText,
            background = JchbColors.warmSurface,
            onBackground = JchbColors.onWarm,
            surface = JchbColors.warmSurface,
            onSurface = JchbColors.onWarm,
            surfaceVariant = JchbColors.milk,
            onSurfaceVariant = JchbColors.onWarmMuted,
            error = JchbColors.danger,
            outline = JchbColors.gray2,
        )
    }

    // Only the seven listed text styles are overridden; other roles such as headlineSmall or
    // labelSmall keep Material 3 defaults.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography(
            titleLarge = TextStyle(fontWeight = FontWeight.Bold, fontSize = 22.sp),
            titleMedium = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 18.sp),
            bodyLarge = TextStyle(fontSize = 16.sp, lineHeight = 24.sp),
            bodyMedium = TextStyle(fontSize = 14.sp, lineHeight = 20.sp),
            bodySmall = TextStyle(fontSize = 12.sp, lineHeight = 16.sp),
            labelLarge = TextStyle(fontWeight = FontWeight.Medium, fontSize = 14.sp),
            labelMedium = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 12.sp),
        ),
        content = content
    )
}
