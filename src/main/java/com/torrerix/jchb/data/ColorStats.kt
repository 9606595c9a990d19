/*
 * Exposes the repository's color statistics as a suspend call by delegating entirely to
 * buildColorStats.
 */
package com.torrerix.jchb.data

internal suspend fun JchbRepository.colorStats(): List<ColorStat> = buildColorStats()
