/*
 * Room row for wish_checkin; wishId links to a wish only by value, with no declared foreign key.
 */
package com.torrerix.jchb.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wish_checkin")
data class WishCheckinEntity(
    @PrimaryKey val checkinId: String,
    val wishId: String,
    val dateMs: Long,
    val note: String,
    val status: String,
    val createdAtMs: Long
)
