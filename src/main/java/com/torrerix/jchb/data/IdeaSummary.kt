/*
 * Carries one idea's fields: estimated cost, tags, favorite and preset flags, and an update time
 * in milliseconds.
 */
package com.torrerix.jchb.data

data class IdeaSummary(
    val ideaId: String,
    val title: String,
    val category: String,
    val summary: String,
    val estimatedCost: Double,
    val estimatedTime: String,
    val tags: List<String>,
    val favorite: Boolean,
    val isPreset: Boolean,
    val updatedAtMs: Long
)

// 灵感列表展示模型
