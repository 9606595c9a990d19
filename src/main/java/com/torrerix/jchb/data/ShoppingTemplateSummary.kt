/*
 * Immutable template record whose budget range and reminder rule are plain strings rather than
 * parsed values.
 */
package com.torrerix.jchb.data

data class ShoppingTemplateSummary(
    val templateId: String,
    val templateName: String,
    val scene: String,
    val budgetRange: String,
    val itemCount: Int,
    val reminderRule: String,
    val reuseCount: Int,
    val isPreset: Boolean
)
