package com.torrerix.jchb.data

object JchbRepository {

  suspend fun inspireHomeOverview(): InspireHomeOverview {
    val dao = db.dao()
    val ideas = dao.recentIdeas(6).map { it.toIdeaSummary() }
    val tips = dao.colorTips()
    // getOrNull leaves the tip null when there are no tips, so an empty table never throws.
    val tip = tips.getOrNull(dayOfYearIndex(tips.size))?.toColorTipSummary()
    return InspireHomeOverview(
      favoriteIdeaCount = dao.favoriteIdeaCount(),
      blessingCount = dao.blessingCount(),
      convertibleCount = countConvertibleItems(),
      featuredIdeas = ideas,
      featuredBlessings = dao.featuredBlessings(6).map { it.toBlessingSummary() },
      todayColorTip = tip,
    )
  }

  suspend fun memories(limit: Int) = db.dao().memories(limit).map { it.toMemorySummary() }

  suspend fun memoryDetail(memoryId: String) = db.dao().memoryById(memoryId)?.toMemoryDetail()

  suspend fun outfitHomeOverview(): OutfitHomeOverview {
    val dao = db.dao()
    val weekStart = weekStartMs()
    // Outfits from the start of the week up to the last millisecond of its seventh day
    val plannedOutfits = dao.outfitsBetween(weekStart, weekStart + 6 * 86_400_000L + 86_400_000L - 1)
    val startDate = weekStart
    // Seven flags, index 0 being the week start; day n begins n × 86,400,000 ms later, so offset 2
    // adds 172,800,000.
    val summary = (0 until 7).map { offset ->
      val day = startDate + offset * 86_400_000L
      // A day is marked only when an outfit's date, cut to its day start, equals that day exactly.
      plannedOutfits.any { dayStartMs(it.dateMs) == day }
    }
    val latest = dao.outfits(5).map { it.toOutfitSummary() }
    val colorStats = buildColorStats()
    return OutfitHomeOverview(
      selectedWeekDays = summary,
      latestOutfits = latest,
      colorStats = colorStats,
    )
  }

  suspend fun outfitDetail(outfitId: String) = db.dao().outfitById(outfitId)?.toOutfitDetail()

  suspend fun outfits(limit: Int) = db.dao().outfits(limit).map { it.toOutfitSummary() }
}
