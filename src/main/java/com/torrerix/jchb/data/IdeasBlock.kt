package com.torrerix.jchb.data

/** Lists ideas: by category when one is given, otherwise by segment. */
internal class IdeasBlock(
    private val category: String?,
    private val limit: Int,
    private val segment: JchbIdeaSegment,
) {
    suspend operator fun invoke(): List<IdeaSummary> {
        val dao = JchbRepository.db.dao()
        val ents = when {
            // A blank or whitespace-only category counts as absent and falls through to the
            // segment branches; every query gets the same limit.
            !category.isNullOrBlank() -> dao.ideasByCategory(category, limit)
            segment == JchbIdeaSegment.FAVORITE -> dao.favoriteIdeas(limit)
            segment == JchbIdeaSegment.PRESET -> dao.presetIdeas(limit)
            // Any segment other than FAVORITE, PRESET or USER falls to allIdeas below.
            segment == JchbIdeaSegment.USER -> dao.userIdeas(limit)
            else -> dao.allIdeas(limit)
        }
        // Mapping keeps the order in which the query returned the rows.
        return ents.map { JchbRepository.toIdeaSummary(it) }
    }
}
