/*
 * Lists up to limit blessings, presets included, mapped to summaries.
 */
package com.torrerix.jchb.data

suspend fun JchbRepository.blessings(limit: Int): List<BlessingSummary> = db.dao().blessings(limit).map { it.toBlessingSummary() }
