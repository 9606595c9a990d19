/*
 * Holds one item entry, with quantity kept as text and price as a double.
 */
package com.torrerix.jchb.data

data class IdeaItem(
    val name: String,
    val category: String,
    val qty: String,
    val price: Double
)
