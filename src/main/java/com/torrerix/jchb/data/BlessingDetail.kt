/*
 * Immutable template record that bundles text, labels and usage counters; since every property is
 * a val, changes need copy().
 */
package com.torrerix.jchb.data

data class BlessingDetail(
    val templateId: String,
    val title: String,
    val scene: String,
    val targetUser: String,
    val tone: String,
    val content: String,
    val replaceableWords: List<String>,
    val usageBoundary: String,
    val favorite: Boolean,
    val usedCount: Int,
    val lastUsedAtMs: Long,
    val isPreset: Boolean,
    val updatedAtMs: Long
)
