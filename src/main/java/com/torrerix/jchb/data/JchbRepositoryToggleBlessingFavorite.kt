package com.torrerix.jchb.data

suspend fun JchbRepository.toggleBlessingFavorite(templateId: String) {
    // Does nothing for an unknown id. Otherwise it flips favorite and stamps updatedAtMs.
    val current = db.dao().blessingById(templateId) ?: return
    db.dao().updateBlessing(current.copy(favorite = !current.favorite, updatedAtMs = System.currentTimeMillis()))
}
