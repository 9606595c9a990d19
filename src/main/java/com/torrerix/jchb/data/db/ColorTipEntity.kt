/*
 * Room entity storing colour tips in the color_tip table, one row per tipId.
 */
package com.torrerix.jchb.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "color_tip")
data class ColorTipEntity(
    @PrimaryKey val tipId: String,
    val colorTheme: String,
    val scenes: String,
    val tips: String,
    val avoid: String,
)
