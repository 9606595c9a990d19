package com.torrerix.jchb.data

suspend fun JchbRepository.toggleHighlightFavorite(memoryId: String) {
    // Does nothing for an unknown id. Otherwise it flips highlightFavorite and stamps updatedAtMs.
    val current = db.dao().memoryById(memoryId) ?: return
    db.dao().updateMemory(current.copy(highlightFavorite = !current.highlightFavorite, updatedAtMs = System.currentTimeMillis()))
}
