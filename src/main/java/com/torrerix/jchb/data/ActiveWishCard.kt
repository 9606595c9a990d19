/*
 * Pairs a wish summary with a flag for whether today's check-in is done.
 */
package com.torrerix.jchb.data

data class ActiveWishCard(val summary: WishSummary, val todayCheckedIn: Boolean)
