/*
 * Value record of one color string, its count and a source string.
 */
package com.torrerix.jchb.data

data class ColorStat(
    val color: String,
    val count: Int,
    val source: String
)
