/*
 * Immutable check-in record that links to a wish only by a matching wishId string.
 */
package com.torrerix.jchb.data

data class BackupWishCheckin(
    val checkinId: String,
    val wishId: String,
    val dateMs: Long,
    val note: String,
    val status: String,
    val createdAtMs: Long
)
