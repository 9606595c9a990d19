/*
 * Pairs an integer stage with its display label and status string.
 */
package com.torrerix.jchb.data

data class WishStageInfo(
    val stage: Int,
    val label: String,
    val status: String
)
