/*
 * Value record pairing a category with a Double amount and an item count.
 */
package com.torrerix.jchb.data

data class CategorySpend(
    val category: String,
    val amount: Double,
    val itemCount: Int
)
