/*
 * Holds one wish's name, target date, stage, progress, streak and update time as values.
 */
package com.torrerix.jchb.data

data class WishSummary(
    val wishId: String,
    val name: String,
    val targetDateMs: Long,
    val stage: Int,
    val stageLabel: String,
    val progress: Int,
    val streakDays: Int,
    val updatedAtMs: Long
)
