/*
 * Flat value record of one idea, where steps, items and tags stay unparsed JSON strings and cost
 * is a Double.
 */
package com.torrerix.jchb.data

data class BackupIdea(val ideaId: String, val title: String, val category: String, val summary: String, val stepsJson: String, val itemsJson: String, val estimatedCost: Double, val estimatedTime: String, val tagsJson: String, val favorite: Boolean, val favoritedAtMs: Long, val updatedAtMs: Long)
