package com.torrerix.jchb.data

suspend fun JchbRepository.toggleIdeaFavorite(ideaId: String) {
    val dao = db.dao()
    val current = dao.ideaById(ideaId) ?: return
    val now = System.currentTimeMillis()
    // Unfavoriting resets favoritedAtMs to 0. Favoriting stamps it with the same now as updatedAtMs.
    dao.updateIdea(
        current.copy(
            favorite = !current.favorite,
            favoritedAtMs = if (current.favorite) 0L else now,
            updatedAtMs = now
        )
    )
}
