package com.torrerix.jchb.theme

import androidx.compose.ui.graphics.Color

/**
 * 暖窝配色 token 单一权威点。
 */
object JchbColors {

    /** 纸面页面底 #fcfaf4 */
    val paper = Color(0xFFFCFAF4)

    /** 奶白拟物基底 #f2f1ec */
    val surface = Color(0xFFF2F1EC)

    /** #b8323a */
    val primary = Color(0xFFB8323A)

    /** #781d25 */
    val primaryDark = Color(0xFF781D25)

    /** #ffecef */
    val primaryLight = Color(0xFFFFECEF)

    /** #146c70 */
    val secondary = Color(0xFF146C70)

    /** #e5f4f2 */
    val secondaryLight = Color(0xFFE5F4F2)

    /** #dfa634 */
    val accent = Color(0xFFDFA634)

    /** #fff5da */
    val accentLight = Color(0xFFFFF5DA)

    /** #6652a6 */
    val violet = Color(0xFF6652A6)

    /** #f0ecff */
    val violetLight = Color(0xFFF0ECFF)

    /** #2f70b7 */
    val blue = Color(0xFF2F70B7)

    /** #eaf3ff */
    val blueLight = Color(0xFFEAF3FF)

    /** #2d9365 */
    val green = Color(0xFF2D9365)

    /** #e7f5ee */
    val greenLight = Color(0xFFE7F5EE)

    /** #e3e0d8 */
    val gray2 = Color(0xFFE3E0D8)

    /** #b8b2a7 */
    val gray3 = Color(0xFFB8B2A7)

    /** #6d665c */
    val gray4 = Color(0xFF6D665C)

    /** #282420 */
    val gray5 = Color(0xFF282420)

    /** #22201d 主文字 */
    val text = Color(0xFF22201D)

    /**
     * #ffffff 奶白
     *
     * Milk equals opaque white, but the gradient lists start from Color.White, not Milk. Changing
     * Milk does not alter them.
     */
    val milk = Color(0xFFFFFFFF)

    /** #8c620e 金字 */
    val goldText = Color(0xFF8C620E)

    /**
     * #b8323a 危险
     *
     * Danger has the same value as Primary but is a separate constant, so retinting Primary leaves
     * Danger unchanged.
     */
    val danger = Color(0xFFB8323A)

    // ——— 语义化别名 ———

    /** 别名 [text]。 */
    val onWarm = text

    /** 别名 [gray4]。 */
    val onWarmMuted = gray4

    /** 大底暖点面（别名 [paper]）。 */
    val cream = paper

    /** 卡面容暖点（别名 [surface]）。 */
    val warmSurface = surface

    // ——— Gradients（供 Compose Brush 使用的色值列表） ———

    /**
     * This returns the same list instance on every call. Home shares it too.
     */
    val inspireGradient: List<Color> = listOf(Color.White, primaryLight, accentLight)

    /**
     * Two stops, from white to a light tint. A Compose Brush spreads the stops evenly across its
     * extent.
     */
    val outfitGradient: List<Color> = listOf(Color.White, secondaryLight)

    val shoppingGradient: List<Color> = listOf(Color.White, accentLight)

    val wishGradient: List<Color> = listOf(Color.White, violetLight)

    /**
     * Dark to muted, the reverse direction of the light, white-started lists. ProfileGradient is
     * this same list.
     */
    val settingsGradient: List<Color> = listOf(gray5, onWarmMuted)

    /**
     * 二色：Primary → Accent
     *
     * This is the only list made of two saturated tones, with no white stop.
     */
    val progressGradient: List<Color> = listOf(primary, accent)

    /**
     * 同 [inspireGradient]。
     *
     * This refers to the InspireGradient list itself, not a copy, so editing InspireGradient
     * changes Home as well.
     */
    val homeGradient: List<Color> = inspireGradient

    /** 同 [settingsGradient]。 */
    val profileGradient: List<Color> = settingsGradient
}
