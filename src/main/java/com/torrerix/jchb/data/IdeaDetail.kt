/*
 * Value record of one idea, with steps, items and tags held as lists; generated equality compares
 * those lists by content and order.
 */
package com.torrerix.jchb.data

data class IdeaDetail(
    val ideaId: String,
    val title: String,
    val category: String,
    val summary: String,
    val steps: List<String>,
    val items: List<IdeaItem>,
    val estimatedCost: Double,
    val estimatedTime: String,
    val tags: List<String>,
    val favorite: Boolean,
    val isPreset: Boolean,
    val updatedAtMs: Long
)
