/*
 * Passes limit straight to the DAO query and maps each returned row to a ColorTipSummary.
 */
package com.torrerix.jchb.data

internal suspend fun JchbRepository.colorTips(limit: Int): List<ColorTipSummary> = db.dao().colorTips(limit).map { it.toColorTipSummary() }
