/*
 * Holds one check-in record, linked to a wish only through the wishId string.
 */
package com.torrerix.jchb.data

data class WishCheckinSummary(
    val checkinId: String,
    val wishId: String,
    val dateMs: Long,
    val note: String,
    val status: String,
    val createdAtMs: Long
)
