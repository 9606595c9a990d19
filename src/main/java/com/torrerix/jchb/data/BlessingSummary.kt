/*
 * Value record of one blessing's listing fields in read-only properties; generated equality and
 * hashing compare all ten properties.
 */
package com.torrerix.jchb.data

data class BlessingSummary(
    val templateId: String,
    val title: String,
    val scene: String,
    val targetUser: String,
    val tone: String,
    val contentPreview: String,
    val favorite: Boolean,
    val usedCount: Int,
    val isPreset: Boolean,
    val updatedAtMs: Long
)
