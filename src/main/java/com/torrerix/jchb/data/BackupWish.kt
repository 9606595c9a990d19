/*
 * Immutable wish record: dates are millisecond Longs, and equality compares every field.
 */
package com.torrerix.jchb.data

data class BackupWish(
    val wishId: String,
    val name: String,
    val targetDateMs: Long,
    val stage: Int,
    val progress: Int,
    val streakDays: Int,
    val createdAtMs: Long,
    val updatedAtMs: Long
)
