/*
 * Value record grouping a tip's color theme, scenes, tips and avoid text.
 */
package com.torrerix.jchb.data

data class ColorTipSummary(
    val tipId: String,
    val colorTheme: String,
    val scenes: String,
    val tips: String,
    val avoid: String
)
