/*
 * Named step with a done flag and a note, compared by value.
 */
package com.torrerix.jchb.data

data class PrepStep(
    val name: String,
    val done: Boolean,
    val note: String
)
