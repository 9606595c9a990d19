/*
 * Adds up the row counts of eight record kinds into one total, with each kind counted by a
 * separate query.
 */
package com.torrerix.jchb.data

/** Repository operation for total record count. */
suspend fun totalRecordCount(): Int {
    val dao = JchbRepository.db.dao()
    return dao.userIdeaCount() + dao.userBlessingCount() + dao.outfitCount() + dao.shoppingListCount() +
        dao.shoppingItemCount() + dao.wishCount() + dao.wishCheckinCount() + dao.memoryCount()
}
