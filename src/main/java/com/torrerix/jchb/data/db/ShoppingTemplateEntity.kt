/*
 * Room row type for the shopping_template table; its items are held in one string column,
 * itemsJson, rather than a related table.
 */
package com.torrerix.jchb.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "shopping_template")
data class ShoppingTemplateEntity(
    @PrimaryKey val templateId: String,
    val templateName: String,
    val scene: String,
    val budgetRange: String,
    val itemsJson: String,
    val reminderRule: String,
    val reuseCount: Int,
    val isPreset: Boolean
)
