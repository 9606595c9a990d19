/*
 * Loads an idea by id and maps it to IdeaDetail, or returns null when none is found.
 */
package com.torrerix.jchb.data

internal suspend fun JchbRepository.ideaDetail(ideaId: String): IdeaDetail? = db.dao().ideaById(ideaId)?.toIdeaDetail()
