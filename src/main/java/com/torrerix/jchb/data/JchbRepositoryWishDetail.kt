/*
 * Builds a wish's detail from its summary, derived stages and check-ins, returning null when no
 * wish has that id.
 */
package com.torrerix.jchb.data

/** Repository operation for wish detail. */
suspend fun wishDetail(wishId: String): WishDetail? {
    val dao = JchbRepository.db.dao()
    val wish = dao.wishById(wishId) ?: return null
    return WishDetail(
        summary = JchbRepository.toWishSummary(wish),
        stages = JchbRepository.buildWishStages(wish),
        checkins = dao.checkinsByWish(wishId).map(JchbRepository::toWishCheckinSummary),
    )
}
